// Stand-in for the photo-upload client's input wrapper: fromInputStream(Context, InputStream)
// reads the stream into memory for the upload.
package com.qiniu.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class InputStreamAt {
    final byte[] data;

    private InputStreamAt(byte[] data) {
        this.data = data;
    }

    public static InputStreamAt fromInputStream(Context context, InputStream in) {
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
        return new InputStreamAt(out.toByteArray());
    }

    public byte[] readAll() {
        return data;
    }
}
