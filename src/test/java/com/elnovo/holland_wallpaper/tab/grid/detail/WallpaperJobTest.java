/*
 * Runs the wallpaper dialog end to end with real image decoding. Each screen option must set the
 * right bitmaps on WallpaperManager, and a failed download must show one error toast and leave the
 * dialog open. Sharing must start a chooser whose stream is the poster's PNG. Posters are told
 * apart by the colour of their centre pixel.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.choose;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.open;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.page;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.elnovo.holland_wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperJobTest {

    private static final int RED = 0xFFE53935; // images/1.png
    private static final int BLUE = 0xFF1E88E5; // images/2.png
    private static final int GREEN = 0xFF43A047; // images/3.png

    /** The centre colour of a served 90x160 poster, or 0 for none. */
    private static int colour(Bitmap bitmap) {
        if (bitmap == null) {
            // 0 stands for a screen with no wallpaper set, which matches none of the poster
            // colours.
            return 0;
        }
        // Checks that the bitmap kept its served size, so the centre pixel at 45, 80 lies inside
        // the picture.
        assertEquals(90 * 160, bitmap.getWidth() * bitmap.getHeight());
        return bitmap.getPixel(45, 80);
    }

    @Test
    public void optionsSetHomeLockAndBothScreens() {
        DetailSlideActivity activity = open(0, null);
        View button = ((PosterViewHolder) page(activity, 0)).wallpaperButton;
        button.performClick();
        // The second tap must not open another dialog, so exactly one is shown.
        button.performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Closed so that each round below opens it afresh through choose.
        activity.wallpaperDialog.dismiss();

        // Options 0, 1, 2 on pages 0, 1, 2: home and lock screens after each.
        int[][] expected = {{RED, 0}, {RED, BLUE}, {GREEN, GREEN}};
        for (int option = 0; option < 3; option++) {
            choose(activity, option, option);
            int toasts = option + 1;
            // Waits for both the toast and the dialog closing, which its owner does after a
            // success.
            waitFor(() -> ShadowToast.shownToastCount() == toasts && !activity.wallpaperDialog.isShowing());
            assertEquals("Set as Wallpaper successfully", ShadowToast.getTextOfLatestToast());
            WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
            assertEquals(expected[option][0], colour(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));
            // Option 0 leaves the lock screen unset, which reads as 0. Option 1 changes only the
            // lock screen, so home stays red. Option 2 sets both screens to green.
            assertEquals(expected[option][1], colour(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK)));
        }
    }

    @Test
    public void missingImageFailsAndTapsWhileBusyAreDropped() throws InterruptedException {
        // Page 16, the last of tab 1's 17 pages, holds the missing URL, so its download fails.
        DetailSlideActivity activity = open(1, "http://localhost:8080/images/missing.png");
        choose(activity, 16, 0);
        // A second home-screen tap while the first download is still running.
        activity.wallpaperDialog.findViewById(R.id.homeScreenButton).performClick();

        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Waits a little after the first toast, so that a second one, if any, would have time to
        // appear.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        // After a failure the dialog stays open for another choice.
        assertTrue(activity.wallpaperDialog.isShowing());
    }

    @Test
    public void shareStartsChooserWithThePng() throws Exception {
        DetailSlideActivity activity = open(0, null);
        // Page 1 is poster(2), the blue one, and option 3 shares it instead of setting a
        // wallpaper.
        choose(activity, 1, 3);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the original send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Reads the shared PNG back through the content URI, as a receiving app would.
        try (InputStream in = activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            byte[] png = in.readAllBytes();
            assertEquals(BLUE, colour(BitmapFactory.decodeByteArray(png, 0, png.length)));
        }
    }
}
