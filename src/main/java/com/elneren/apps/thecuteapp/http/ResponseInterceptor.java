/*
 * Runs on each HTTP response and swaps in a GzipEntityWrapper when the entity's Content-Encoding
 * lists gzip, so later readers get the decoded body.
 */
package com.elneren.apps.thecuteapp.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Unzips gzip-encoded responses, which RequestHeaderInterceptor asks for.
 */
final class ResponseInterceptor implements HttpResponseInterceptor {

    @Override
    public void process(HttpResponse response, HttpContext context) {
        final HttpEntity entity = response.getEntity();
        // Responses without a body, and those without a Content-Encoding header, pass through
        // unchanged.
        if (entity == null) {
            return;
        }
        final Header encoding = entity.getContentEncoding();
        if (encoding != null) {
            for (HeaderElement element : encoding.getElements()) {
                if (element.getName().equalsIgnoreCase("gzip")) {
                    response.setEntity(new GzipEntityWrapper(entity));
                    // One wrap is enough even if gzip is listed more than once.
                    return;
                }
            }
        }
    }
}
