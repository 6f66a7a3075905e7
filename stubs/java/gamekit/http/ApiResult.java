/*
 * Stand-in for the game SDK HTTP kit's reply: its code and its JSON body mapped to T.
 */
package gamekit.http;

public final class ApiResult<T> {
    private final int code;
    private final T body;

    public ApiResult(int code, T body) {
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
