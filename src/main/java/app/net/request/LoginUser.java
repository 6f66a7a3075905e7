/*
 * A login through loginUser, declared on the raw NetworkBoundResource type. Apart from the service
 * method called, it matches the mobile-code login.
 */
package app.net.request;

import com.tallevia.dddz.App;
import com.tallevia.dddz.data.http.ApiResponse;

import retrofit2.Call;

/**
 * Calls loginUser with argument; on a code-0 reply the response's token is stored through App, and
 * the data is ignored.
 */
public final class LoginUser extends NetworkBoundResource {

    public final RequestFactory factory;

    public final Object argument;

    @Override
    public Call<ApiResponse<String>> createCall() {
        return this.factory.service.loginUser(this.argument);
    }

    @Override
    public void saveCallResult(String token, Object data) {
        App.getInstance().setToken(token);
    }

    public LoginUser(RequestFactory factory, Object argument) {
        this.factory = factory;
        this.argument = argument;
        super();
    }
}
