package com.torrelia.tourist.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.torrelia.tourist.R;

public class DownLoaderService extends Service {
    private DownloadManager queue;
    private TaskDao taskDao;

    @Override
    public IBinder onBind(Intent paramIntent) {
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

    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
        if (paramIntent != null) {
            int action = paramIntent.getIntExtra("task_action", -1);
            if (action == 1) {
                String url = paramIntent.getStringExtra("file_url");
                String dir = paramIntent.getStringExtra("file_dir");
                int version = paramIntent.getIntExtra("version", -1);
                if (this.taskDao.hasTask(url)) {
                    Toast
                            .makeText(
                                    getApplicationContext(),
                                    getString(R.string.spot_audio_res_download_exist),
                                    Toast.LENGTH_SHORT).show();
                } else if (version != -1) {
                    DownloadThread task = new DownloadThread(this.taskDao);
                    task.setTask(new DownloadTask(url, dir, version));
                    if (this.taskDao.insertTask(task)) {
                        this.queue.addTask(task);
                        this.queue.submit(task);
                        Toast
                                .makeText(
                                        getApplicationContext(),
                                        getString(R.string.spot_audio_res_download_start),
                                        Toast.LENGTH_SHORT).show();
                        Intent localIntent2 = new Intent("downloader_receiver");
                        localIntent2.putExtra("task_action", action);
                        localIntent2.putExtra("file_url", url);
                        localIntent2
                                .putExtra("task_id", task.getTask().getId());
                        localIntent2.putExtra("version", version);
                        sendBroadcast(localIntent2);
                    } else {
                        Toast
                                .makeText(getApplicationContext(),
                                        getString(R.string.error_unknow),
                                        Toast.LENGTH_SHORT).show();
                    }

                }
            } else if (action == 2) {
                String url = paramIntent.getStringExtra("file_url");
                if (url != null) {
                    this.queue.removeTask(url);
                    Intent localIntent = new Intent("downloader_receiver");
                    localIntent.putExtra("task_action", action);
                    localIntent.putExtra("file_url", url);
                    sendBroadcast(localIntent);
                }
            }
        }
        return super.onStartCommand(paramIntent, paramInt1, paramInt2);
    }
}
