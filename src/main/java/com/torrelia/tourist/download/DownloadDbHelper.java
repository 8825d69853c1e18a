package com.torrelia.tourist.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context paramContext) {
        super(paramContext, "data.db", null, 2);
    }

    public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS task(id INTEGER PRIMARY KEY AUTOINCREMENT, file_url VARCHAR, file_path VARCHAR,file_dir VARCHAR,file_name VARCHAR,length INTEGER,downed_len INTEGER,unzip_dir VARCHAR,state INTEGER,create_time VARCHAR,version INTEGER)");
    }

    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        if ((paramInt1 == 1) && (paramInt2 == 2)) {
            paramSQLiteDatabase
                    .execSQL("alter table [task] add [version] INTEGER");
        }
    }
}
