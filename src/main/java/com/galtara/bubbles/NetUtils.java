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

    public static void postForm(final ResultCallback<String> callback, String url, String... pairs) {
        HttpRequestBuilder hb = new HttpRequestBuilder();
        hb.a();
        hb.a("POST");
        hb.b(url);
        Map<String, String> args = new HashMap<String, String>();
        for (int i = 0; i < pairs.length / 2; ++i) {
            args.put(pairs[i * 2], pairs[i * 2 + 1]);
        }
        hb.c();
        hb.httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
        String content = HttpParametersUtils.convertHttpParameters(args);
        hb.httpRequest.e = content;
        hb.a("Content-Type", "application/x-www-form-urlencoded");
        Net.HttpRequest request = hb.b();
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(final Net.HttpResponse httpResponse) {
                if (httpResponse.c().statusCode == 200)
                {
                    String winnerString = httpResponse.b();
                    callback.onResult(winnerString, true);
                } else {
                    callback.onResult(null, false);
                    Gdx.app.a("NetUtils", "Http error code:" + httpResponse.c().statusCode);
                }
            }

            @Override
            public final void failed(Throwable throwable) {
                callback.onResult(null, false);
                Gdx.app.a("NetUtils", "Http exception:", throwable);
            }
        });
    }

    public static void downloadImage(String url, final ResultCallback<Pixmap> callback) {
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.b = url;
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(final Net.HttpResponse httpResponse) {
                if (httpResponse.c().statusCode == 200)
                {
                    final byte[] bytes = httpResponse.a().clone();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            Pixmap pixmap = new Pixmap(bytes, bytes.length);
                            callback.onResult(pixmap, true);
                        }
                    });
                } else {
                    Gdx.app.a("NetUtils", "Imager request failed with status: " + httpResponse.c());
                    callback.onResult(null, false);
                }
            }

            @Override
            public final void failed(Throwable throwable) {
                Gdx.app.a("NetUtils", "Image request failed: ", throwable);
                callback.onResult(null, false);
            }
        });
    }

    public static void downloadBytes(String url, final ResultCallback<byte[]> callback) {
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.b = url;
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(final Net.HttpResponse httpResponse) {
                if (httpResponse.c().statusCode == 200)
                {
                    final byte[] bytes = httpResponse.a().clone();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public final void run() {
                            callback.onResult(bytes, true);
                        }
                    });
                } else {
                    Gdx.app.a("NetUtils", "Bytes request failed with status: " + httpResponse.c());
                    callback.onResult(null, false);
                }
            }

            @Override
            public final void failed(Throwable throwable) {
                Gdx.app.a("NetUtils", "Bytes request failed: ", throwable);
                callback.onResult(null, false);
            }
        });
    }
}
