/*
 * View holder for one poster page: bind loads the image with Glide, sets the like icon from the
 * bookmark flag, and wires like, set-wallpaper, pull-to-refresh and long-press handlers for that
 * item. Like and wallpaper taps go to listeners owned by the activity. A long press goes through
 * PosterLongClickListener and ReportClickListener back to reportImage.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elnovo.holland_wallpaper.R;
import com.elnovo.holland_wallpaper.tab.grid.PosterItem;

import java.util.concurrent.atomic.AtomicBoolean;

public class PosterViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    SwipeRefreshLayout swipeRefresh;
    ImageView likeButton;
    LinearLayout wallpaperButton;


    /**
     * Static, so one flag is shared by all holders; each like tap sets it to true.
     */
    public static AtomicBoolean likeChanged = new AtomicBoolean(false);

    public PosterViewHolder(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.vhFullImage);
        swipeRefresh = itemView.findViewById(R.id.vhRefreshLayout);
        likeButton = itemView.findViewById(R.id.vhLikeButton);
        wallpaperButton = itemView.findViewById(R.id.vhSetWallpaperButton);
    }

    /**
     * Builds an ACTION_SEND plain-text intent with the app's package name as subject and the
     * poster URL in the body, and starts it from the image's context; startActivity throws if no
     * app can handle it.
     */
    final void reportImage(@NonNull PosterItem item) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "report@wallpaper.example" });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, imageView.getContext().getPackageName());
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "(Content modification prohibited)\nReport a bad image URL\n\n" + item.getUrl());
        imageView.getContext().startActivity(emailIntent);

    }

    void bind(final PosterItem item, final BookmarkToggleListener bookmarkListener,
              final ItemClickListener clickListener) {
        // Loads the image as a bitmap with every form cached on disk, showing white while loading
        // and on error; a new request into the same ImageView replaces the one left from a
        // recycled page.
        Glide.with(itemView.getContext())
                .asBitmap()
                .load(item.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(imageView);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(item.getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(imageView);
                // The spinner stops as soon as the request is issued, not when the image arrives.
                swipeRefresh.setRefreshing(false);
            }
        });
        // Check if the poster is bookmarked.
        if (item.isBookmarked()) {
            likeButton.setImageResource(R.drawable.ic_like);
        } else {
            likeButton.setImageResource(R.drawable.ic_unlike);
        }
        // The icon is not switched here; it changes when the activity rebinds this page after the
        // bookmark change comes back.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeChanged.set(true);
                bookmarkListener.onBookmarkToggle(item);
            }
        });
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
        imageView.setOnLongClickListener(new PosterLongClickListener(this, item));
    }
}
