/*
 * A single callback that hands over the PosterItem that was clicked.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import com.elnovo.holland_wallpaper.tab.grid.PosterItem;

public interface ItemClickListener {
    void onItemClick(PosterItem posterItem);
}
