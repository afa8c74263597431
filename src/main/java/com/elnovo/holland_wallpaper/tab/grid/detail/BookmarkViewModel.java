/*
 * Runs bookmark inserts and deletes one at a time on a background thread and updates
 * BookmarkRepository after each database write succeeds. Results come back through two LiveData
 * values. setDatabase must run before addBookmark or removeBookmark, because the queued writes use
 * the database field it sets.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import android.database.SQLException;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elnovo.holland_wallpaper.database.BookmarkDatabase;
import com.elnovo.holland_wallpaper.database.BookmarkEntry;
import com.elnovo.holland_wallpaper.database.BookmarkRepository;
import com.elnovo.holland_wallpaper.tab.grid.PosterItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes bookmarks off the main thread. Each stored change comes back as a PosterItem with its new
 * flag, and each failed write as its Throwable.
 */
public class BookmarkViewModel extends ViewModel {

    private final MutableLiveData<PosterItem> bookmarkChanged = new MutableLiveData<>();
    private final MutableLiveData<Throwable> error = new MutableLiveData<>();
    /**
     * A single thread applies writes strictly in call order, so an add followed by a remove of the
     * same URL happens in that order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private BookmarkDatabase database;

    public void setDatabase(BookmarkDatabase database) {
        this.database = database;
        // Reads every stored URL on the calling thread and replaces the repository set, so from
        // here on isBookmarked matches the database.
        BookmarkRepository.getInstance().setAll(database.getUrls());
    }

    public void addBookmark(BookmarkEntry entry) {
        write(entry, true);
    }

    public void removeBookmark(BookmarkEntry entry) {
        write(entry, false);
    }

    private void write(BookmarkEntry entry, boolean bookmarked) {
        executor.execute(() -> {
            try {
                if (bookmarked) {
                    database.insert(entry);
                    // The repository changes only after the database call returns, so a failed
                    // write leaves it untouched.
                    BookmarkRepository.getInstance().add(entry.getUrl());
                } else {
                    database.delete(entry);
                    BookmarkRepository.getInstance().remove(entry.getUrl());
                }
                // A new item that equals, by URL, any list item for the same poster, so observers
                // can find the matching item with indexOf.
                PosterItem item = new PosterItem(entry.getUrl());
                item.setBookmarked(bookmarked);
                // postValue keeps only the latest value until the main thread reads it, so changes
                // stored in quick succession may arrive as one.
                bookmarkChanged.postValue(item);
            } catch (SQLException e) {
                error.postValue(e);
            }
        });
    }

    public LiveData<PosterItem> getBookmarkChanged() {
        return bookmarkChanged;
    }

    public LiveData<Throwable> getError() {
        return error;
    }

    @Override
    protected void onCleared() {
        // shutdown refuses new work but lets writes already queued finish.
        executor.shutdown();
    }
}
