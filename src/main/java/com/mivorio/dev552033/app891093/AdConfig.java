package com.mivorio.dev552033.app891093;

/**
 * Ad settings.
 */
public final class AdConfig {

    private AdConfig() {
    }

    /** Where on a screen an ad is placed. */
    public enum Placement {
        CONTENT
    }
}
