package com.elneren.apps.thecuteapp.redditapi;

import com.elneren.apps.thecuteapp.http.HttpClientHolder;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.IOException;

/**
 * JSON answers of the reddit API and gfycat, fetched through the app's shared HTTP client, with
 * objects as JSONObject and arrays as JSONArray.
 */
public class Json {
    public static Object parse(String text) throws ParseException {
        return new JSONParser().parse(text);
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
