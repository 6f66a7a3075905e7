/*
 * Stand-in for the bloom/news SDK HTTP kit's reply: its code and its JSON body mapped to T.
 */
package bloomkit.http;

public final class HttpResult<T> {
    private final int code;
    private final T body;

    public HttpResult(int code, T body) {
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
