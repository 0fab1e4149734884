/*
 * Covers sharing and setting a wallpaper from both the grid and the detail screen. A grid share
 * streams the asset through FileAssetProvider, while a detail share goes through a copy served
 * under the app's provider authority. The wallpaper tests cover the permission request with code
 * 2, the rationale dialog, numbered exports to a Pictures subfolder registered with MediaStore,
 * and a permission result that arrives later. They also cover setting the wallpaper directly, with
 * one toast, when no app answers ATTACH_DATA. The static helpers hold no state and are reused by
 * PhotogalleryDetailTest.
 */
package com.mivorio.dev552033.app891093;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {

    private Application app;

    @Before
    public void setUp() {
        Looping.resetStaticState();
        // Read after the reset, since Robolectric gives each test a new Application.
        app = RuntimeEnvironment.getApplication();
    }

    /** Long-presses a view as the user would, and picks the context menu item of a group. */
    static boolean pickContextItem(Activity activity, View view, int groupId) {
        // createContextMenu fills this platform menu through the view's own listener, as a long
        // press would, without showing anything on screen.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Items are matched by group id, not item id; these tests use group 1 for setting a
            // wallpaper and group 3 for sharing. The first matching item is chosen, and the
            // activity's handler result is returned.
            if (item.getGroupId() == groupId) {
                return activity.onContextItemSelected(item);
            }
        }
        // Reaching this line means no item had the group, which fails the test instead of
        // returning false.
        throw new AssertionError("no context menu item of group " + groupId);
    }

    static Gallery184549 galleryWithGrid() throws InterruptedException {
        Gallery184549 activity = Robolectric.setupActivity(Gallery184549.class);
        Looping.awaitThumbnails((RecyclerView) activity.findViewById(R.id.recycler));
        return activity;
    }

    static View gridItem(Activity activity, int position) {
        // Positions are child indexes of the RecyclerView, so only items currently laid out can be
        // reached.
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** Answers the stream that a share chooser hands on, after checking the chooser. */
    static Uri sharedStream(Activity activity, Intent chooser) {
        // A share must go through a chooser titled with share_using that wraps an ACTION_SEND
        // intent; the answered URI is that intent's EXTRA_STREAM.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    static byte[] bytes(InputStream in) throws IOException {
        // try-with-resources closes the passed stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void gridShareStreamsTheAssetThroughFileAssetProvider() throws Exception {
        Gallery184549 activity = galleryWithGrid();

        // Group 3 on the third grid item (index 2, photo_03) picks share.
        assertTrue(pickContextItem(activity, gridItem(activity, 2), 3));

        Uri stream = sharedStream(activity, shadowOf(activity).getNextStartedActivity());
        // The URI path is the asset path appended to the provider authority, which lets the
        // provider open the asset from the path alone.
        assertEquals("content://com.mivorio.dev552033.app891093.provider.FileAssetProvider/"
                + "Gallery184549/gallery_0/photo_03.jpg", stream.toString());
        assertArrayEquals(bytes(app.getAssets().open("Gallery184549/gallery_0/photo_03.jpg")),
                bytes(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void detailShareStreamsACopyThroughFileProviderWrapper() throws Exception {
        Gallery184549_Content activity = detailOnSecondPhoto();

        shadowOf(activity).clickMenuItem(R.id.share);
        Uri fromMenu = sharedStream(activity, shadowOf(activity).getNextStartedActivity());
        assertTrue(pickContextItem(activity, DetailScreenTest.page(activity, 1).findViewById(R.id.photo), 3));
        Uri fromContextMenu = sharedStream(activity, shadowOf(activity).getNextStartedActivity());

        byte[] photo = bytes(app.getAssets().open("Gallery184549/gallery_0/photo_02.jpg"));
        // Both share routes, the menu and the long press, must use the app's provider authority
        // and stream the bytes of photo_02.
        for (Uri stream : new Uri[]{fromMenu, fromContextMenu}) {
            assertEquals("com.mivorio.dev552033.app891093.provider", stream.getAuthority());
            assertArrayEquals(photo, bytes(app.getContentResolver().openInputStream(stream)));
        }

        // Deleting every copy and putting a plain file where the files directory was makes writing
        // a new copy fail; the share must then start no activity.
        File filesDir = activity.getFilesDir();
        for (File copy : filesDir.listFiles()) {
            assertTrue(copy.delete());
        }
        assertTrue(filesDir.delete() && filesDir.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static Gallery184549_Content detailOnSecondPhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery184549_Content.class);
        // Position 1 is the second photo, photo_02.jpg in Gallery184549's assets.
        intent.putExtra("index_position", 1);
        Gallery184549_Content activity = Robolectric.buildActivity(Gallery184549_Content.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void wallpaperWithoutPermissionRequestsItWithCode2() throws Exception {
        Gallery184549 activity = galleryWithGrid();

        // Without the permission, the wallpaper item asks for WRITE_EXTERNAL_STORAGE with request
        // code 2, the code onRequestPermissionsResult is later given.
        pickContextItem(activity, gridItem(activity, 0), 1);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void rationaleCancelDropsTheRequestAndOkAsksAgain() {
        // Requiring a rationale makes the screen show an explanation dialog before it asks.
        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery184549_Content activity = detailOnSecondPhoto();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the dialog records no permission request. After a second click, the positive
        // button leads to a request with code 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedWallpaperExportsThePhotoAndOffersItToSetAs() throws Exception {
        // Granted before the screen starts, so the wallpaper item exports directly.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery184549 activity = galleryWithGrid();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ich Liebe Dich");

        // The same photo is chosen twice: the second export finds wallpaper.jpg taken and writes
        // wallpaper1.jpg, whose bytes must equal photo_02's asset.
        pickContextItem(activity, gridItem(activity, 1), 1);
        assertAttachChooser(activity, new File(folder, "wallpaper.jpg"));
        pickContextItem(activity, gridItem(activity, 1), 1);
        assertAttachChooser(activity, new File(folder, "wallpaper1.jpg"));
        assertArrayEquals(bytes(app.getAssets().open("Gallery184549/gallery_0/photo_02.jpg")),
                bytes(new java.io.FileInputStream(new File(folder, "wallpaper1.jpg"))));
    }

    private void assertAttachChooser(Activity activity, File exported) {
        assertTrue(exported.exists());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data URI must be EXTERNAL_CONTENT_URI followed by "/" and a row id, which shows that
        // the export was inserted into MediaStore rather than shared by file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // The last insert recorded by the shadow resolver must carry the exported file's absolute
        // path in its DATA column.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(exported.getAbsolutePath(),
                inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void permissionGrantedLaterSetsTheCurrentPhotoAndDeniedDoesNothing() {
        Gallery184549_Content activity = detailOnSecondPhoto();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ich Liebe Dich");

        // Results are fed in directly with code 2. A denial starts nothing and writes no file,
        // while a grant exports the current photo and offers the attach chooser.
        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        activity.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(new File(folder, "wallpaper.jpg").exists());
    }

    @Test
    public void withoutSetAsAppsTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities(true) makes Robolectric resolve intents only against registered
        // activities, so nothing answers ATTACH_DATA and the screen sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        Gallery184549 activity = galleryWithGrid();

        pickContextItem(activity, gridItem(activity, 0), 1);
        // Two WALLPAPER_CHANGED broadcasts, each delivered by idling the looper, must still give
        // just one toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileAssetProviderDescribesAndOpensAssets() throws Exception {
        Uri uri = Uri.parse("content://com.mivorio.dev552033.app891093.provider.FileAssetProvider/"
                + "Gallery184549/gallery_0/photo_04.jpg");
        // The asset descriptor's length is the reference for both the cursor's SIZE column and the
        // descriptor the provider opens.
        long size;
        try (AssetFileDescriptor asset = app.getAssets().openFd("Gallery184549/gallery_0/photo_04.jpg")) {
            size = asset.getLength();
        }

        // A query with a null projection must give one row with the display name, size,
        // "image/jpeg" as mime_type, and _data holding only the file name.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_04.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            assertEquals("photo_04.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        try (AssetFileDescriptor opened = app.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            assertEquals(size, opened.getLength());
        }

        // A path naming no asset must throw FileNotFoundException whose message is
        // unable_to_open_file formatted with the URI.
        Uri missing = Uri.parse("content://com.mivorio.dev552033.app891093.provider.FileAssetProvider/none.jpg");
        try {
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail("a missing asset opened");
        } catch (FileNotFoundException e) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
