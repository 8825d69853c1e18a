/*
 * Downloads one task's URL into its file, then unzips it into the task's directory once the byte
 * count reaches the total. When bytes are already saved, it resumes with an HTTP Range request.
 * Progress is stored through TaskDao after every chunk and posted to DownloadHandler, which calls
 * the listener on the handler's thread. The loop re-reads the task's state on every chunk, so
 * pause() from another thread stops it after the current read.
 */
package com.torrelia.tourist.download;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadThread extends Thread {
    private DownloadTask task;
    /**
     * Built with the no-arg Handler constructor when the thread object is created. It therefore
     * binds to the creating thread's looper, and that thread must have one.
     */
    Handler handler = new DownloadHandler(this);
    DownloadListener listener;
    private TaskDao taskDao;

    public DownloadThread(TaskDao taskDao) {
        this.taskDao = taskDao;
    }

    /**
     * Called from the worker thread; the handler processes the message on its own looper thread.
     */
    private void postMessage(int what, int arg1, int arg2) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        this.handler.sendMessage(msg);
    }

    /**
     * Only changes the state. The running loop sees it on its next check, closes the file and
     * leaves the partial length saved for a later resume.
     */
    public final void pause() {
        this.task.setState(2);
    }

    public final void setTask(DownloadTask task) {
        this.task = task;
    }

    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public final DownloadTask getTask() {
        return this.task;
    }

    // Task states: 0 running, 2 paused, 3 finished.
    // Messages: 0 start, 1 progress, 2 finish.
    @SuppressWarnings({"resource"})
    public final void run() {
        this.task.setState(0);
        postMessage(0, 0, 0);
        HttpURLConnection con = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            File dir = new File(this.task.getDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(this.task.getFilePath());
            if (!file.exists()) {
                file.createNewFile();
            }
            URL url = new URL(this.task.getUrl());
            con = (HttpURLConnection) url.openConnection();
            con.setAllowUserInteraction(true);
            // Resuming with 400 of 1000 bytes saved sends "bytes=400-" and writes into the file
            // from offset 400.
            if (this.task.getDownedLen() > 0) {
                String range = "bytes=" + this.task.getDownedLen() + "-";
                con.setRequestProperty("Range", range);
            } else if (file.exists()) {
                file.delete();
                file.createNewFile();
            }
            con.setReadTimeout(15000);
            con.setConnectTimeout(15000);
            // throws on an error reply, whose length must not become the file's
            is = con.getInputStream();
            int length = con.getContentLength();
            // Only the first response sets the total. A ranged response reports just the remaining
            // bytes (600 in the example above), which must not replace 1000.
            if (this.task.getLength() == 0) {
                this.task.setLength(length);
            }
            byte[] buffer = new byte[8192];
            int len = 0;
            raf = new RandomAccessFile(file, "rw");
            raf.seek(this.task.getDownedLen());
            int downed = this.task.getDownedLen();
            while (true) {
                if (this.task.getState() == 0
                        && (len = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    this.task.setDownedLen(downed += len);
                    // The row is rewritten after every 8 KB chunk, so the stored length follows
                    // the file closely and a later resume starts near where this run stopped.
                    this.taskDao.updateTask(this);
                    postMessage(1, downed,
                            this.task.getLength());
                    continue;
                }
                raf.close();
                is.close();
                // Reaching the total unpacks the archive and marks the task finished (3). Stopping
                // short, whether from a pause or a stream that ended early, leaves it paused (2).
                if (this.task.getDownedLen() == this.task.getLength()) {
                    ZipUtil.unzip(this.task.getFilePath(),
                            this.task.getDir());
                    this.task.setState(3);
                    this.task.setUnzipDir(this.task.getDir());
                } else {
                    this.task.setState(2);
                }
                this.taskDao.updateTask(this);
                postMessage(2,
                        this.task.getDownedLen(), this.task.getLength());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the task is marked paused in memory only. Its row keeps state 0 from the
            // last chunk update, and loadTasks turns that into 2 on the next load.
            this.task.setState(2);
            postMessage(2,
                    this.task.getDownedLen(), this.task.getLength());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            if (con != null)
                con.disconnect();
        }
    }
}
