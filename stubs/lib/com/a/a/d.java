// Stand-in for the photo-upload client's JSON result callback (obfuscated name d):
// a(written, total) progress, a(error) failure, a(json) the upload host's answer. Called on the main thread.
package com.a.a;

import org.json.JSONObject;

public abstract class d {
    public abstract void a(long written, long total);

    public abstract void a(com.a.d.g error);

    public abstract void a(JSONObject response);
}
