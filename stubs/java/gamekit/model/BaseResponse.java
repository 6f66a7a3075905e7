/*
 * Stand-in for the game SDK's reply envelope {code, msg, data}.
 */
package gamekit.model;

import stubs.kit.ReplyEnvelope;

public class BaseResponse<T> extends ReplyEnvelope<T> {
}
