package com.mivorio.dev552033.app891093;

import android.app.Activity;
import android.content.Intent;

/**
 * Finds the ways this device offers to set a wallpaper.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * @return true when an app can take an image through an ACTION_ATTACH_DATA chooser
     */
    public static boolean isChooserSupported() {
        return isAnswered(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * @return true when an activity answers Intent.ACTION_SET_WALLPAPER
     */
    public static boolean hasFallbackPicker() {
        return isAnswered(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Starts the wallpaper picker.
     */
    public static void openFallbackPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isAnswered(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
