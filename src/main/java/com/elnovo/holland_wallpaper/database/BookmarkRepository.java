/*
 * Keeps the bookmarked URLs in a set shared across the process, so screens can check a poster
 * without a query. BookmarkViewModel replaces the set in setDatabase and updates it after each
 * stored write.
 */
package com.elnovo.holland_wallpaper.database;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The bookmarked URLs in memory, filled from BookmarkDatabase and kept current by each write. */
public class BookmarkRepository {

    private static final BookmarkRepository instance = new BookmarkRepository();
    /**
     * A concurrent set, because writes come from the view model's executor thread while reads may
     * happen on other threads.
     */
    private final Set<String> urls = ConcurrentHashMap.newKeySet();

    public static BookmarkRepository getInstance() {
        return instance;
    }

    public boolean isBookmarked(String url) {
        return urls.contains(url);
    }

    public void setAll(Collection<String> bookmarked) {
        urls.clear();
        urls.addAll(bookmarked);
    }

    public void add(String url) {
        urls.add(url);
    }

    public void remove(String url) {
        urls.remove(url);
    }
}
