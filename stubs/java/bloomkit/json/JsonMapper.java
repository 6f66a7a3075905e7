/*
 * Stand-in for the bloom SDK's JSON mapper (Gson).
 */
package bloomkit.json;

import com.google.gson.Gson;

public class JsonMapper {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
