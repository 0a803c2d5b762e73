/*
 * Holds one request queue for the whole process, created on first use from the application
 * context. Its HTTP stack rewrites each URL as the request is sent and reads the server property
 * every time. Setting or clearing the property therefore affects every later request, even after
 * the queue exists.
 */
package com.lorratra.gamaabacus.WebServices;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.net.URI;

/**
 * The app-wide request queue. When the system property "gamaabacus.server" is set (for example
 * "http://127.0.0.1:8080/"), every request goes to the same path on that server instead.
 */
public class VolleySingleton {
    public static final String SERVER_PROPERTY = "gamaabacus.server";
    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // Using the application context keeps the queue from holding on to the screen that first
        // asked for it.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String server = System.getProperty(SERVER_PROPERTY);
                if (server == null || server.isEmpty()) {
                    return originalUrl;
                }
                return URI.create(server).resolve(URI.create(originalUrl).getRawPath()).toString();
            }
        }));
    }

    /**
     * synchronized, so two threads asking at once cannot build two queues; every call after the
     * first ignores its context.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
