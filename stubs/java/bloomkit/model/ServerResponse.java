/*
 * Stand-in for the bloom/news SDK's reply envelope {code, msg, data}.
 */
package bloomkit.model;

import stubs.kit.ReplyEnvelope;

public class ServerResponse<T> extends ReplyEnvelope<T> {
}
