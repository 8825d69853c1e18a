/*
 * Creates the process-wide TaskDao and DownloadManager once at startup. The DAO is built first
 * because the manager is created with it.
 */
package com.torrelia.tourist.download;

import android.app.Application;

public class MyApplication extends Application {
    private TaskDao taskDao;
    private DownloadManager queue;

    public final DownloadManager getQueue() {
        return this.queue;
    }

    public final TaskDao getTaskDao() {
        return this.taskDao;
    }

    public void onCreate() {
        super.onCreate();
        this.taskDao = TaskDao.getInstance(this);
        this.queue = DownloadManager.getInstance(this.taskDao);
    }
}
