// Stand-in for the photo-upload client's JSON result callback: onProcess(written, total) progress,
// onFailure(error) failure, onSuccess(json) the upload host's answer. Called on the main thread.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet {
    public abstract void onProcess(long written, long total);

    public abstract void onFailure(QiniuException error);

    public abstract void onSuccess(JSONObject response);
}
