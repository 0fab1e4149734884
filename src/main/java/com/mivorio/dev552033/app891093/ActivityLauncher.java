/*
 * Hands the startActivity call to showOrRun of AdLoader's shared interstitial as a Runnable,
 * rather than starting the activity directly.
 */
package com.mivorio.dev552033.app891093;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities through the app's interstitial.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        AdLoader.getInterstitial().showOrRun(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
