/*
 * Holds what a card's feedback popup needs and handles the answer. The constructor copies the
 * card's reasons, source, item id and channel into info. The popup widgets call callback, which
 * posts the chosen reasons to the server's feedback endpoint and then passes them to listener. On
 * dismiss, callback removes the mask view from its parent.
 */
package news.widget.feedback.popup;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

import app.model.CardData;
import app.model.NewsItem;
import news.NewsSdk;
import news.util.HttpClientHolder;
import bloomkit.http.HttpCallback;
import bloomkit.http.HttpRequest;
import bloomkit.http.HttpResult;

/**
 * The "not interested" popup of a card: offers the card's reasons, dims the page with a mask while
 * it is open, and reports the reader's answer to the news server.
 */
public class FeedbackPopup {

    /** Hears the reasons the reader chose. */
    public interface Listener {
        /**
         * A default no-op, so an implementer need not handle feedback.
         */
        default void onFeedback(List<String> reasons) {
        }
    }

    public static class Info {
        public List<String> reasons;
        public String source;
        public String id;
        /**
         * Initialised here, so the constructor can add the channel without a null check.
         */
        public HashMap<String, String> extras = new HashMap<>();
    }

    /**
     * Optional: callback checks it for null before use.
     */
    public Listener listener;
    public final Context context;
    public View maskView;
    public final Info info = new Info();
    public final FeedbackPopupHelper.Callback callback = new FeedbackPopupHelper.Callback() {
        @Override
        public void onFeedback(String id, List<String> chosenReasons, HashMap<String, String> extras) {
            report(id, chosenReasons, extras);
            if (listener != null) {
                listener.onFeedback(chosenReasons);
            }
        }

        @Override
        public void onDismiss() {
            removeMask();
        }
    };

    public FeedbackPopup(Context context, CardData data) {
        this.context = context;
        info.reasons = data.dislikeReasons;
        info.source = data.source;
        // Only a NewsItem carries an item id; for other cards the report goes out with a null id.
        info.id = data instanceof NewsItem ? ((NewsItem) data).itemId : null;
        if (data.channel != null) {
            info.extras.put("channel", data.channel.mChannelName);
        }
    }

    public void removeMask() {
        // maskView is cleared afterwards, so a second call, or a call when no mask was added, does
        // nothing.
        if (maskView != null && maskView.getParent() != null) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
        maskView = null;
    }

    private void report(String id, List<String> reasons, HashMap<String, String> extras) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("reasons", reasons);
        body.put("extras", extras);
        NewsSdk sdk = NewsSdk.Holder.instance;
        // The base URL follows config.useTestServer. The response is delivered on the main looper,
        // and both handlers leave it unused, so the outcome of a report never reaches the UI.
        HttpClientHolder.client.postBody((sdk.config.useTestServer ? sdk.testBaseUrl : sdk.baseUrl) + "/feedback", body,
                new HttpCallback<JsonObject>(Looper.getMainLooper()) {
                    @Override
                    public void onResponse(HttpRequest request, HttpResult<JsonObject> result) {
                    }

                    @Override
                    public void onFailure(HttpRequest request, Throwable error) {
                    }
                });
    }
}
