/*
 * Stand-in for the bloom/news SDK HTTP kit's reply.
 */
package bloomkit.http;

import stubs.kit.HttpReply;

public final class HttpResult<T> extends HttpReply<T> {
    public HttpResult(int code, T body) {
        super(code, body);
    }
}
