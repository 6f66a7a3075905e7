/*
 * Requests a Boolean licence flag from the service the moment the object is constructed.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;

import retrofit2.Call;

public final class CheckFlag extends NetworkBoundResource<Boolean> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<Boolean>> createCall() {
        return this.factory.service.getLicence();
    }

    public CheckFlag(RequestFactory factory) {
        // Assigned before super() so createCall(), run from the base constructor, finds a non-null
        // factory.
        this.factory = factory;
        super();
    }
}
