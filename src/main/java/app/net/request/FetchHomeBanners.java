/*
 * Loads the list of home banners at construction; the result arrives through the base class's
 * resultLiveData.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;
import com.tallevia.dddz.data.model.HomeBanner;

import java.util.List;

import retrofit2.Call;

public final class FetchHomeBanners extends NetworkBoundResource<List<HomeBanner>> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<List<HomeBanner>>> createCall() {
        return this.factory.service.getBanners();
    }

    public FetchHomeBanners(RequestFactory factory) {
        // Assigned before super(), because createCall() is invoked by the base constructor and
        // reads factory.
        this.factory = factory;
        super();
    }
}
