/*
 * Stand-in for the ad mediation SDK's reply envelope {code, message}.
 */
package ads.model;

public class ServerResponse {
    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
