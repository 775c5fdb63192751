/*
 * Runs a local HttpServer and sends requests to it through Json.get and the shared client from
 * HttpClientHolder. It checks that a body marked gzip but not compressed makes Json.get throw
 * HttpException. It checks that a gzip body arrives unzipped, so that it reads back as "hello". It
 * also checks that a reddit request carries the app's user agent, which differs from the agent
 * sent to another host.
 */
package com.elneren.apps.thecuteapp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.elneren.apps.thecuteapp.AppVersion;
import com.elneren.apps.thecuteapp.redditapi.Json;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpClientHolderTest {
    @Test
    public void redditRequestsCarryTheUserAgentAndGzipBodiesArriveUnzipped() throws Exception {
        new AppVersion(RuntimeEnvironment.getApplication());
        List<String> agents = new ArrayList<>();
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the default.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Declares gzip but sends two plain bytes, so unzipping the body has to fail.
        s.createContext("/notgzip", ex -> {
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        // Records each User-Agent and answers with "hello" gzipped, so getting the plain string
        // back shows the client unzipped it.
        s.createContext("/", ex -> {
            agents.add(ex.getRequestHeaders().getFirst("User-Agent"));
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(z)) {
                gz.write("hello".getBytes());
            }
            byte[] b = z.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        try {
            int port = s.getAddress().getPort();
            // A failed response is released, so the shared client's connection serves the next.
            assertThrows(HttpException.class, () -> Json.get("http://www.example.com:" + port + "/notgzip"));
            // The reddit host is asked first, so agents.get(0) belongs to it and agents.get(1) to
            // the other host.
            for (String host : new String[] {"www.reddit.com", "www.example.com"}) {
                assertEquals("hello", EntityUtils.toString(HttpClientHolder.getClient()
                        .execute(new HttpGet("http://" + host + ":" + port + "/")).getEntity()));
            }
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            s.stop(0);
        }
        assertEquals("android:com.elneren.apps.thecuteapp:1.0 (by /u/sample_dev)", agents.get(0));
        assertNotEquals(agents.get(0), agents.get(1));
    }
}
