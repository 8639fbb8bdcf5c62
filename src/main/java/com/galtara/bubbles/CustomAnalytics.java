package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;

/**
 * Sends level events as comma-separated plain text over HTTP POST.
 */
public final class CustomAnalytics {

    public static final class LevelEvent {

        public static enum ParamType {
            DISCRETE(0), CONTINUOUS(1);
            int code;

            ParamType(int code) {
                this.code = code;
            }
        }

        String payload;

        public final void addParam(String name, ParamType type, Object value) {
            // Values are joined unescaped, so a comma inside a value splits it into extra fields.
            this.payload += "," + name + "," + type.code + "," + value.toString();
        }

        public LevelEvent(String type, String userId, String sessionId, int level) {
            // Field order is userId, sessionId, level, type; parameters follow as name, code,
            // value triples.
            this.payload = userId + "," + sessionId + "," + level + "," + type;
        }

        @Override
        public final String toString() {
            return this.payload;
        }
    }


    /**
     * Asynchronous; a failure is only logged and never reported back to the caller.
     */
    public static void send(final LevelEvent event) {
        HttpRequestBuilder httpRequest = new HttpRequestBuilder();
        httpRequest.a();
        httpRequest.a("POST").b("http://analytics.example/level-event-v1").a("Content-Type", "text/plain");
        // request body
        httpRequest.c();
        httpRequest.d.e = event.payload;
        Net.HttpRequest httpRequest1 = httpRequest.b();
        Gdx.app.a("CustomAnalytics", "Sending event: " + event.payload);
        Gdx.net.sendHttpRequest(httpRequest1, new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Any status other than 200, including other 2xx codes, is logged as an error.
                if(httpResponse.c().a !=200) {
                    Gdx.app.a("CustomAnalytics", "Http error code:" + httpResponse.c().a);
                }
            }

            @Override
            public final void failed(Throwable t) {
                Gdx.app.a("CustomAnalytics", "Http exception:", t);
            }
        });
    }
}
