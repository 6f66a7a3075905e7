/*
 * Wraps the clearCache endpoint of factory.service in a NetworkBoundResource. The data type is
 * plain Object, since nothing here reads the reply.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;

import retrofit2.Call;

/**
 * Calls clearCache on construction; factory is set first because createCall reads it.
 */
public final class ClearCache extends NetworkBoundResource<Object> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<Object>> createCall() {
        return this.factory.service.clearCache();
    }

    public ClearCache(RequestFactory factory) {
        this.factory = factory;
        super();
    }
}
