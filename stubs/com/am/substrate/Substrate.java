// Stand-in for the ad layout SDK's Substrate, which no registry serves: it puts the activity's
// layout in a screen group above a 320x50 dp banner group and shows no ad of its own.
package com.am.substrate;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Substrate {
    public enum BannerSize {
        Size320x50
    }

    private final FrameLayout screenViewGroup;
    private final FrameLayout bannerViewGroup;

    public Substrate(Activity activity, int layoutId) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        screenViewGroup = new FrameLayout(activity);
        activity.getLayoutInflater().inflate(layoutId, screenViewGroup);
        root.addView(screenViewGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        float density = activity.getResources().getDisplayMetrics().density;
        bannerViewGroup = new FrameLayout(activity);
        root.addView(bannerViewGroup, new LinearLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
        activity.setContentView(root);
    }

    public ViewGroup getScreenViewGroup() {
        return screenViewGroup;
    }

    public ViewGroup getBannerViewGroup(BannerSize size) {
        return bannerViewGroup;
    }
}
