/*
 * Wraps the updatePassword endpoint as a NetworkBoundResource with plain Object data. The argument
 * is final, so one instance always sends the same value.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;

import retrofit2.Call;

/**
 * Passes argument unchanged to updatePassword; both fields are set before super() runs createCall.
 */
public final class UpdatePassword extends NetworkBoundResource<Object> {

    public final RequestFactory factory;

    public final Object argument;

    @Override
    public Call<ApiResponse<Object>> createCall() {
        return this.factory.service.updatePassword(this.argument);
    }

    public UpdatePassword(RequestFactory factory, Object argument) {
        this.factory = factory;
        this.argument = argument;
        super();
    }
}
