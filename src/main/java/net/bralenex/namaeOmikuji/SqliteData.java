/*
 * Keeps button link accesses waiting to be sent, one row per access with the button name and date,
 * in the app's own database. The table is created the first time the database is opened. Each
 * insert opens the database and closes the helper again.
 */
package net.bralenex.namaeOmikuji;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * アプリ内のデータ(送信待ちのボタンリンクアクセス)
 */
public class SqliteData extends SQLiteOpenHelper {
    private static final String DB_NAME = "namaeOmikuji.db";
    private static final int DB_VERSION = 1;

    private SqliteData(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static SqliteData getInstance(Context context, AssetManager assetManager) {
        return new SqliteData(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns _id, and it increases with each insert.
        db.execSQL("CREATE TABLE BUTTONLINKACCESSTEMP (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " BUTTONNAME TEXT, YEAR INTEGER, MONTH INTEGER, DAY INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * ボタンリンクアクセス一時DBにインサート
     */
    public void insertButtonLinkAccessTemp(String buttonName, int year, int month, int day) {
        ContentValues values = new ContentValues();
        values.put("BUTTONNAME", buttonName);
        values.put("YEAR", year);
        values.put("MONTH", month);
        values.put("DAY", day);
        SQLiteDatabase db = getWritableDatabase();
        db.insert("BUTTONLINKACCESSTEMP", null, values);
        // Because the helper is closed here, every insert reopens the database, and callers do not
        // close it after inserting.
        close();
    }
}
