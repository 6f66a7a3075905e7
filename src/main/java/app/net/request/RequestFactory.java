package app.net.request;

import app.net.api.ApiService;

/**
 * Holds the ApiService that every request class calls; one instance is shared.
 */
public final class RequestFactory {

    public static volatile RequestFactory instance;

    public final ApiService service;

    public RequestFactory(ApiService service) {
        this.service = service;
    }
}
