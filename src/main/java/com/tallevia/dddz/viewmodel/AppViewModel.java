/*
 * Every subclass gets the same process-wide RequestFactory, built on first use from a Retrofit
 * proxy of ApiService.
 */
package com.tallevia.dddz.viewmodel;

import androidx.lifecycle.ViewModel;

import app.net.api.ApiClient;
import app.net.api.ApiService;
import app.net.request.RequestFactory;

/**
 * Base of every view model: hands out the one RequestFactory that all requests go through.
 */
public class AppViewModel extends ViewModel {

    public final RequestFactory getAppRepository() {
        RequestFactory factory = RequestFactory.instance;
        if (factory == null) {
            synchronized (RequestFactory.class) {
                // Read again under the class lock, so two threads that both pass the first null
                // check build only one factory. Later calls skip the lock entirely.
                factory = RequestFactory.instance;
                if (factory == null) {
                    factory = new RequestFactory(ApiClient.retrofit.create(ApiService.class));
                    RequestFactory.instance = factory;
                }
            }
        }
        return factory;
    }
}
