/*
 * Stand-in for the ad mediation SDK's JSON writer (Gson).
 */
package ads.json;

import com.google.gson.Gson;

public class JsonEncoder {
    private final Gson gson = new Gson();

    public String encode(Object value) {
        return gson.toJson(value);
    }
}
