/*
 * Shared helpers for the detail-screen tests. They build poster URLs, launch DetailSlideActivity
 * with a tab and an optional starting poster, poll the main looper until a condition holds, pick a
 * wallpaper option, and turn the pager to a page. Every wait goes through waitFor, so all of them
 * share its ten-second limit.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elnovo.holland_wallpaper.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Launches the detail screen with the stand-in poster server's lists, and waits for its answers. */
final class Screen {

    static String poster(int number) {
        // The number becomes the file name, so poster(3) ends in images/3.png.
        return "http://localhost:8080/images/" + number + ".png";
    }

    /** Tab 0/tabNumber opened at posterUrl (null: no posterCode), once its posters have arrived. */
    static ActivityController<DetailSlideActivity> launch(int tabNumber, String posterUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailSlideActivity.class)
                .putExtra("tabNumber", tabNumber);
        if (posterUrl != null) {
            // The activity finds its starting page by comparing this value with each PosterItem's
            // hashCode, which is the URL's own hash.
            intent.putExtra("posterCode", posterUrl.hashCode());
        }
        ActivityController<DetailSlideActivity> controller =
                Robolectric.buildActivity(DetailSlideActivity.class, intent).setup();
        // The loading view going GONE shows that the poster list has arrived and been displayed.
        waitFor(() -> controller.get().binding.loadingView.getVisibility() == View.GONE);
        return controller;
    }

    static DetailSlideActivity open(int tabNumber, String posterUrl) {
        return launch(tabNumber, posterUrl).get();
    }

    static void waitFor(BooleanSupplier done) {
        // At most 400 rounds of 25 ms, about ten seconds. The condition is checked before each
        // round, so one that is already true returns without idling.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Taps the wallpaper button on the page at position, then the dialog's option. */
    static void choose(DetailSlideActivity activity, int position, int option) {
        ((PosterViewHolder) page(activity, position)).wallpaperButton.performClick();
        // Must keep WallpaperDialog's button order, so that option equals the index its listener
        // reports.
        int[] buttons = {R.id.homeScreenButton, R.id.lockScreenButton, R.id.bothScreensButton, R.id.shareButton};
        activity.wallpaperDialog.findViewById(buttons[option]).performClick();
    }

    /** Turns the pager to position and returns that page's holder. */
    static RecyclerView.ViewHolder page(DetailSlideActivity activity, int position) {
        // false turns the page without animation, so one idle is enough to lay it out.
        activity.binding.viewPager.setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        // ViewPager2 keeps its pages in a RecyclerView that is its first child. The holder is null
        // if that position isn't laid out.
        return ((RecyclerView) activity.binding.viewPager.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }
}
