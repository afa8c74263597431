/*
 * Tests bookmarking through the pager's like button. A tap must change the icon, write one row
 * with the tab's number, survive a relaunch, and be undone by a second tap. A duplicate insert
 * must show an error toast. The table is read directly to see what was stored.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.launch;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.page;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.poster;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ImageView;

import com.elnovo.holland_wallpaper.R;
import com.elnovo.holland_wallpaper.database.BookmarkDatabase;
import com.elnovo.holland_wallpaper.database.BookmarkRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BookmarkJobTest {
    // The database outlives each test here, so each test bookmarks posters of its own.

    /** The like icon of the page at position; a changed page may be bound to a new holder. */
    private static int icon(DetailSlideActivity activity, int position) {
        ImageView button = ((PosterViewHolder) page(activity, position)).likeButton;
        // The shadow records which drawable resource the icon was created from, so ic_like and
        // ic_unlike can be told apart.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** The tab numbers stored for url, one per row. */
    private static String stored(DetailSlideActivity activity, String url) {
        StringBuilder tabs = new StringBuilder();
        try (Cursor cursor = BookmarkDatabase.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT tab_number FROM bookmark WHERE url = ?", new String[] {url})) {
            while (cursor.moveToNext()) {
                tabs.append(cursor.getInt(0));
            }
        }
        return tabs.toString();
    }

    @Test
    public void likeStoresBookmarkThatSurvivesRestartAndUnlikeRemovesIt() {
        ActivityController<DetailSlideActivity> first = launch(1, null);
        // Page 0 of tab 1 is poster(1), which starts out unliked.
        assertEquals(R.drawable.ic_unlike, icon(first.get(), 0));

        ((PosterViewHolder) page(first.get(), 0)).likeButton.performClick();
        // Polled, because the write runs on another thread.
        waitFor(() -> icon(first.get(), 0) == R.drawable.ic_like);
        // One row with tab number 1.
        assertEquals("1", stored(first.get(), poster(1)));

        // Takes the first activity through the rest of its lifecycle before the relaunch.
        first.pause().stop().destroy();
        BookmarkRepository.getInstance().setAll(Collections.emptySet()); // a new process starts empty
        DetailSlideActivity again = launch(1, null).get();
        // Liked again only because the relaunch reloads the set from the database.
        assertEquals(R.drawable.ic_like, icon(again, 0));
        // Page 1 was never tapped, so it stays unliked; the reload brings back only what was
        // stored.
        assertEquals(R.drawable.ic_unlike, icon(again, 1));

        ((PosterViewHolder) page(again, 0)).likeButton.performClick();
        waitFor(() -> icon(again, 0) == R.drawable.ic_unlike);
        // The delete leaves no row for the URL.
        assertEquals("", stored(again, poster(1)));
    }

    @Test
    public void failedWriteShowsToast() {
        DetailSlideActivity activity = launch(0, null).get();
        // Page 2 of tab 0 is poster(3), which the other test here never touches.
        PosterViewHolder holder = (PosterViewHolder) page(activity, 2);

        // Both taps add, since the icon changes only when the first add comes back.
        holder.likeButton.performClick();
        holder.likeButton.performClick();
        waitFor(() -> "A temporary error has occurred.".equals(ShadowToast.getTextOfLatestToast()));
        // The first add stored one row with tab number 0. The second failed on the primary key and
        // added nothing.
        assertEquals("0", stored(activity, poster(3)));
    }
}
