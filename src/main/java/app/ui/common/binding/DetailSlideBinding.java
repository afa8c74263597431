/*
 * Inflates the detail_slide layout once and looks up its pager, close button, loading view, guide
 * view and ad container by ID, so callers reach them as final fields instead of repeating the
 * lookups. Create it only through inflate, then attach getRoot() as the content view.
 */
package app.ui.common.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.elnovo.holland_wallpaper.R;

/** The views of layout detail_slide, written by hand in the form of a generated view binding. */
public final class DetailSlideBinding {

    private final View root;
    public final ViewPager2 viewPager;
    public final View closeButton;
    public final View loadingView;
    public final View guideView;
    public final FrameLayout adContainer;

    private DetailSlideBinding(View root) {
        this.root = root;
        viewPager = root.findViewById(R.id.viewPager);
        closeButton = root.findViewById(R.id.closeButton);
        loadingView = root.findViewById(R.id.loadingView);
        guideView = root.findViewById(R.id.guideView);
        adContainer = root.findViewById(R.id.adContainer);
    }

    public static DetailSlideBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not applied, so whoever attaches
        // getRoot() supplies its layout parameters.
        return new DetailSlideBinding(inflater.inflate(R.layout.detail_slide, null, false));
    }

    public View getRoot() {
        return root;
    }
}
