/*
 * Builds a GET address from the base url, the given name and value pairs and an optional page,
 * then fetches it on a new thread, trying up to tries times until a body arrives. The listener's
 * onPreReceiveData turns the event into data on that thread. Dismissing the optional progress
 * dialog and calling onRequestComplete are then posted together to the main thread, and they run
 * whether or not any answer came.
 */
package com.ixraren.jixue.net;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.ixraren.jixue.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A GET request made on a worker thread. The listener's onPreReceiveData runs on that worker and
 * its onRequestComplete on the main thread.
 */
public class HttpRequest {
    private final int requestId;
    private final String url;
    /**
     * With 0, no attempt is made and the listener gets the empty defaults.
     */
    private final int tries;
    private final BaseActivity listener;
    private final int page;
    private final boolean withPage;
    private boolean showProgress;

    /**
     * @param tries    how many times the request is made before it counts as failed
     * @param withPage whether page is sent as the "page" parameter
     */
    public HttpRequest(int requestId, String url, int tries, BaseActivity listener, int page,
            boolean withPage) {
        this.requestId = requestId;
        this.url = url;
        this.tries = tries;
        this.listener = listener;
        this.page = page;
        this.withPage = withPage;
    }

    public HttpRequest setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    /**
     * Sends the name, value pairs, and the page when asked for. A null value is sent as "null".
     */
    public void send(Object... pairs) {
        StringBuilder query = new StringBuilder(url);
        // A url that already has a query gets the pairs after an ampersand.
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        try {
            // Pairs are read two at a time and an odd last item is ignored: send("a", 1, "b") adds
            // ?a=1.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                query.append(separator).append(URLEncoder.encode(String.valueOf(pairs[i]), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
                separator = '&';
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (withPage) {
            query.append(separator).append("page=").append(page);
        }
        final String address = query.toString();
        // The dialog is created on the calling thread, so with showProgress set, send must run on
        // the main thread.
        final ProgressDialog progress = showProgress ? ProgressDialog.show(listener, null, null, true) : null;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpEvent event = new HttpEvent(requestId);
                boolean answered = false;
                // Stops at the first attempt that gets a body, even one whose status is -1.
                for (int i = 0; i < tries && !answered; i++) {
                    answered = fetch(address, event.response);
                }
                // Runs even when every try failed, with content empty and status -1.
                event.response.data = listener.onPreReceiveData(event);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        listener.onRequestComplete(event);
                    }
                });
            }
        }).start();
    }

    /**
     * Returns false when no body came, so that the request may be made again.
     */
    private static boolean fetch(String address, HttpEvent.Response response) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // An HTTP error code makes getInputStream throw, which counts as no body and leads to
            // another try.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // Content is set only after the whole body is read, so a failed read leaves the
                // earlier value.
                response.content = body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
        try {
            // A body that isn't a JSON object, or has no status, gives -1 but still counts as
            // answered.
            response.status = new JSONObject(response.content).optInt("status", -1);
        } catch (JSONException e) {
            response.status = -1;
        }
        return true;
    }
}
