/*
 * Stand-in for the game SDK HTTP kit's request parameters.
 */
package gamekit.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiParams {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
