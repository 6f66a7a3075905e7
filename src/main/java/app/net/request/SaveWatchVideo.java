/*
 * Wraps the saveWatchVideo endpoint, which takes no arguments, as a NetworkBoundResource. The
 * caller receives a WatchVideo as the reply's data.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;
import com.tallevia.dddz.data.model.WatchVideo;

import retrofit2.Call;

/**
 * Calls saveWatchVideo and delivers a WatchVideo; factory is set before super() runs createCall.
 */
public final class SaveWatchVideo extends NetworkBoundResource<WatchVideo> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<WatchVideo>> createCall() {
        return this.factory.service.saveWatchVideo();
    }

    public SaveWatchVideo(RequestFactory factory) {
        this.factory = factory;
        super();
    }
}
