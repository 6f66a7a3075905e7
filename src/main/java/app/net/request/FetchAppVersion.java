/*
 * Fetches the app version from the service at construction; the parent class enqueues the call and
 * publishes the result.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;
import com.tallevia.dddz.data.model.AppVersion;

import retrofit2.Call;

public final class FetchAppVersion extends NetworkBoundResource<AppVersion> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<AppVersion>> createCall() {
        return this.factory.service.getAppVersion();
    }

    public FetchAppVersion(RequestFactory factory) {
        // The factory must be stored before super(), because the base constructor immediately
        // invokes createCall().
        this.factory = factory;
        super();
    }
}
