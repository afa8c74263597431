/*
 * Covers the pager's poster behaviour: the page it opens on, the guide overlay's timeout, and a
 * tab whose list never arrives. It also covers image loading with pull to refresh, the long-press
 * copy and report flow, and the close button. Each test opens its own activity, mostly through
 * Screen, which waits until the list has arrived.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import static android.os.Looper.getMainLooper;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.open;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.page;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.poster;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PosterJobsTest {

    @Test
    public void opensOnFirstPosterAndHidesGuideAfterThreeSeconds() {
        DetailSlideActivity activity = open(0, null);

        // Tab 0's list has eight posters, and without a posterCode the pager opens on the first
        // one.
        assertEquals(8, activity.binding.viewPager.getAdapter().getItemCount());
        assertEquals(0, activity.binding.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.binding.guideView.getVisibility());
        // Moves the main looper's clock forward by three seconds, which runs the delayed hide.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.INVISIBLE, activity.binding.guideView.getVisibility());
    }

    @Test
    public void opensOnThePosterWhoseHashIsThePosterCode() {
        // poster(3) is the third line of tab 0, so its hash selects index 2.
        assertEquals(2, open(0, poster(3)).binding.viewPager.getCurrentItem());
    }

    @Test
    public void tabWithoutListKeepsLoadingView() throws InterruptedException {
        // Built directly rather than through Screen, whose wait for the loading view to go would
        // fail here.
        DetailSlideActivity missing = Robolectric.buildActivity(DetailSlideActivity.class,
                new Intent().putExtra("tabNumber", 9)).setup().get();
        // Gives the background read time to fail before the posted work is run.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();

        assertEquals(View.VISIBLE, missing.binding.loadingView.getVisibility());
        assertEquals(0, missing.binding.viewPager.getAdapter().getItemCount());
    }

    @Test
    public void pageShowsPosterAndPullToRefreshStopsSpinner() throws Exception {
        PosterViewHolder holder = (PosterViewHolder) page(open(0, null), 0);
        // The image arrives asynchronously, so this waits until the view holds a decoded bitmap.
        waitFor(() -> holder.imageView.getDrawable() instanceof BitmapDrawable);

        // The listener field is private, so reflection reads it to trigger a refresh without a
        // real swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        holder.swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(holder.swipeRefresh)).onRefresh();
        // The refresh handler must clear the spinner that was started.
        assertFalse(holder.swipeRefresh.isRefreshing());
    }

    @Test
    public void longPressCopiesUrlAndReportSendsEmail() {
        DetailSlideActivity activity = open(0, null);
        PosterViewHolder holder = (PosterViewHolder) page(activity, 1);

        // true means the long press was handled.
        assertTrue(holder.imageView.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Page 1 of tab 0 is poster(2), and its URL goes on the clipboard under the label Poster.
        assertEquals("Poster", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals(poster(2), clipboard.getPrimaryClip().getItemAt(0).getText());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog that follows shows the same URL as its message.
        assertEquals(poster(2), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The email text ends with the URL being reported.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(poster(2)));
    }

    @Test
    public void closeButtonFinishes() {
        DetailSlideActivity activity = open(0, null);
        activity.binding.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
