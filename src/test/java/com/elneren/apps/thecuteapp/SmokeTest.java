package com.elneren.apps.thecuteapp;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.view.View;

import com.elneren.apps.thecuteapp.http.HttpClientHolder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TheCuteApp);
        assertNotNull(TheCuteApp.getProfanityFilter());
        View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fragment_link, null);
        assertNotNull(v.findViewById(R.id.fab));
        com.sun.net.httpserver.HttpServer s = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 18080), 0);
        s.createContext("/", ex -> { byte[] b = "hello".getBytes(); ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close(); });
        s.start();
        String body = EntityUtils.toString(HttpClientHolder.getClient().execute(new HttpGet("http://127.0.0.1:18080/")).getEntity());
        s.stop(0);
        assertEquals("hello", body);
    }
}
