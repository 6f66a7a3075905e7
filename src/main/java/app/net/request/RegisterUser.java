/*
 * Wraps the registration endpoint regUser as a NetworkBoundResource with plain Object data. The
 * argument given at construction is kept final and sent with each call.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;

import retrofit2.Call;

/**
 * Passes argument unchanged to regUser; both fields are set before super() runs createCall.
 */
public final class RegisterUser extends NetworkBoundResource<Object> {

    public final RequestFactory factory;

    public final Object argument;

    @Override
    public Call<ApiResponse<Object>> createCall() {
        return this.factory.service.regUser(this.argument);
    }

    public RegisterUser(RequestFactory factory, Object argument) {
        this.factory = factory;
        this.argument = argument;
        super();
    }
}
