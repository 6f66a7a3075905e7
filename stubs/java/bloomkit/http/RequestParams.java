/*
 * Stand-in for the bloom/news SDK HTTP kit's request parameters.
 */
package bloomkit.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    public final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
