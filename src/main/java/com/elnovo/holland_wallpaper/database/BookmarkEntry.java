/*
 * An immutable pair of a poster URL and its tab number, in the shape of the row BookmarkDatabase
 * inserts; delete reads only the URL.
 */
package com.elnovo.holland_wallpaper.database;

/** A bookmarked poster: its URL and the tab it belongs to. */
public class BookmarkEntry {

    private final String url;
    private final int tabNumber;

    public BookmarkEntry(String url, int tabNumber) {
        this.url = url;
        this.tabNumber = tabNumber;
    }

    public String getUrl() {
        return url;
    }

    public int getTabNumber() {
        return tabNumber;
    }
}
