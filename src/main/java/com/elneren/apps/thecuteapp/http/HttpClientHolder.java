/*
 * Holds one process-wide HTTP client. It is created when the class loads and set to HTTP/1.1.
 * Every request passes through the request-header interceptor and every response through the
 * response interceptor. Callers share the client, and so its cookie store, through getClient.
 */
package com.elneren.apps.thecuteapp.http;

import org.apache.http.HttpVersion;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpClientHolder {

    private static final DefaultHttpClient client = createClient();

    /**
     * Static fields are set in declaration order, so this must stay below client. If it were moved
     * above, client would still be null here and class initialisation would fail.
     */
    private static final CookieStore cookieStore = client.getCookieStore();

    static DefaultHttpClient createClient() {
        final HttpParams params = new BasicHttpParams();
        params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        final DefaultHttpClient client = new CookieAwareHttpClient(params);
        client.addRequestInterceptor(new RequestHeaderInterceptor());
        client.addResponseInterceptor(new ResponseInterceptor());
        return client;
    }

    public static HttpClient getClient() {
        return client;
    }

}
