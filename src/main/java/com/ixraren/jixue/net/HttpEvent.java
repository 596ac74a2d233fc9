/*
 * Pairs the caller's request id with a Response that HttpRequest fills in place.
 */
package com.ixraren.jixue.net;

/**
 * One request's result, handed to the listener of an HttpRequest.
 */
public class HttpEvent {
    public final int requestId;
    /**
     * Created with its defaults, so a request that never gets an answer still reports empty
     * content and status -1.
     */
    public final Response response = new Response();

    public HttpEvent(int requestId) {
        this.requestId = requestId;
    }

    public static class Response {
        /** The body, or an empty string when none came. */
        public String content = "";
        /** The body's "status"; -1 when the request failed or the body has none. */
        public int status = -1;
        /** What the listener's onPreReceiveData made of the body. */
        public Object data;
    }
}
