package com.elneren.apps.thecuteapp.redditapi;

import com.elneren.apps.thecuteapp.http.HttpClientHolder;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * JSON answers of the reddit API and gfycat, fetched through the app's shared HTTP client, with
 * objects as org.a.a.c_2 and arrays as org.a.a.a_2.
 */
public class Json {
    private static final ContainerFactory containers = new ContainerFactory() {
        @Override
        public Map createObjectContainer() {
            return new org.a.a.c_2();
        }

        @Override
        public List creatArrayContainer() {
            return new org.a.a.a_2();
        }
    };

    public static Object parse(String text) throws ParseException {
        return new JSONParser().parse(text, containers);
    }

    /**
     * GETs url and parses the answer; a failed request, a status other than 200 or text that is
     * not JSON throws HttpException.
     */
    public static Object get(String url) throws HttpException {
        HttpGet request = new HttpGet(url);
        try {
            HttpResponse response = HttpClientHolder.getClient().execute(request);
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            int status = response.getStatusLine().getStatusCode();
            if (status != 200) {
                throw new HttpException("HTTP " + status + " for " + url);
            }
            return parse(body);
        } catch (IOException | ParseException | RuntimeException e) {
            request.abort();
            throw new HttpException("Could not load " + url, e);
        }
    }
}
