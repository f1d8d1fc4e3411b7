/*
 * Serves one generated PNG from an in-process HTTP server and counts the requests it receives. The
 * first setImage loads the image asynchronously, so the test waits for the drawable. The second
 * setImage for the same address must set the drawable at once. Together with a request count of
 * one and a single file in the cache directory, this shows the image was fetched once and then
 * served from the caches.
 */
package com.ibm.mce.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ibm.events.android.rg.AppHost;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    @Test
    public void anImageIsLoadedOnceThenServedFromTheMemoryAndFileCaches() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Real PNG bytes are built, so decoding the response yields a bitmap.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back when the address is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Counts every hit; a count of 1 at the end shows the second load made no request.
                requests.incrementAndGet();
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The server is stopped in finally, so a failed assertion still releases the port.
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/alert.png";
            final ImageView first = new ImageView(activity);
            MediaManager.setImage(url, first, activity);
            AppHost.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return first.getDrawable() != null;
                }
            });
            assertNotNull(first.getDrawable());

            ImageView second = new ImageView(activity);
            MediaManager.setImage(url, second, activity);
            // Checked with no wait, so only a copy already held in memory can pass.
            assertNotNull("a cache hit is set at once", second.getDrawable());
            assertEquals(1, requests.get());
            String[] files = new File(activity.getCacheDir(), "mce_images").list();
            // One address gives one cached file; a null list means the cache folder was never
            // created.
            assertTrue(files != null && files.length == 1);
        } finally {
            server.stop(0);
        }
    }
}
