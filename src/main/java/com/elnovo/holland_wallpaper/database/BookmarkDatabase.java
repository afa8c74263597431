/*
 * Stores bookmarked poster URLs with their tab numbers in one SQLite table, through a single
 * helper shared across the process. insert and delete change rows one at a time. getUrls reads
 * back the whole URL column, which BookmarkViewModel loads into BookmarkRepository. Every call
 * opens the database on the calling thread.
 */
package com.elnovo.holland_wallpaper.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/** The app's bookmark table. A URL is stored once: adding it again throws. */
public class BookmarkDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "bookmark";
    private static BookmarkDatabase instance;

    public static synchronized BookmarkDatabase getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the shared instance from retaining an
            // activity.
            instance = new BookmarkDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private BookmarkDatabase(Context context) {
        super(context, "bookmark.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on url is what makes a second insert of the same URL fail.
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY NOT NULL, tab_number INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored bookmark and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void insert(BookmarkEntry entry) {
        ContentValues values = new ContentValues();
        values.put("url", entry.getUrl());
        values.put("tab_number", entry.getTabNumber());
        // On a duplicate URL, insertOrThrow raises SQLException instead of returning -1, and
        // BookmarkViewModel turns that into its error value.
        getWritableDatabase().insertOrThrow(TABLE, null, values);
    }

    public void delete(BookmarkEntry entry) {
        // Matches on the URL alone; the tab number plays no part, and a URL that isn't stored
        // deletes nothing.
        getWritableDatabase().delete(TABLE, "url = ?", new String[] {entry.getUrl()});
    }

    public Set<String> getUrls() {
        Set<String> urls = new HashSet<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"url"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                urls.add(cursor.getString(0));
            }
        }
        return urls;
    }
}
