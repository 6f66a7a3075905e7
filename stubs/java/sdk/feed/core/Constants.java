/*
 * Stand-in for the news SDK's constants: what its pages add to the browser's user agent.
 */
package sdk.feed.core;

public final class Constants {
    public static final String USER_AGENT_SUFFIX = " NewsSdk/1.0";

    private Constants() {
    }
}
