/*
 * Callbacks that a DownloadThread's handler invokes as a download starts, progresses and ends.
 */
package com.torrelia.tourist.download;

public interface DownloadListener {
    void onStart();

    void onProgress(int downedLen, int length);

    void onFinish();
}
