// Stand-in for the photo-upload client's error value: the HTTP status (0 when the
// request never got an answer) and a message.
package com.qiniu.utils;

public final class QiniuException {
    public final int code;
    public final String reason;

    public QiniuException(int statusCode, String message) {
        this.code = statusCode;
        this.reason = message;
    }

    @Override
    public String toString() {
        return "upload error " + code + ": " + reason;
    }
}
