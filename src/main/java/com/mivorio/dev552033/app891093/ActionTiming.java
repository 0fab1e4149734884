package com.mivorio.dev552033.app891093;

/**
 * When InterstitialHelperBase runs its pending action.
 */
public final class ActionTiming {

    private ActionTiming() {
    }

    /** Before the interstitial shows. */
    public static final int BEFORE_SHOW = 0;

    /** Right after the interstitial has been shown. */
    public static final int AFTER_SHOW = 1;

    /** When the interstitial is closed. */
    public static final int ON_FINISH = 2;

    /** When the interstitial is closed or fails. */
    public static final int ON_FINISH_OR_FAILURE = 3;
}
