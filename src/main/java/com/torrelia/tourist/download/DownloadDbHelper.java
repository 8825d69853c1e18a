/*
 * Opens the "data.db" SQLite file at schema version 2. It holds one task table with each
 * download's URL, paths, byte counts, state, creation time and version.
 */
package com.torrelia.tourist.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        super(context, "data.db", null, 2);
    }

    public final void onCreate(SQLiteDatabase db) {
        db
                .execSQL("CREATE TABLE IF NOT EXISTS task(id INTEGER PRIMARY KEY AUTOINCREMENT, file_url VARCHAR, file_path VARCHAR,file_dir VARCHAR,file_name VARCHAR,length INTEGER,downed_len INTEGER,unzip_dir VARCHAR,state INTEGER,create_time VARCHAR,version INTEGER)");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 1 to version 2 is handled, by adding the version column that
        // onCreate already includes on a fresh install.
        if ((oldVersion == 1) && (newVersion == 2)) {
            db
                    .execSQL("alter table [task] add [version] INTEGER");
        }
    }
}
