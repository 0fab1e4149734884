package com.mivorio.dev552033.app891093;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A photo waited for by an image view.
 */
public class ImageRequest {

    private final ImageView view;

    private final String assetPath;

    public ImageRequest(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    /**
     * Shows the photo, unless the view has been given another path meanwhile.
     */
    void onLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
