/*
 * Stand-in for the bloom/news SDK's reply envelope {code, msg, data}.
 */
package bloomkit.model;

public class ServerResponse<T> {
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
