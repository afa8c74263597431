/*
 * RecyclerView adapter for the detail pager that shows each PosterItem as a poster page or, once a
 * native ad is attached to it, as an ad page. getItemViewType picks the type from the item's ad,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either binds a
 * PosterViewHolder with the two listeners or fills a NativeAdViewHolder from the ad. setItems
 * copies into the adapter's own list, while getItems hands out that live list for the activity to
 * change and notify.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.elnovo.holland_wallpaper.R;
import com.elnovo.holland_wallpaper.tab.grid.PosterItem;

import java.util.ArrayList;
import java.util.List;

public class PosterAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEWTYPE_IMAGE = 0;
    private static final int VIEWTYPE_NATIVE_AD = 1;

    /**
     * The adapter's own list, but the PosterItem objects are shared with the caller, so a flag or
     * ad set on a caller's item changes what a later bind shows.
     */
    private final ArrayList<PosterItem> items = new ArrayList<>();
    BookmarkToggleListener bookmarkListener;
    ItemClickListener onItemClickListener;


    PosterAdapter(BookmarkToggleListener bookmarkListener) {
        this.bookmarkListener = bookmarkListener;
    }

    /**
     * NativeAdView 에 광고의 헤드라인, 설명, Call To Action 버튼, 아이콘, 가격, 스토어, 별점, 광고주를 넣어준다.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());//널 처리 하지 않을시 빈 텍스트 뷰가 될수있다.

        // textView에 광고의 설명을 넣어주기
        ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());

        //textView에 광고의 Call to Action을 넣어주기
        ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        //imageView에 광고의 아이콘을 넣어주기 , null일경우 빈 텍스트뷰가 될 수 있기 때문에 null처리를 해준다.
        NativeAd.Image icon = nativeAd.getIcon();

        // Optional assets are hidden with INVISIBLE rather than GONE, so the ad page keeps the
        // same layout whether or not it has an icon, price, store, rating or advertiser.
        if (icon == null) {
            nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);

        }
        if (nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);

        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());

        }  if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        } if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);

        }
        // Ties the ad to this view for the SDK's click and impression handling, after all asset
        // views are filled.
        nativeAdView.setNativeAd(nativeAd);
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<PosterItem> posters) {
        // Replaces the whole list and rebinds every page; the caller's list is copied, not kept.
        items.clear();
        items.addAll(posters);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item becomes an ad page as soon as it has a non-null ad; after notifyItemChanged the
        // pager creates a NativeAdViewHolder for it.
        return items.get(position).getNativeAd() == null ? VIEWTYPE_IMAGE : VIEWTYPE_NATIVE_AD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, chosen by onCreateViewHolder from the view type, decides how to
        // bind; any other holder type throws.
        if (holder instanceof PosterViewHolder) {
            ((PosterViewHolder) holder).bind(items.get(position), bookmarkListener, onItemClickListener);
        } else if (holder instanceof NativeAdViewHolder) {
            bindNativeAd(items.get(position).getNativeAd(), ((NativeAdViewHolder) holder).getAdView());
        } else {
            throw new IllegalStateException();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two known view types are inflated; any other value throws.
        if (viewType == VIEWTYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_detail_image, parent, false);
            return new PosterViewHolder(view);
        } else if (viewType == VIEWTYPE_NATIVE_AD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_detail_native_ad, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns the live list, not a copy; callers that change items through it must notify the
     * changed positions themselves.
     */
    public ArrayList<PosterItem> getItems() { return items; }
    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }


}
