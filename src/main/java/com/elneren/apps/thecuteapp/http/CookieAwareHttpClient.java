package com.elneren.apps.thecuteapp.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * The shared client; DefaultHttpClient keeps the cookies of every response in its cookie store.
 */
class CookieAwareHttpClient extends DefaultHttpClient {
    CookieAwareHttpClient(HttpParams params) {
        super(params);
    }
}
