/*
 * Stand-in for the game SDK HTTP kit's reply.
 */
package gamekit.http;

import stubs.kit.HttpReply;

public final class ApiResult<T> extends HttpReply<T> {
    public ApiResult(int code, T body) {
        super(code, body);
    }
}
