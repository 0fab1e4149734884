/*
 * STAND-IN for the ad network's interstitial: the ad network is not rebuilt. It never has an ad
 * to show, so InterstitialHelperBase.showOrRun runs its action at once.
 */
package com.mivorio.dev552033.app891093;

import android.app.Activity;

public class NoFillInterstitial extends InterstitialHelperBase {

    @Override
    protected void load() {
    }

    @Override
    protected int getState() {
        return ActionTiming.AFTER_SHOW;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean canShowInterstitial(Activity parent) {
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean isDismissed() {
        return false;
    }
}
