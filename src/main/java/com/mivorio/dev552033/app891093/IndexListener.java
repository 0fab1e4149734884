package com.mivorio.dev552033.app891093;

/**
 * Told when a photo of an index screen is tapped.
 */
public interface IndexListener {
    void onIndexChanged(int position);
}
