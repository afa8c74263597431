/*
 * Full-screen pager of wallpaper posters, opened with the poster code, tab and bottom tab in its
 * intent extras. onCreate builds the binding, view models and adapter, then asks PosterViewModel
 * for posters. When they arrive, showPosters marks bookmarks, requests native ads, builds the
 * option dialog and jumps to the opened poster. Picking a dialog option shows an interstitial ad,
 * then sets the current page as home, lock or both wallpapers, or shares it, on a worker thread
 * guarded by one busy flag. Bookmark toggles go through BookmarkViewModel and come back as
 * LiveData events that refresh one page.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.ui.common.binding.DetailSlideBinding;
import app.ui.common.dialog.WallpaperDialog;
import app.ui.common.dialog.WallpaperOptionListener;
import app.ui.common.util.ImageUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.elnovo.holland_wallpaper.R;
import com.elnovo.holland_wallpaper.database.BookmarkDatabase;
import com.elnovo.holland_wallpaper.database.BookmarkEntry;
import com.elnovo.holland_wallpaper.database.BookmarkRepository;
import com.elnovo.holland_wallpaper.tab.grid.PosterItem;
import com.elnovo.holland_wallpaper.tab.grid.viewmodel.PosterViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// 전체면 화면
public class DetailSlideActivity extends AppCompatActivity {

    private final String tag = this.getClass().getSimpleName();
    /**
     * Set by handleWallpaperOption and cleared in the finally block of each worker, so only one
     * wallpaper or share job runs at a time; options picked in between are dropped.
     */
    private final AtomicBoolean wallpaperBusy = new AtomicBoolean(false);

    // Data & UI
    private int posterCode;
    /**
     * Read from the intent and stored in every BookmarkEntry the toggle listener creates.
     */
    private int tabNumber;
    private int bottomTab;
    private PosterAdapter adapter;

    // Wallpaper dialog
    WallpaperOptionListener actionListener;
    WallpaperDialog wallpaperDialog;

    // ViewModels
    PosterViewModel posterViewModel;
    BookmarkViewModel bookmarkViewModel;
    private AdLoader nativeAdLoader;
    DetailSlideBinding binding;


    // Ads ——————————————————————————
    private InterstitialAd interstitialAd;
    AdView bannerAd;

    // Constants
    public final int adInterval = 10;

    /**
     * Filled by the native ad loader callback and released in onDestroy; insertNativeAds also
     * attaches these same ads to poster items.
     */
    private final List<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Sets each item's flag from BookmarkRepository by URL, changing the items in place, so the
     * same objects later given to the adapter show the right like icon.
     */
    private void markBookmarks(List<PosterItem> items) {
        for (int i = 0; i < items.size(); i++) {
            PosterItem origin = items.get(i);
            items.get(i).setBookmarked(BookmarkRepository.getInstance().isBookmarked(origin.getUrl()));
        }
    }

    /**
     * The listener captures this list, so every option acts on the item at the current pager index
     * within it. If construction throws, the dialog stays null and the wallpaper button does
     * nothing, because the click handler checks for null.
     */
    private void setupDialog(List<PosterItem> posterItems){
        try {
            actionListener = index -> handleWallpaperOption(posterItems, index);
            wallpaperDialog = new WallpaperDialog(this, actionListener);

        }catch (Exception e) {
            Log.e(tag, e.getLocalizedMessage());
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private void setupAdapter() {
        // The toggle only sends a request: remove when the item is already bookmarked, otherwise
        // add. The item's flag is not changed here; the result comes back through
        // getBookmarkChanged into onBookmarkChanged.
        adapter = new PosterAdapter(new BookmarkToggleListener() {
            @Override
            public void onBookmarkToggle(PosterItem item) {
                if (item.isBookmarked()) {
                    bookmarkViewModel.removeBookmark(new BookmarkEntry(item.getUrl(),tabNumber));
                } else {
                    bookmarkViewModel.addBookmark(new BookmarkEntry(item.getUrl(),tabNumber));
                }
            }
        });

        binding.viewPager.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(PosterItem posterItem) {
                // Checking isShowing keeps a second tap from showing the dialog again.
                if (wallpaperDialog != null && !wallpaperDialog.isShowing()) {
                    wallpaperDialog.show();
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void setupClickListeners() {
        binding.closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        finish();
    }


    /**
     * Finds the page whose item hashCode equals the posterCode extra. If none matches, including
     * when the extra was absent and defaulted to 0, it returns 0, the first page.
     */
    private int findPosterIndex(List<PosterItem> items) {
        int posterIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            PosterItem item = items.get(i);
            if (item.hashCode() == posterCode) {
                posterIndex = i;
                break;
            }
        }
        return posterIndex;

    }

    /**
     * Runs on a worker thread started by handleWallpaperOption. The pager index is read when the
     * thread runs, so the page current at that moment is used. The third argument true allows
     * backup, and FLAG_SYSTEM limits the change to the home screen.
     */
    private void setHomeWallpaper(List<PosterItem> items) {
        try {
            Bitmap bitmap = ImageUtils.loadBitmap(items.get(binding.viewPager.getCurrentItem()).getUrl());
            WallpaperManager.getInstance(this).setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
            // showMessage posts the toast to the UI thread, because this method runs off it.
            showMessage("Set as Wallpaper successfully");
            wallpaperDialog.dismiss();
        } catch (Exception e) {
            // Any failure, including a bitmap load error, ends here with a toast; finally frees
            // the busy flag either way.
            Log.e(tag, e.getLocalizedMessage());
            showMessage("Something went wrong");
        } finally {
            wallpaperBusy.set(false);
        }
    }

    private void setLockWallpaper(List<PosterItem> items) {

        try {
            Bitmap bitmap = ImageUtils.loadBitmap(items.get(binding.viewPager.getCurrentItem()).getUrl());
            // Same flow as setHomeWallpaper, but FLAG_LOCK targets only the lock screen.
            WallpaperManager.getInstance(this).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
            showMessage("Set as Wallpaper successfully");
            wallpaperDialog.dismiss();
        } catch (Exception e) {
            Log.e(tag, e.getLocalizedMessage());
            showMessage("Something went wrong");
        } finally {
            wallpaperBusy.set(false);
        }
    }
    private void setSystemWallpaper(List<PosterItem> items) {
        try {
            Bitmap bitmap = ImageUtils.loadBitmap(items.get(binding.viewPager.getCurrentItem()).getUrl());
            // The one-argument overload applies the bitmap to both the home and lock screens.
            WallpaperManager.getInstance(this).setBitmap(bitmap);
            showMessage("Set as Wallpaper successfully");
            wallpaperDialog.dismiss();
        } catch (Exception e) {
            Log.e(tag, e.getLocalizedMessage());
            showMessage("Something went wrong");
        } finally {
            wallpaperBusy.set(false);
        }
    }
    private void shareImage(List<PosterItem> items) {
        try {
            // Hands the current page's bitmap to ImageUtils for sharing; a failure is only logged,
            // with no toast.
            ImageUtils.shareBitmap(this, ImageUtils.loadBitmap(items.get(binding.viewPager.getCurrentItem()).getUrl()));
            wallpaperDialog.dismiss();
        } catch (Exception e) {
            Log.e(tag, e.getLocalizedMessage());
        } finally {
            wallpaperBusy.set(false);
        }
    }
    // 선택한 옵션에 따라 배경화면 설정 또는 공유 처리
    private void handleWallpaperOption(List<PosterItem> items, int setOption) {
        // getAndSet checks and claims the flag in one atomic step. Example: picking home and then
        // lock while the home job still runs starts only the home job.
        if (wallpaperBusy.getAndSet(true)) return;
        // 광고 띄워주기
        showInterstitialAd();
        switch (setOption) {
            case 0:   // HOME_SCREEN
                new Thread(() -> setHomeWallpaper(items)).start();
                break;
            case 1: // LOCK_SCREEN
                new Thread(() -> setLockWallpaper(items)).start();
                break;
            case 2:// 전체
                new Thread(() -> setSystemWallpaper(items)).start();
                break;
            case 3: // SHARE
                new Thread(() -> shareImage(items)).start();
                break;
        }
    }


    /**
     * Called with each new posters value; null is ignored. Bookmarks are marked before setItems so
     * the first bind shows correct icons, and the dialog and the ads both use this same list.
     */
    private void showPosters(List<PosterItem> items) {
        if (items != null) {
            int posterIndex = findPosterIndex(items);
            markBookmarks(items);
            // The ad loader keeps this list and index. Ads land on these PosterItem objects, which
            // the adapter also holds at the same positions, so notifyItemChanged on those
            // positions matches.
            loadNativeAd(items, posterIndex);
            setupDialog(items);
            adapter.setItems(items);
            binding.viewPager.setCurrentItem(findPosterIndex(items), false);
            binding.loadingView.setVisibility(View.GONE);
            binding.guideView.setVisibility(View.VISIBLE);
            // The swipe guide stays visible for 3000 ms, then turns invisible and keeps its space.
            binding.guideView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.guideView.setVisibility(View.INVISIBLE);
                }
            }, 3000);
        }
    }

    /**
     * indexOf relies on PosterItem.equals to find the adapter's matching item. -1 means the item
     * is not in the list, so only a toast is shown. Otherwise the flag is copied over and only
     * that page rebinds.
     */
    private void onBookmarkChanged(PosterItem item) {
        int posterIndex = adapter.getItems().indexOf(item);
        if (posterIndex == -1) {
            showMessage("A temporary error has occurred.");
            return;
        }
        adapter.getItems().get(posterIndex).setBookmarked(item.isBookmarked());
        adapter.notifyItemChanged(posterIndex);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * On load, the ad is kept in interstitialAd and given a callback that clears it when it is
     * dismissed or fails to show. After an ad is used, the next option therefore shows no ad and
     * only starts a new load.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, getString(R.string.ad_full_setting_id),
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        DetailSlideActivity.this.interstitialAd = interstitialAd;
                        Log.i(tag, "onAdLoaded");
                        DetailSlideActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                DetailSlideActivity.this.interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                DetailSlideActivity.this.interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i(tag, loadAdError.getMessage());
                        // Leaving it null makes the next showInterstitialAd call try another load.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Creates the banner in code, adds it to adContainer and loads a full-width ad 50 dp tall.
     * Only load failure and success are logged; the other callbacks just call super.
     */
    private void loadBannerAd() {
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.ad_banner_bottom_id));
        binding.adContainer.addView(bannerAd);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Sets the ad size.
        bannerAd.setAdSize(new AdSize(AdSize.FULL_WIDTH, 50));
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e(tag, "Banner Ad: onAdFailedToLoad()." + loadAdError.toString());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(tag, "Banner Ad : onAdLoaded(). 광고 로딩이 끝났을 때 실행됩니다.");

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

        });

    }


    /**
     * Requests up to 10 native ads in one loader call. The listener fires once per ad, and
     * insertNativeAds runs only once the loader has stopped loading, whether the last result was
     * an ad or a failure, so all ads are placed in one pass.
     */
    private void loadNativeAd(List<PosterItem> items, int posterIndex) {

        nativeAdLoader = new AdLoader.Builder(this, getString(R.string.ad_native_exit_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // An ad that arrives after onDestroy is released at once.
                        if (isDestroyed()) {
                            nativeAd.destroy();
                            return;
                        }
                        nativeAds.add(nativeAd);
                        if (!nativeAdLoader.isLoading()) {
                            insertNativeAds(items, posterIndex);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // If every request fails, nativeAds is empty and insertNativeAds returns
                        // without changes.
                        if (!nativeAdLoader.isLoading()) {
                            insertNativeAds(items, posterIndex);
                        }
                    }
                })
                .build();

        AdRequest nextRequest = new AdRequest.Builder().build();
        nativeAdLoader.loadAds(nextRequest, 10);
    }


    /**
     * All three observers are tied to this activity's lifecycle. The error observer ignores the
     * throwable and shows one generic toast.
     */
    private void observeViewModels() {
        // Observe poster items
        posterViewModel.getPosters().observe(this, this::showPosters);

        // Observe bookmark changes
        bookmarkViewModel.getBookmarkChanged().observe(this, this::onBookmarkChanged);

        // Observe errors
        bookmarkViewModel.getError().observe(this, new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                showMessage("A temporary error has occurred.");
            }
        });
    }

    /**
     * Places ads every 4 items outward from the opened poster. In each loop pass, one ad fills the
     * next right slot and the next left slot. Example: posterIndex 10, 30 items, 3 ads gives 14 and
     * 6, then 18 and 2, then 22. Index 0 and the last index never receive an ad.
     */
    private void insertNativeAds(List<PosterItem> items, int posterIndex) {

        // 반복문 시작으로부터 left,right로 가져오기위해
        int left = posterIndex - 4;
        int right = posterIndex + 4;
        if (nativeAds.size() <= 0) {
            return;
        }
        for (NativeAd nativeAd : nativeAds) {
            // The strict comparison keeps the last index free and stops placing once right passes
            // the list.
            if (items.size() - 1 > right) {
                // Setting the ad changes getItemViewType for this position, so notifyItemChanged
                // rebinds the page as an ad page in place of the poster.
                items.get(right).setNativeAd(nativeAd);
                adapter.notifyItemChanged(right);
                right += 4;
            }
            // Each side moves on by 4 only after it has placed an ad.
            if (left > 0) {
                items.get(left).setNativeAd(nativeAd);
                adapter.notifyItemChanged(left);
                left -= 4;
            }
        }
    }

    /**
     * Shows the held ad if there is one; otherwise starts a load so a later call can show one.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            preloadInterstitialAd();
        }
    }

    private void showMessage(String message) {
        runOnUiThread(() -> showToast(message));
    }
    /**
     * Loads only when no ad is held, so an unshown ad is not replaced.
     */
    private void preloadInterstitialAd() {
        if (interstitialAd == null) {
            loadInterstitialAd(); // 광고를 미리 로드
        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The binding is set before setupAdapter, which uses binding.viewPager, and the adapter
        // exists before observeViewModels, so showPosters always finds it.
        binding = DetailSlideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        posterViewModel = new ViewModelProvider(this).get(PosterViewModel.class);
        bookmarkViewModel = new ViewModelProvider(this).get(BookmarkViewModel.class);
        BookmarkDatabase mDB = BookmarkDatabase.getInstance(getApplicationContext());
        bookmarkViewModel.setDatabase(mDB);
        setupAdapter();

        Intent intent = getIntent();
        if (intent != null) {
            binding.loadingView.setVisibility(View.VISIBLE);
            // Missing extras default to 0.
            posterCode = intent.getIntExtra("posterCode", 0);
            tabNumber = intent.getIntExtra("tabNumber", 0);
            bottomTab = intent.getIntExtra("bottomTab", 0);
            // The result is delivered through getPosters, which is observed at the end of
            // onCreate.
            posterViewModel.loadPosters(bottomTab, tabNumber);

        }

        // The completion callback is empty; the ad loads below do not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });

        // 전면광고 로드
        loadInterstitialAd();
        // 배너 광고 로드
        loadBannerAd();
        setupClickListeners();
        observeViewModels();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Releases the ads, also off the poster items, which the view model keeps.
    @Override
    protected void onDestroy() {
        bannerAd.destroy();
        for (PosterItem item : adapter.getItems()) {
            item.setNativeAd(null);
        }
        // Each native ad is destroyed only after being detached from the items above, and the list
        // is then cleared.
        for (NativeAd nativeAd : nativeAds) {
            nativeAd.destroy();
        }
        nativeAds.clear();
        super.onDestroy();
    }
}
