/*
 * Adjusts each outgoing request before it is sent. Requests to reddit.com get an app-specific
 * User-Agent, and gzip is requested unless the caller chose an encoding.
 */
package com.elneren.apps.thecuteapp.http;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

import com.elneren.apps.thecuteapp.AppVersion;

final class RequestHeaderInterceptor implements HttpRequestInterceptor {

    @Override
    public void process(HttpRequest request, HttpContext context) {

        // A request with no Host header, or a host without "reddit.com", keeps its existing
        // User-Agent.
        final Header hostHeader = request.getFirstHeader("Host");
        if(hostHeader != null && hostHeader.getValue().contains("reddit.com")) {
            String userAgent = "android:com.elneren.apps.thecuteapp:" + AppVersion.getVersionName() + " (by /u/sample_dev)";
            request.setHeader("User-Agent", userAgent);
        }

        // addHeader runs only when no Accept-Encoding is present, so a value the caller set
        // explicitly is left as it is.
        if(!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
    }
}
