/*
 * Sends level events as comma-separated plain text in an HTTP POST; it does not wait for the
 * result, and outcomes are only logged.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;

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
            // value must be non-null. For an event built as ("win", "u1", "s1", 3), adding
            // ("shots", DISCRETE, 12) yields "u1,s1,3,win,shots,0,12".
            this.payload += "," + name + "," + type.code + "," + value.toString();
        }

        public LevelEvent(String type, String userId, String sessionId, int level) {
            // Fields start in the order user, session, level, type, ahead of any params.
            this.payload = userId + "," + sessionId + "," + level + "," + type;
        }

        @Override
        public final String toString() {
            return this.payload;
        }
    }


    public static void send(final LevelEvent event) {
        HttpRequestBuilder httpRequest = new HttpRequestBuilder();
        httpRequest.newRequest();
        httpRequest.method("POST").url("http://analytics.example/level-event-v1").header("Content-Type", "text/plain");
        // request body
        httpRequest.content(event.payload);
        Gdx.app.log("CustomAnalytics", "Sending event: " + event.payload);
        // The request runs asynchronously. Any status other than 200 and any failure are logged
        // and nothing is retried; a cancellation is ignored.
        Gdx.net.sendHttpRequest(httpRequest.build(), new Net.HttpResponseListener() {
            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                if(httpResponse.getStatus().getStatusCode() !=200) {
                    Gdx.app.log("CustomAnalytics", "Http error code:" + httpResponse.getStatus().getStatusCode());
                }
            }

            @Override
            public final void cancelled() {
            }

            @Override
            public final void failed(Throwable t) {
                Gdx.app.log("CustomAnalytics", "Http exception:", t);
            }
        });
    }
}
