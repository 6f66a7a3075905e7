/*
 * The reply envelope {code, msg, data} that the SDK server stand-ins send and the SDK stand-ins read.
 */
package stubs.kit;

public class ReplyEnvelope<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
