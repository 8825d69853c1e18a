// Stand-in for the photo-upload client's input wrapper (obfuscated name c): a(Context, InputStream)
// reads the stream into memory for the upload.
package com.a.d;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class c {
    final byte[] data;

    private c(byte[] data) {
        this.data = data;
    }

    public static c a(Context context, InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            return null;
        }
        return new c(out.toByteArray());
    }

    public byte[] a() {
        return data;
    }
}
