/*
 * Long-press handler for a poster image: it copies the poster URL to the clipboard, then shows a
 * dialog with the URL. The dialog's Report button hands this listener to ReportClickListener,
 * which reads the holder and item fields to start the report.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.elnovo.holland_wallpaper.tab.grid.PosterItem;

class PosterLongClickListener implements View.OnLongClickListener {
    final PosterViewHolder viewHolder;
    final PosterItem item;

    PosterLongClickListener(PosterViewHolder viewHolder, PosterItem item) {
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) view.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Poster", item.getUrl());
        clipboard.setPrimaryClip(clip);

        AlertDialog.Builder urlDialog = new AlertDialog.Builder(viewHolder.imageView.getContext());
        urlDialog.setTitle("Image URL");
        urlDialog.setMessage(item.getUrl());
        urlDialog.setPositiveButton("Report", new ReportClickListener(this));
        urlDialog.show();

        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
