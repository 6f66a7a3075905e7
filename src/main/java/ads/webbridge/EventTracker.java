/*
 * A singleton that turns each event into one JSON object and posts it to the events path under the
 * server base URL. It uses OkHttp's asynchronous enqueue, so callers never wait. track is
 * trackWithExtra with no extra pair.
 */
package ads.webbridge;

import com.google.gson.JsonObject;

import java.io.IOException;

import ads.log.AdLog;
import ads.manager.AdManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports ad events to the ad server. Events: 1 show, 2 click, 3 reward, 4 error, 5 complete,
 * 6 load. Reports are fire-and-forget; a failed one is only logged.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();
    private static final MediaType JSON = MediaType.parse("application/json");
    /**
     * One client serves every report, so connections are pooled between them.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(String unitId, String adType, String placementId, String sourceKey, String slotId, int event,
                      int code, String message) {
        trackWithExtra(unitId, adType, placementId, sourceKey, slotId, event, code, message, null, null);
    }

    public void trackWithExtra(String unitId, String adType, String placementId, String sourceKey, String slotId,
                               int event, int code, String message, String extraKey, String extraValue) {
        JsonObject report = new JsonObject();
        // The unitId parameter goes out under the requestId key. The ad manager's callbacks pass
        // their request id here.
        report.addProperty("requestId", unitId);
        report.addProperty("adType", adType);
        report.addProperty("placementId", placementId);
        // A null string such as placementId or message is still added, as JSON null.
        report.addProperty("sourceKey", sourceKey);
        report.addProperty("slotId", slotId);
        report.addProperty("event", event);
        report.addProperty("code", code);
        report.addProperty("message", message);
        // The pair is flattened into one string: key stage with value load becomes stage=load, and
        // a null value would be sent as stage=null.
        if (extraKey != null) {
            report.addProperty("extra", extraKey + "=" + extraValue);
        }
        Request request = new Request.Builder()
                .url(ServerEndpoints.getInstance().getBaseUrl() + "events")
                .post(RequestBody.create(JSON, report.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLog.warn(AdManager.TAG, "report failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read; closing it frees the connection. HTTP error statuses
                // arrive here rather than in onFailure, so they are not logged.
                response.close();
            }
        });
    }
}
