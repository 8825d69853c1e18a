/*
 * Runs as a started service that turns intents into download jobs. Action 1 records a new task
 * through the shared TaskDao and hands its DownloadThread to the shared DownloadManager. Action 2
 * removes a task by URL. Both paths announce the result with a "downloader_receiver" broadcast
 * that carries the action and the URL. The DAO and the manager come from MyApplication, so every
 * component shares one database connection and one queue.
 */
package com.torrelia.tourist.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.torrelia.tourist.R;

public class DownLoaderService extends Service {
    private DownloadManager queue;
    private TaskDao taskDao;

    /**
     * Binding is refused by returning null, so the service is only driven through startService
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        MyApplication application = (MyApplication) getApplication();
        this.taskDao = application.getTaskDao();
        this.queue = application.getQueue();
    }

    public void onDestroy() {
        super.onDestroy();
        this.taskDao.close();
    }

    /**
     * Reads the extras "task_action" (1 adds, 2 removes, any other value is ignored), "file_url",
     * "file_dir" and "version".
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the default sticky return value can deliver when the service
        // restarts, does nothing.
        if (intent != null) {
            int action = intent.getIntExtra("task_action", -1);
            if (action == 1) {
                String url = intent.getStringExtra("file_url");
                String dir = intent.getStringExtra("file_dir");
                int version = intent.getIntExtra("version", -1);
                // A URL already in the table is reported as existing and is not queued again,
                // whatever its state.
                if (this.taskDao.hasTask(url)) {
                    Toast
                            .makeText(
                                    getApplicationContext(),
                                    getString(R.string.spot_audio_res_download_exist),
                                    Toast.LENGTH_SHORT).show();
                } else if (version != -1) {
                    // A missing version extra (-1) drops the request silently, with no toast. The
                    // thread object is created here on the main thread, so its DownloadHandler
                    // delivers listener callbacks there.
                    DownloadThread task = new DownloadThread(this.taskDao);
                    task.setTask(new DownloadTask(url, dir, version));
                    // The row must be inserted before queueing, because insertTask writes the
                    // generated row id into the task. The broadcast's task_id and later updateTask
                    // calls rely on that id.
                    if (this.taskDao.insertTask(task)) {
                        this.queue.addTask(task);
                        this.queue.submit(task);
                        Toast
                                .makeText(
                                        getApplicationContext(),
                                        getString(R.string.spot_audio_res_download_start),
                                        Toast.LENGTH_SHORT).show();
                        Intent broadcast = new Intent("downloader_receiver");
                        broadcast.putExtra("task_action", action);
                        broadcast.putExtra("file_url", url);
                        broadcast
                                .putExtra("task_id", task.getTask().getId());
                        broadcast.putExtra("version", version);
                        sendBroadcast(broadcast);
                    } else {
                        Toast
                                .makeText(getApplicationContext(),
                                        getString(R.string.error_unknow),
                                        Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (action == 2) {
                String url = intent.getStringExtra("file_url");
                if (url != null) {
                    // Removal is keyed only on the URL. A missing URL does nothing and sends no
                    // broadcast.
                    this.queue.removeTask(url);
                    Intent broadcast = new Intent("downloader_receiver");
                    broadcast.putExtra("task_action", action);
                    broadcast.putExtra("file_url", url);
                    sendBroadcast(broadcast);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
