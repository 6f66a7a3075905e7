/*
 * Rebuilds each outgoing request with a token header taken from App's current token, then passes
 * it on, so every call on the shared client carries it.
 */
package app.net.interceptor;

import com.tallevia.dddz.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request request = original.newBuilder()
                .addHeader("token", App.getInstance().getToken())
                .build();
        return chain.proceed(request);
    }
}
