/*
 * Relays a DownloadThread's messages to its listener on the thread whose looper the handler was
 * created on. Message 0 calls onStart, 1 calls onProgress with arg1 as bytes done and arg2 as the
 * total, and 2 calls onFinish.
 */
package com.torrelia.tourist.download;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler {
    final DownloadThread thread;

    DownloadHandler(DownloadThread thread) {
        this.thread = thread;
    }

    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                // The listener is read when each message is delivered, so one set after the thread
                // starts still gets later messages. With no listener set, the message is dropped.
                if(this.thread.listener != null) {
                    this.thread.listener.onStart();
                }
                break;
            case 1:
                if(this.thread.listener != null) {
                    this.thread.listener.onProgress(msg.arg1, msg.arg2);
                }
                break;
            case 2:
                if(this.thread.listener != null) {
                    this.thread.listener.onFinish();
                }
        }

    }
}
