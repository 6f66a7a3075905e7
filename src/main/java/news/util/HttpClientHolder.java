package news.util;

import base.http.HttpClient;

public class HttpClientHolder {
    /**
     * One client shared by the package, created when this class is first loaded.
     */
    public static final HttpClient client = new HttpClient();
}
