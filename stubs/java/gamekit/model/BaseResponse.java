/*
 * Stand-in for the game SDK's reply envelope {code, msg, data}.
 */
package gamekit.model;

public class BaseResponse<T> {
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
