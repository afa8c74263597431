/*
 * A single callback that hands over the PosterItem a bookmark toggle applies to.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import com.elnovo.holland_wallpaper.tab.grid.PosterItem;

public interface BookmarkToggleListener {
    void onBookmarkToggle(PosterItem item);
}
