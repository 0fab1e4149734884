package com.mivorio.dev552033.app891093;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Finds the theme an activity runs with.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    /**
     * @param context the activity
     * @return the activity's theme resource, else the application's
     */
    public static int getThemeId(Context context) {
        try {
            return context.getPackageManager()
                    .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return context.getApplicationInfo().theme;
        }
    }
}
