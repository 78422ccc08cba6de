/*
 * Wraps a SQLiteDatabase opened read-write from a file under path, seeded once from the bundled
 * asset of the same name. open() must run before any query method, because they all use db, which
 * stays null until then; close() likewise needs a prior open(). The query helpers return raw
 * cursors that the caller must close. updateValuesInTable builds a single-column equality filter.
 */
package com.cyreto.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database file shipped in the app's assets. The first open copies assets/name to
 * path + name; later opens use that copy, so changes made through the adapter are kept.
 */
public class DBAdapter {
    private final Context context;
    private final String name;
    private final String path;
    private SQLiteDatabase db;

    public DBAdapter(Context context, String name, int version, String path) {
        // Nothing is opened here; the file is located, and copied if needed, only in open().
        this.context = context;
        this.name = name;
        this.path = path;
    }

    public void open() {
        File file = new File(path, name);
        // An existing file is never replaced, so a changed asset does not reach a device that
        // already holds a copy.
        if (!file.exists()) {
            copyFromAssets(file);
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private void copyFromAssets(File file) {
        // Creates the whole directory chain first, because FileOutputStream does not create
        // missing parent directories.
        file.getParentFile().mkdirs();
        try {
            InputStream in = context.getAssets().open(name);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            // Removes the partial copy so the next open() retries the copy instead of opening a
            // truncated file.
            file.delete();
            // Rethrown unchecked, so callers of open() see the failure without declaring
            // IOException.
            throw new RuntimeException("Cannot copy the database " + name + " from the assets", e);
        }
    }

    public void close() {
        db.close();
    }

    public boolean isOpened() {
        // False before open(), after close(), or when the database was closed by other code.
        return db != null && db.isOpen();
    }

    public Cursor selectAll(String table) {
        // Every column and row of the table, with no ordering.
        return db.query(table, null, null, null, null, null, null);
    }

    public Cursor execRawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    /**
     * Updates the rows whose column equals whereArgs[0].
     */
    public int updateValuesInTable(String table, ContentValues values, String column, String[] whereArgs) {
        // Example: column id with whereArgs {"5"} runs UPDATE table SET ... WHERE id = ? bound to
        // 5, and returns the number of rows changed.
        return db.update(table, values, column + " = ?", whereArgs);
    }
}
