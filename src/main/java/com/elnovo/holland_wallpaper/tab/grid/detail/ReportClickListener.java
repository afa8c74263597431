/*
 * Click handler for the Report button of the URL dialog: it calls reportImage on the long-press
 * listener's holder with its item, whichever button index arrives.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import android.content.DialogInterface;

class ReportClickListener implements DialogInterface.OnClickListener {

    final PosterLongClickListener longClickListener;

    ReportClickListener(PosterLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        longClickListener.viewHolder.reportImage(longClickListener.item);
    }

}
