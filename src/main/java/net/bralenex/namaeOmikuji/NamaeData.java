/*
 * Opens the name database that ships as the namae.db asset. The asset is copied into the app's
 * database folder the first time a readable database is asked for. Each getInstance builds a new
 * helper on the application context, so the copy is guarded by a lock on the class rather than on
 * one helper.
 */
package net.bralenex.namaeOmikuji;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 名前データ(NAMAEOMIKUJI テーブル)
 * The database ships as the asset namae.db and is copied to the app's database folder on first
 * use. Each getInstance gives a helper that the caller closes after its query.
 */
public class NamaeData extends SQLiteOpenHelper {
    private static final String DB_NAME = "namae.db";
    private static final int DB_VERSION = 1;

    private final Context context;
    private final AssetManager assetManager;

    private NamaeData(Context context, AssetManager assetManager) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        this.assetManager = assetManager;
    }

    public static NamaeData getInstance(Context context, AssetManager assetManager) {
        return new NamaeData(context.getApplicationContext(), assetManager);
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        File dbFile = context.getDatabasePath(DB_NAME);
        // The existence check is inside the class lock, so a second caller waits and then finds
        // the finished file instead of copying again.
        synchronized (NamaeData.class) {
            if (!dbFile.exists()) {
                copyDatabase(dbFile);
            }
        }
        return super.getReadableDatabase();
    }

    /** アセットのDBをコピー */
    private void copyDatabase(File dbFile) {
        // The copy is written to a .tmp file and renamed at the end, so a failed copy leaves no
        // partial namae.db to be opened as if complete; the next call copies again.
        File tmp = new File(dbFile.getPath() + ".tmp");
        // FileOutputStream does not create folders, and the database folder may not exist yet on a
        // fresh install.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = assetManager.open(DB_NAME); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            throw new IllegalStateException("名前データをコピーできません", e);
        }
        tmp.renameTo(dbFile);
    }

    /**
     * Empty because the tables come with the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
