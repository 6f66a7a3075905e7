/*
 * The JSON mapper the SDK stand-ins share (Gson).
 */
package stubs.kit;

import com.google.gson.Gson;

public class GsonMapper {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public String encode(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
