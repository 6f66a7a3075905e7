/*
 * What the SDK HTTP kit stand-ins hand their callbacks: the HTTP code and the JSON body mapped to T.
 */
package stubs.kit;

public class HttpReply<T> {
    private final int code;
    private final T body;

    public HttpReply(int code, T body) {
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
