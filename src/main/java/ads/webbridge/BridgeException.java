/*
 * Checked exception carrying an integer error code alongside its message, readable through the
 * public field or getErrorCode.
 */
package ads.webbridge;

public class BridgeException extends Exception {

    public int errorCode;

    public BridgeException(int code, String message) {
        super(message);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
