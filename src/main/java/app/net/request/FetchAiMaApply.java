/*
 * Wraps getAiMaApply, an endpoint of factory.service that takes no arguments, as a
 * NetworkBoundResource with plain Object data.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;

import retrofit2.Call;

/**
 * Calls getAiMaApply on construction; factory is set first because createCall reads it.
 */
public final class FetchAiMaApply extends NetworkBoundResource<Object> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<Object>> createCall() {
        return this.factory.service.getAiMaApply();
    }

    public FetchAiMaApply(RequestFactory factory) {
        this.factory = factory;
        super();
    }
}
