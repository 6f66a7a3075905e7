/*
 * Stand-in for the ad mediation SDK's HTTP reply.
 */
package ads.net;

import stubs.kit.HttpReply;

public final class NetResponse<T> extends HttpReply<T> {
    public NetResponse(int code, T body) {
        super(code, body);
    }
}
