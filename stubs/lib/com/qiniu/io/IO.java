// Stand-in for the photo-upload client's entry point: put(uptoken, key, data, extra, callback) POSTs the bytes on a background thread to <tourist.server>/upload?token=..&key=.. (the stub
// server's upload host) and hands the JSON answer to the callback on the main thread.
// UNDEFINED_KEY (null): the host then names the file itself.
package com.qiniu.io;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.InputStreamAt;
import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class IO {
    public static String UNDEFINED_KEY = null;

    private IO() {
    }

    /**
     * Extra is never read here, so its params are not sent; the library sends them along with the
     * upload.
     */
    public static void put(final String uptoken, final String key, final InputStreamAt data, final PutExtra extra,
            final JSONObjectRet callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String body;
                try {
                    byte[] bytes = data.readAll();
                    URL url = new URL(System.getProperty("tourist.server") + "/upload?token="
                            + URLEncoder.encode(uptoken == null ? "" : uptoken, "UTF-8")
                            + "&key=" + URLEncoder.encode(key == null ? "" : key, "UTF-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    conn.setFixedLengthStreamingMode(bytes.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(bytes);
                    out.close();
                    final long total = bytes.length;
                    // Progress is reported once, with written equal to total, after the whole body
                    // has gone out; the library reports it as the bytes are sent.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProcess(total, total);
                        }
                    });
                    status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream text = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                        text.write(buffer, 0, n);
                    }
                    body = text.toString("UTF-8");
                    conn.disconnect();
                    if (status / 100 == 2) {
                        final JSONObject json = new JSONObject(body);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(json);
                            }
                        });
                        return;
                    }
                } catch (Exception e) {
                    body = String.valueOf(e);
                }
                final QiniuException error = new QiniuException(status, body);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(error);
                    }
                });
            }
        }).start();
    }
}
