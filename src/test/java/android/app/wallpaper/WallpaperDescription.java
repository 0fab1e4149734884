package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in a
 * method signature, and without it WallpaperManager cannot load on the SDK 35 that the tests run.
 * No test or app code uses it.
 */
public final class WallpaperDescription {
}
