/*
 * Wraps the image-code endpoint as a NetworkBoundResource. argument is fixed at construction, so
 * every call that createCall builds sends the same value.
 */
package app.net.request;

import com.tallevia.dddz.data.http.ApiResponse;

import retrofit2.Call;

/**
 * Passes argument unchanged to createImgCode and delivers a String; both fields are set before
 * super() runs createCall.
 */
public final class CreateImageCode extends NetworkBoundResource<String> {

    public final RequestFactory factory;

    public final Object argument;

    @Override
    public Call<ApiResponse<String>> createCall() {
        return this.factory.service.createImgCode(this.argument);
    }

    public CreateImageCode(RequestFactory factory, Object argument) {
        this.factory = factory;
        this.argument = argument;
        super();
    }
}
