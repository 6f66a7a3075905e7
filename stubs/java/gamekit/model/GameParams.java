/*
 * Stand-in for the game SDK's served game-centre config: the app's channel on the game platform,
 * what its sign-in carries, and the task-wall account.
 */
package gamekit.model;

public class GameParams {
    public String channel;
    public String phone;
    public String extraQuery;
    public String dyAppId;
    public String dyAppSecret;

    public String getChannel() {
        return channel;
    }

    public String getPhone() {
        return phone;
    }

    public String getExtraQuery() {
        return extraQuery;
    }

    public String getDyAppId() {
        return dyAppId;
    }

    public String getDyAppSecret() {
        return dyAppSecret;
    }
}
