/*
 * A Volley string request that sends caller-supplied headers and form parameters and decodes the
 * response body as UTF-8.
 */
package com.torrelia.tourist.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

final class ParamStringRequest extends StringRequest {
    private final HashMap params;
    private final int method;
    private final HashMap headers;
    final RequestManager owner;

    /**
     * volleyMethod goes to Volley and sets the HTTP verb. The separate method argument only
     * decides whether params are sent as the body.
     */
    ParamStringRequest(RequestManager owner, int volleyMethod, String url, Response.Listener listener,
            Response.ErrorListener errorListener, HashMap params, int method, HashMap headers) {
        super(volleyMethod, url, listener, errorListener);
        this.owner = owner;
        this.params = params;
        this.method = method;
        this.headers = headers;
    }

    public final Map getHeaders() throws AuthFailureError {
        // With no headers given, Volley's default header map is used.
        if (this.headers == null) {
            return super.getHeaders();
        }
        return this.headers;
    }

    protected final Map getParams() throws AuthFailureError {
        // Params are sent only when they are given and method is POST or PUT; otherwise Volley's
        // default of no params applies.
        if ((this.params == null) || ((this.method != Method.POST) && (this.method != Method.PUT))) {
            return super.getParams();
        }
        return this.params;
    }

    protected final Response<String> parseNetworkResponse(NetworkResponse response) {
        String data = null;
        try {
            // The body is decoded as UTF-8 whatever charset the response headers name. Cache
            // headers are still parsed for Volley's cache.
            data = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
