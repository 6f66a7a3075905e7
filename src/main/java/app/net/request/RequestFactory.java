package app.net.request;

import app.net.api.ApiService;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the ApiService that every request class calls; the constructor rejects a null service.
 */
public final class RequestFactory {

    public static volatile RequestFactory instance;

    public static final Companion Companion = new Companion(null);

    public final ApiService service;

    public RequestFactory(ApiService service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
