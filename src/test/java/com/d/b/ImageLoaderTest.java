package com.d.b;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.elneren.apps.thecuteapp.Poll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.NetworkStandIn;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    final String[] result = {null};

    void load(String url, ImageView view) throws InterruptedException {
        result[0] = null;
        ak.a(view.getContext()).a(url).a(view, new m() {
            @Override public void a() { result[0] = "success"; }
            @Override public void b() { result[0] = "error"; }
        });
        Poll.until(() -> result[0] != null);
    }

    @Test
    public void servedImageBecomesTheViewsBitmapAndAnUnreachableOneAnError() throws Exception {
        NetworkStandIn.start();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        load("http://i.imgur.com/cat.jpg", view);
        assertEquals("success", result[0]);
        assertEquals(200, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        load("http://localhost:1/cat.jpg", view);
        assertEquals("error", result[0]);
    }
}
