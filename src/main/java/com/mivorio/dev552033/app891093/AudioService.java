package com.mivorio.dev552033.app891093;

/**
 * Audio playback, as far as InterstitialHelperBase names it.
 */
public final class AudioService {

    private AudioService() {
    }

    public enum PlaybackState {
        Paused
    }
}
