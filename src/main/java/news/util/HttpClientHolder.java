/*
 * Holds one HttpClient for the whole process, created when the class loads.
 */
package news.util;

import bloomkit.http.HttpClient;

public class HttpClientHolder {
    public static final HttpClient client = new HttpClient();
}
