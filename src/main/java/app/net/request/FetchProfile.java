/*
 * Fetches the user profile at construction; its outcome lands in the LiveData fields inherited
 * from the base class.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;
import com.tallevia.dddz.data.model.Profile;

import retrofit2.Call;

public final class FetchProfile extends NetworkBoundResource<Profile> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<Profile>> createCall() {
        return this.factory.service.getProfile();
    }

    public FetchProfile(RequestFactory factory) {
        // Must be set before super(), which calls createCall() and so reads factory.
        this.factory = factory;
        super();
    }
}
