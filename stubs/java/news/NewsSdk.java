/*
 * Stand-in for the news SDK's entry point: the addresses of its server (location lookups and the
 * news feed).
 */
package news;

public class NewsSdk {
    public final Config config = new Config();
    public final String baseUrl = "http://newssdk.example";
    public final String testBaseUrl = "http://test.newssdk.example";

    public static class Config {
        public boolean useTestServer;
    }

    public static class Holder {
        public static final NewsSdk instance = new NewsSdk();
    }
}
