/*
 * Maps DownloadTask objects to rows of the task table through one writable database, opened when
 * the singleton is first created. loadTasks rebuilds a DownloadThread for each stored row and
 * drops finished tasks whose unpacked content is gone. insertTask adds a row keyed by URL and
 * fills in the generated id, and updateTask rewrites a row by that id. Every thread built here
 * shares this DAO, so all progress writes go through the same connection.
 */
package com.torrelia.tourist.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class TaskDao {
    private DownloadDbHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Static so that every caller shares one connection. The first context passed to getInstance
     * is the one that is kept.
     */
    private static TaskDao instance;

    private TaskDao(Context context) {
        this.dbHelper = new DownloadDbHelper(context);
        // Opening for writing here creates the file, or runs onUpgrade, before any query.
        this.database = this.dbHelper.getWritableDatabase();
    }

    public static TaskDao getInstance(Context context) {
        if (instance == null) {
            instance = new TaskDao(context);
        }
        return instance;
    }

    /**
     * Returns a raw list whose elements are DownloadThread objects that are not started and have
     * no listener set.
     */
    public final ArrayList loadTasks() {
        Cursor cursor = this.database.rawQuery("select * from task", null);
        ArrayList list = new ArrayList();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String filename = cursor.getString(cursor
                    .getColumnIndex("file_name"));
            String filepath = cursor.getString(cursor
                    .getColumnIndex("file_path"));
            String filedir = cursor.getString(cursor
                    .getColumnIndex("file_dir"));
            String fileurl = cursor
                    .getString(cursor.getColumnIndex("file_url"));
            String createtime = cursor.getString(cursor
                    .getColumnIndex("create_time"));
            int downedLen = cursor.getInt(cursor.getColumnIndex("downed_len"));
            int length = cursor.getInt(cursor.getColumnIndex("length"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            int version = cursor.getInt(cursor.getColumnIndex("version"));
            // dir is joined with no separator, matching DownloadTask, which builds paths from a
            // dir that ends in one.
            File indexFile = new File(filedir + "vtour/index.html");
            // only a finished task whose unpacked panorama is gone is dropped
            if (state != 3 || indexFile.exists()) {
                DownloadTask task = new DownloadTask();
                task.setLength(length);
                task.setId(id);
                task.setFileName(filename);
                task.setFilePath(filepath);
                task.setDir(filedir);
                task.setUrl(fileurl);
                task.setDownedLen(downedLen);
                task.setCreateTime(createtime);
                // nothing runs after a restart: a task left running is paused
                task.setState(state == 0 ? 2 : state);
                task.setVersion(version);
                DownloadThread downloadThread = new DownloadThread(this);
                downloadThread.setTask(task);
                list.add(downloadThread);
            } else {
                // The row is removed by URL, and the downloaded archive file is deleted as well.
                database.delete("task", "file_url=?", new String[]{fileurl});
                File file = new File(filepath);
                if (file.exists())
                    file.delete();
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Returns false without writing when a row with the same URL exists or the insert fails. On
     * success the new row id becomes the task id, which updateTask later matches on.
     */
    public final boolean insertTask(DownloadThread thread) {
        boolean flag = true;
        DownloadTask downloadTask = thread.getTask();
        Cursor cursor = this.database
                .rawQuery("select id from task where file_url=? limit 1",
                        new String[]{downloadTask.getUrl()});
        if (!cursor.moveToFirst()) {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("file_name", downloadTask.getFileName());
            contentvalues.put("file_path", downloadTask.getFilePath());
            contentvalues.put("file_url", downloadTask.getUrl());
            contentvalues.put("file_dir", downloadTask.getDir());
            // A new row starts paused (2). downed_len and length stay NULL, which getInt reads
            // back as 0, until the running thread fills them in through updateTask.
            contentvalues.put("state", Integer.valueOf(2));
            contentvalues.put("version", Integer.valueOf(downloadTask.getVersion()));
            Date date = new Date();
            // create_time is stored as local-time text in yyyy-MM-dd HH:mm:ss form.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateString = simpledateformat.format(date);
            contentvalues.put("create_time", dateString);
            long rowId = this.database.insert("task", null, contentvalues);
            cursor.close();
            if (rowId != -1)
                downloadTask.setId((int) rowId);
            else
                flag = false;
        } else {
            cursor.close();
            flag = false;
        }
        return flag;
    }

    /**
     * True when any row has this URL, whatever its state; the service relies on this to reject
     * repeat requests.
     */
    public final boolean hasTask(String url) {
        boolean flag = true;
        Cursor cursor = this.database.rawQuery(
                "select 1 from task where file_url=?", new String[]{url});
        if (!cursor.moveToFirst()) {
            flag = false;
        }
        cursor.close();
        return flag;
    }

    public final void close() {
        this.database.close();
    }

    public final boolean deleteTask(DownloadThread thread) {
        if (this.database.delete("task", "file_url=?",
                new String[]{thread.getTask().getUrl()}) != -1) {
            return true;
        }
        return false;
    }

    /**
     * Writes every column except id and create_time from the thread's task, matching the row by
     * id. A task whose id was never set stays at 0 and matches no row, because AUTOINCREMENT ids
     * start at 1.
     */
    public final boolean updateTask(DownloadThread thread) {
        DownloadTask downloadTask = thread.getTask();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("file_name", downloadTask.getFileName());
        contentvalues.put("file_path", downloadTask.getFilePath());
        contentvalues.put("file_url", downloadTask.getUrl());
        contentvalues.put("file_dir", downloadTask.getDir());
        contentvalues.put("state", downloadTask.getState());
        contentvalues.put("downed_len", downloadTask.getDownedLen());
        contentvalues.put("length", downloadTask.getLength());
        contentvalues.put("unzip_dir", downloadTask.getUnzipDir());
        contentvalues.put("version", downloadTask.getVersion());

        if (database.update("task", contentvalues, "id=?",
                new String[]{String.valueOf(downloadTask.getId())}) != -1) {
            return true;
        }
        return false;
    }
}
