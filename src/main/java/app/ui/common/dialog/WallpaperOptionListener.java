/*
 * Receives the index that a wallpaper dialog button reports when it is tapped.
 */
package app.ui.common.dialog;

/** Called with the chosen option: 0 home screen, 1 lock screen, 2 both, 3 share. */
public interface WallpaperOptionListener {
    void onOptionSelected(int index);
}
