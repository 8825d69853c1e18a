// Stand-in for the photo-upload client's error value (obfuscated name g): the HTTP status (0 when the
// request never got an answer) and a message.
package com.a.d;

public final class g {
    public final int a;
    public final String b;

    public g(int statusCode, String message) {
        this.a = statusCode;
        this.b = message;
    }

    @Override
    public String toString() {
        return "upload error " + a + ": " + b;
    }
}
