package com.elneren.apps.thecuteapp.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps a gzip-encoded entity and decompresses its content on read.
 */
class GzipEntityWrapper extends HttpEntityWrapper {

    public GzipEntityWrapper(HttpEntity entity) {
        super(entity);
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call opens a new gzip stream. Content that is not valid gzip fails here with an
        // IOException.
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
        // length of ungzipped content is not known
        return -1;
    }
}
