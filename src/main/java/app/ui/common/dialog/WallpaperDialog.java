/*
 * Shows the dialog_wallpaper layout and turns a tap on any of its four option buttons into one
 * listener call with that button's index.
 */
package app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;

import com.elnovo.holland_wallpaper.R;

/** The wallpaper options. It stays open after a choice: its owner dismisses it. */
public class WallpaperDialog extends Dialog {

    /**
     * The order of this array fixes the index each button reports.
     */
    private static final int[] OPTION_BUTTONS = {
            R.id.homeScreenButton, R.id.lockScreenButton, R.id.bothScreensButton, R.id.shareButton};

    public WallpaperDialog(Context context, WallpaperOptionListener listener) {
        super(context);
        setContentView(R.layout.dialog_wallpaper);
        for (int i = 0; i < OPTION_BUTTONS.length; i++) {
            // A copy made on each pass, because the lambda can't capture the changing loop
            // variable.
            int index = i;
            findViewById(OPTION_BUTTONS[i]).setOnClickListener(view -> listener.onOptionSelected(index));
        }
    }
}
