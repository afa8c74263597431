/*
 * Checks the detail screen's ads. A banner must sit in the ad container, native ads must fill
 * pages a fixed step from the opened page, and an interstitial must show on a wallpaper option and
 * then be reloaded. Results are read from the pager's items and from log lines, always through
 * Screen.waitFor.
 */
package com.elnovo.holland_wallpaper.tab.grid.detail;

import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.choose;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.open;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.page;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.poster;
import static com.elnovo.holland_wallpaper.tab.grid.detail.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.elnovo.holland_wallpaper.R;
import com.elnovo.holland_wallpaper.tab.grid.PosterItem;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsJobTest {

    /** The positions of the pages that hold a native ad, once the ads have been placed. */
    private static List<Integer> adPages(DetailSlideActivity activity) {
        // This is the adapter's live list, so the wait below sees native ads as they are set on
        // its items.
        List<PosterItem> items = ((PosterAdapter) activity.binding.viewPager.getAdapter()).getItems();
        waitFor(() -> items.stream().anyMatch(item -> item.getNativeAd() != null));
        List<Integer> pages = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNativeAd() != null) {
                pages.add(i);
            }
        }
        return pages;
    }

    private static long logged(String tag, String message) {
        // Counts exact matches only, so a message with extra text is not counted.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void bannerLoadsAndNativeAdShowsOnPageFour() {
        DetailSlideActivity activity = open(0, null);
        // Checked straight after open, so the banner view must be in the container before its ad
        // loads.
        assertTrue(activity.binding.adContainer.getChildAt(0) instanceof AdView);
        waitFor(() -> logged("DetailSlideActivity", "Banner Ad : onAdLoaded(). 광고 로딩이 끝났을 때 실행됩니다.") == 1);

        // Tab 0 has eight pages, 0 to 7, and opens at page 0. Four ahead is page 4; eight ahead
        // would be past the end.
        assertEquals(List.of(4), adPages(activity));
        // Page 4 must be bound to a NativeAdViewHolder, whose ad view holds the asset text views.
        NativeAdView ad = ((NativeAdViewHolder) page(activity, 4)).getAdView();
        assertTrue(((TextView) ad.findViewById(R.id.ad_headline)).getText().toString().startsWith("Test Ad"));
        assertEquals("This is a test ad.", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install", ((TextView) ad.findViewById(R.id.ad_call_to_action)).getText().toString());
        // The views for assets this ad lacks are left INVISIBLE, which keeps their space in the
        // layout.
        for (int empty : new int[] {R.id.ad_icon, R.id.ad_price, R.id.ad_store, R.id.ad_stars, R.id.ad_advertiser}) {
            assertEquals(View.INVISIBLE, ad.findViewById(empty).getVisibility());
        }
    }

    @Test
    public void nativeAdsGoEveryFourPagesBothWaysShortOfTheEnds() {
        // 17 pages opened on page 8: 12 and 4 take ads, the last page 16 and the first page 0 don't.
        assertEquals(List.of(4, 12), adPages(open(1, poster(9))));
    }

    @Test
    public void wallpaperOptionShowsLoadedInterstitialElseLoadsOneForLater() {
        DetailSlideActivity activity = open(0, null);
        // The interstitial must have loaded once before the first option, so that option shows it.
        waitFor(() -> logged("DetailSlideActivity", "onAdLoaded") == 1);

        for (int toasts = 1; toasts <= 2; toasts++) {
            // Page 0, option 0, which is the home screen.
            choose(activity, 0, 0);
            // Copied to an effectively final local so the lambda can read this round's count.
            int shown = toasts;
            // Each option ends in exactly one success toast, so the toast count follows the
            // rounds: 1, then 2.
            waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertEquals("Set as Wallpaper successfully", ShadowToast.getTextOfLatestToast());
        }
        // The first option showed the loaded ad, which was then dismissed; the second loaded a new one.
        assertEquals(1, logged("TAG", "The ad was shown."));
        assertEquals(1, logged("TAG", "The ad was dismissed."));
        // Waited for rather than asserted, because the new load completes on its own schedule
        // after the dismissal.
        waitFor(() -> logged("DetailSlideActivity", "onAdLoaded") == 2);
    }
}
