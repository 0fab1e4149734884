/*
 * Opens Photogallery's detail screen the way a user does. setUp waits for the index grid, taps its
 * first thumbnail and builds the detail activity from the exact intent that tap started, so the
 * extras the grid sends are the ones under test. The tests check the titles and captions of the
 * first two pages. They also check that sharing and setting a wallpaper use this gallery's asset
 * gallery_1/photo_01.jpg, not one of Gallery184549's. Reading helpers are borrowed from
 * DetailScreenTest and ShareAndWallpaperTest.
 */
package com.mivorio.dev552033.app891093;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotogalleryDetailTest {

    private Photogallery_1611127725_4828a594c2_Content detail;

    /** Taps the first thumbnail of the gallery and starts the screen that the tap asks for. */
    @Before
    public void setUp() throws Exception {
        Looping.resetStaticState();
        Photogallery_1611127725_4828a594c2 index = Robolectric.setupActivity(Photogallery_1611127725_4828a594c2.class);
        RecyclerView recycler = index.findViewById(R.id.recycler);
        Looping.awaitThumbnails(recycler);
        recycler.getChildAt(0).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        // Fails early if the tap started some other screen, so a later failure points at the
        // detail screen itself.
        assertEquals(Photogallery_1611127725_4828a594c2_Content.class.getName(), started.getComponent().getClassName());
        detail = Robolectric.buildActivity(Photogallery_1611127725_4828a594c2_Content.class, started).setup().get();
        // Idling lets the pager's fragments attach before page() reads their views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        return ((PhotoViewerFragment) detail.pagerAdapter.instantiateItem(detail.viewPager, position)).getView();
    }

    @Test
    public void opensOnFirstPhotoAndSwipesToTheNext() {
        // The first thumbnail was tapped, so the pager must open at position 0.
        assertEquals(0, detail.viewPager.getCurrentItem());
        assertEquals("Purple", DetailScreenTest.text(page(0), R.id.title));
        assertEquals("A purple photo", DetailScreenTest.text(page(0), R.id.caption));
        assertEquals(detail.getString(R.string.Photogallery_1611127725_4828a594c2_activity_title),
                detail.getSupportActionBar().getTitle().toString());

        detail.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Teal", DetailScreenTest.text(page(1), R.id.title));
        assertEquals("A teal photo", DetailScreenTest.text(page(1), R.id.caption));
    }

    @Test
    public void shareAndSetAsWallpaperUseThisGallerysFiles() throws Exception {
        shadowOf(detail).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The expected bytes are read straight from the asset, so the shared stream must match it
        // byte for byte.
        byte[] photo = ShareAndWallpaperTest.bytes(
                detail.getAssets().open("Photogallery_1611127725_4828a594c2/gallery_1/photo_01.jpg"));
        assertArrayEquals(photo, ShareAndWallpaperTest.bytes(detail.getContentResolver()
                .openInputStream(ShareAndWallpaperTest.sharedStream(detail, chooser))));

        // With the storage permission granted beforehand, the wallpaper item exports at once
        // instead of asking for the permission.
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        // The export lands in the named subfolder of the public Pictures directory; the plain name
        // wallpaper.jpg is expected because this test exports only once.
        java.io.File exported = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), "Ich Liebe Dich/wallpaper.jpg");
        assertArrayEquals(photo, ShareAndWallpaperTest.bytes(new java.io.FileInputStream(exported)));
        // The started intent is a chooser, and its EXTRA_INTENT holds the ACTION_ATTACH_DATA
        // intent.
        Intent attach = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }
}
