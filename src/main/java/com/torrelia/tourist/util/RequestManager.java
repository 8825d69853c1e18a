/*
 * Holds one Volley request queue for the app and sends JSON and string requests through it, with a
 * lazily built image loader on the same queue. The queue is built in the first getInstance call,
 * and later calls reuse it, ignoring their context argument. When the tourist.server system
 * property is set, each outgoing URL aimed at the app's fixed server address is rewritten before
 * it is sent.
 */
package com.torrelia.tourist.util;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.regex.Matcher;

import org.json.JSONObject;

public final class RequestManager {
    public static RequestManager instance;
    public RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(Context context) {
        // The setting tourist.server takes the place of scheme, host and port of the app's server URLs
        final String server = System.getProperty("tourist.server");
        requestQueue = server == null ? Volley.newRequestQueue(context) : Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            public String rewriteUrl(String url) {
                return url.replaceFirst("^[a-z]+://203\\.0\\.113\\.10?(:[0-9]+)?(?=[/?#]|$)", Matcher.quoteReplacement(server));
            }
        }));
    }

    public final ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Built once and then shared, so every caller uses the same BitmapCache and the same
            // queue.
            imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        }

        return imageLoader;
    }

    public final void sendJsonRequest(String url, JSONObject jsonObjectBody, Response.Listener successListener, Response.ErrorListener errorListener) {
        // Volley's four-argument JsonObjectRequest sends POST when the body is non-null and GET
        // when it is null.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, jsonObjectBody, successListener, errorListener);
        requestQueue.add(jsonObjectRequest);
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }

        return instance;
    }

    public final void sendRequest(String url, int method, Response.Listener successListener, Response.ErrorListener errorListener, HashMap requestParams, HashMap headerParams) {
        String formattedUrl = url;

        // GET requests carry their parameters, URL-encoded, in the query string
        if ((method == Request.Method.GET) && (requestParams != null)) {
            StringBuffer queryStringBuffer = new StringBuffer();
            for (Object paramKey : requestParams.keySet()) {
                String key = (String) paramKey;
                String value = (String) requestParams.get(key);
                queryStringBuffer.append("&" + Uri.encode(key) + "=" + Uri.encode(value));
            }

            // For example, the parameters {a=1, b=x y} build "&a=1&b=x%20y", and replacing the
            // first "&" gives "?a=1&b=x%20y", which is appended to the URL. Key order follows
            // HashMap iteration, and an empty map leaves the URL unchanged.
            formattedUrl = formattedUrl + queryStringBuffer.toString().replaceFirst("&", "?");
        }
        // Parameters and headers go to ParamStringRequest for every method, including GET, where
        // the parameters are already in the URL.
        ParamStringRequest paramStringRequest = new ParamStringRequest(this, method, formattedUrl, successListener, errorListener, requestParams, method, headerParams);
        requestQueue.add(paramStringRequest);
    }
}
