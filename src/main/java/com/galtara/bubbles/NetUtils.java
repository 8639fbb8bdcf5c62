/*
 * Wraps the libGDX Net API for three requests: a form-encoded POST that returns the body as text,
 * and GETs that return a decoded Pixmap or raw bytes. Each reports through a ResultCallback with a
 * success flag. Only status 200 counts as success, so a 404 or a redirect gives null and false,
 * the same as cancellation or a transport failure. Only the successful image and byte results are
 * posted with Gdx.app.postRunnable, reaching the callback on the render thread. Every other
 * outcome is reported on the thread the Net backend uses for its listener.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.galtara.util.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public final class NetUtils {

    private static HttpRequestBuilder httpBuilder = new HttpRequestBuilder();

    /**
     * pairs alternate key and value. The loop runs pairs.length / 2 times, so an odd trailing
     * element is ignored, and a repeated key keeps its last value. Example:
     * ("user","ann","score","12") sends user=ann and score=12 in HashMap order.
     */
    public static void postForm(final ResultCallback<String> callback, String url, String... pairs) {
        HttpRequestBuilder hb = new HttpRequestBuilder();
        hb.newRequest();
        hb.method("POST");
        hb.url(url);
        Map<String, String> args = new HashMap<String, String>();
        for (int i = 0; i < pairs.length / 2; ++i) {
            args.put(pairs[i * 2], pairs[i * 2 + 1]);
        }
        hb.header("Content-Type", "application/x-www-form-urlencoded");
        String content = HttpParametersUtils.convertHttpParameters(args);
        hb.content(content);
        hb.header("Content-Type", "application/x-www-form-urlencoded");
        Net.HttpRequest request = hb.build();
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(final Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200)
                {
                    // The callback gets the response body as a string.
                    callback.onResult(httpResponse.getResultAsString(), true);
                } else {
                    callback.onResult(null, false);
                    Gdx.app.log("NetUtils", "Http error code:" + httpResponse.getStatus().getStatusCode());
                }
            }

            @Override
            public final void cancelled() {
                callback.onResult(null, false);
            }

            @Override
            public final void failed(Throwable throwable) {
                callback.onResult(null, false);
                Gdx.app.log("NetUtils", "Http exception:", throwable);
            }
        });
    }

    public static void downloadImage(String url, final ResultCallback<Pixmap> callback) {
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(url);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(final Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200)
                {
                    // The response bytes are copied before the runnable is queued, and the
                    // runnable works only from that copy.
                    final byte[] bytes = httpResponse.getResult().clone();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            // Decodes the image bytes. The callback receives the Pixmap, which
                            // holds native memory until it is disposed.
                            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
                            callback.onResult(pixmap, true);
                        }
                    });
                } else {
                    Gdx.app.log("NetUtils", "Imager request failed with status: " + httpResponse.getStatus().getStatusCode());
                    callback.onResult(null, false);
                }
            }

            @Override
            public final void cancelled() {
                callback.onResult(null, false);
            }

            @Override
            public final void failed(Throwable throwable) {
                Gdx.app.log("NetUtils", "Image request failed: ", throwable);
                callback.onResult(null, false);
            }
        });
    }

    /**
     * Same flow as downloadImage, but hands the raw bytes to the callback without decoding them.
     */
    public static void downloadBytes(String url, final ResultCallback<byte[]> callback) {
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(url);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(final Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200)
                {
                    final byte[] bytes = httpResponse.getResult().clone();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            callback.onResult(bytes, true);
                        }
                    });
                } else {
                    Gdx.app.log("NetUtils", "Bytes request failed with status: " + httpResponse.getStatus().getStatusCode());
                    callback.onResult(null, false);
                }
            }

            @Override
            public final void cancelled() {
                callback.onResult(null, false);
            }

            @Override
            public final void failed(Throwable throwable) {
                Gdx.app.log("NetUtils", "Bytes request failed: ", throwable);
                callback.onResult(null, false);
            }
        });
    }
}
