package com.mivorio.dev552033.app891093;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Common interstitial implementation code.
 */
public abstract class InterstitialHelperBase {

    boolean enabled = true;

    /** Action to run around the interstitial screen. */
    private Runnable pendingAction;

    /** Set while a paused audio item should be captured. */
    static boolean audioPending = false;

    /** Audio item captured when playback was paused. */
    static AudioItem currentAudio = null;

    static Context appContext = null;

    static android.support.v4.content.LocalBroadcastManager broadcastManager = null;

    static AudioServiceReceiver audioReceiver = null;

    /** Receives audio state change events and stores the paused audio item. */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {

            if (data == null) {

                return;
            }

            if ("".equals(data.getAction())) {

                String action = data.getStringExtra("");

                AudioService.PlaybackState eventValue = AudioService.PlaybackState.valueOf(action);

                switch (eventValue) {

                    case Paused:
                        // Only the first Paused event after audioPending is set gets stored,
                        // because the flag is cleared right after.
                        if (InterstitialHelperBase.audioPending) {

                            currentAudio = data.getParcelableExtra("");

                            InterstitialHelperBase.audioPending = false;
                        }

                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sets the specified action as the pending action and tries to show the
     * interstitial; the action runs right away when the ad is not shown or the
     * timing asks for it.
     * @param action Action to run.
     * @return True if the ad is available.
     */
    public final boolean showOrRun(Runnable action) {

        // This replaces any earlier action that has not run yet.
        pendingAction = action;

        if (getState() == ActionTiming.BEFORE_SHOW) {

            // The action is cleared after running, so the availability check below cannot run it a
            // second time.
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        boolean result = isAvailable();

        // When no ad is available, the action runs now whatever the timing value.
        if (!result || (getState() == ActionTiming.AFTER_SHOW)) {

            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        return result;
    }

    /**
     * Start loading the current interstitial ad.
     */
    protected abstract void load();

    /**
     * Returns when the pending action should run.
     * @return One of the ActionTiming values.
     */
    protected abstract int getState();

    protected abstract boolean isLoaded();

    /**
     * @param parent Parent activity.
     * @return True if the ad can show.
     */
    protected abstract boolean canShowInterstitial(Activity parent);

    /**
     * Called by showOrRun(Runnable).
     * @return True if the interstitial ad is available.
     */
    protected abstract boolean isAvailable();

    /**
     * Runs the pending action once and clears it.
     */
    private void runPendingAction() {

        // The action is cleared only after run returns, so each action runs at most once. If run
        // throws, it stays pending.
        if (this.pendingAction != null) {

            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * Runs the pending action if its timing allows it and notifies the ad loader.
     */
    protected final void finishWithAction() {

        // Under ON_FINISH the action runs here but not in finishOnFailure, where it stays pending
        // until replaced.
        if ((getState() == ActionTiming.ON_FINISH) ||
            (getState() == ActionTiming.ON_FINISH_OR_FAILURE)) {

            runPendingAction();
        }

        // The ad loader is notified whether or not an action ran.
        AdLoader.onInterstitialFinished();
    }

    /**
     * Runs the pending action if its timing allows it and notifies the ad loader.
     */
    protected final void finishOnFailure() {

        if (getState() == ActionTiming.ON_FINISH_OR_FAILURE) {

            runPendingAction();
        }

        AdLoader.onInterstitialFinished();
    }

    protected abstract boolean isDismissed();

    /**
     * Returns the tag of this interstitial.
     * @return Interstitial tag.
     */
    public String getTag() { return "developer_forgot_about_this_one"; }

}
