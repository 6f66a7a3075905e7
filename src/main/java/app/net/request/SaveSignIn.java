/*
 * Wraps the saveSignEarly endpoint, which takes no arguments, as a NetworkBoundResource with plain
 * Object data.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;

import retrofit2.Call;

/**
 * Calls saveSignEarly on construction; factory is set first because createCall reads it.
 */
public final class SaveSignIn extends NetworkBoundResource<Object> {

    public final RequestFactory factory;

    @Override
    public Call<ApiResponse<Object>> createCall() {
        return this.factory.service.saveSignEarly();
    }

    public SaveSignIn(RequestFactory factory) {
        this.factory = factory;
        super();
    }
}
