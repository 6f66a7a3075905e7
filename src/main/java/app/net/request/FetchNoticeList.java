/*
 * Wraps the notice-list endpoint as a NetworkBoundResource whose data is a list of HomeNews. No
 * arguments are sent, so every instance makes the same request.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;
import com.tallevia.dddz.data.model.HomeNews;

import java.util.List;

import retrofit2.Call;

/**
 * Calls getNoticeList and delivers a list of HomeNews; factory is set before super() runs
 * createCall.
 */
public final class FetchNoticeList extends NetworkBoundResource<List<HomeNews>> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<List<HomeNews>>> createCall() {
        return this.factory.service.getNoticeList();
    }

    public FetchNoticeList(RequestFactory factory) {
        this.factory = factory;
        super();
    }
}
