/*
 * Requests the home alert when constructed, leaving call handling and state reporting to the base
 * class.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;
import com.tallevia.dddz.data.model.HomeAlert;

import retrofit2.Call;

public final class FetchHomeAlert extends NetworkBoundResource<HomeAlert> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<HomeAlert>> createCall() {
        return this.factory.service.getHomeAlert();
    }

    public FetchHomeAlert(RequestFactory factory) {
        // Must precede super(), because the base constructor calls createCall(), which reads this
        // field.
        this.factory = factory;
        super();
    }
}
