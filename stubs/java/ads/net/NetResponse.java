/*
 * Stand-in for the ad mediation SDK's HTTP reply: its code and its JSON body mapped to T.
 */
package ads.net;

public final class NetResponse<T> {
    private final int code;
    private final T body;

    public NetResponse(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public int code() {
        return code;
    }

    public T body() {
        return body;
    }
}
