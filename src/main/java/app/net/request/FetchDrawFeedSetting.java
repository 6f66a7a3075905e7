/*
 * Loads the draw-feed video setting at construction; NetworkBoundResource enqueues the call and
 * exposes the result through its LiveData fields.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;
import com.tallevia.dddz.data.model.DrawFeedVideoSetting;

import retrofit2.Call;

public final class FetchDrawFeedSetting extends NetworkBoundResource<DrawFeedVideoSetting> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<DrawFeedVideoSetting>> createCall() {
        return this.factory.service.getDrawFeedSetting();
    }

    public FetchDrawFeedSetting(RequestFactory factory) {
        // Set ahead of super(), as createCall() runs inside the base constructor and dereferences
        // factory.
        this.factory = factory;
        super();
    }
}
