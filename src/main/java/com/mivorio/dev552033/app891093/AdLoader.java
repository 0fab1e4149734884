package com.mivorio.dev552033.app891093;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Loads the banners and the app's one interstitial.
 */
public final class AdLoader {

    private static final InterstitialHelperBase interstitial = new NoFillInterstitial();

    private AdLoader() {
    }

    static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }

    /**
     * Puts one banner for the placement into the container, replacing an earlier one.
     */
    public static void loadBanner(Activity activity, LinearLayout container, AdConfig.Placement placement) {
        if (container != null) {
            container.removeAllViews();
            container.addView(new PlaceholderBannerView(activity));
        }
    }

    /**
     * Asks the interstitial to load the next ad.
     */
    public static void onInterstitialFinished() {
        interstitial.load();
    }
}
