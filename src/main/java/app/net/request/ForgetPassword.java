/*
 * Wraps the forgetUser endpoint as a NetworkBoundResource with String data. argument is final, so
 * one instance always sends the same value.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;

import retrofit2.Call;

/**
 * Passes argument unchanged to forgetUser and delivers a String; both fields are set before
 * super().
 */
public final class ForgetPassword extends NetworkBoundResource<String> {

    public final RequestFactory factory;

    public final Object argument;

    @Override
    public Call<ApiResponse<String>> createCall() {
        return this.factory.service.forgetUser(this.argument);
    }

    public ForgetPassword(RequestFactory factory, Object argument) {
        this.factory = factory;
        this.argument = argument;
        super();
    }
}
