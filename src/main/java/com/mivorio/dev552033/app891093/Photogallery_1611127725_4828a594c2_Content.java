/*
 * Shows the gallery's photos in a PhotoViewPager, one PhotoViewerFragment per entry of the photo
 * files array, with menus to share the current photo, set it as wallpaper and toggle captions. The
 * shared state is captionsVisible: it is saved across recreation, passed to each new page, and
 * pushed to live pages through updateFragmentState and the adapter's weak references. Sharing
 * copies the asset into the files directory and sends it as a content URI. Setting a wallpaper
 * first checks the storage permission. It then either exports the photo to public Pictures and
 * offers it through ACTION_ATTACH_DATA, or streams the asset into WallpaperManager.
 */
package com.mivorio.dev552033.app891093;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages through the photos of Photogallery_1611127725_4828a594c2.
 */
public class Photogallery_1611127725_4828a594c2_Content extends MivorioActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Stored before a permission request and sent as its request code; onRequestPermissionsResult
     * looks for the same value, 2.
     */
    private int permissionRequestCode;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    /**
     * Answers isParentReachable by loading the class names from getParentClassNamesArray.
     */
    private static MivorioActivity.NavigationPolicy navigationPolicy = new MivorioActivity.NavigationPolicy();
    /**
     * Evaluated once per instance at construction. DeviceCapabilities reads the application
     * singleton, so MivorioApplication.onCreate must have run by then.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
    private boolean canShare = true;
    /**
     * Caption state applied to every page; onCreate overwrites it from the saved state or from
     * captionsAvailable.
     */
    private boolean captionsVisible = true;
    /**
     * When false, onCreate starts with captions hidden and onCreateOptionsMenu drops the captions
     * item.
     */
    private boolean captionsAvailable = true;
    private ImageCache imageCache = null;
    /**
     * Set true only by setWallpaperStream, so the receiver's toast appears only for changes this
     * screen started through WallpaperManager.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Builds pages from three parallel string arrays. It records the fragment last instantiated at
     * each position so that the captions toggle can reach existing pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references let the fragment manager free pages; the captions toggle skips an entry
         * whose referent is cleared or collected.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count follows the files array, so the titles and captions arrays must be at
            // least as long, or getItem fails for the extra positions.
            return getResources().getStringArray(R.array.Photogallery_1611127725_4828a594c2_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            String[] files = res.getStringArray(R.array.Photogallery_1611127725_4828a594c2_photo_files);
            String[] titles = res.getStringArray(R.array.Photogallery_1611127725_4828a594c2_photo_titles);
            String[] captions = res.getStringArray(R.array.Photogallery_1611127725_4828a594c2_photo_captions);
            // Each new page takes the caption state and cache current at creation. For example,
            // position 2 loads files[2] under the gallery_1 folder.
            return PhotoViewerFragment.newInstance("Photogallery_1611127725_4828a594c2/gallery_1/" + files[position],
                    titles[position], captions[position], captionsVisible, imageCache);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the key stays, so the toggle loop finds an empty
            // reference and skips that position.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for the position if there is
            // one, and otherwise builds one through getItem.
            Object obj = super.instantiateItem(container, position);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
            // Any earlier reference is cleared first, so the map never points at a replaced page
            // for this position.
            fragmentRefs.put(position, new WeakReference<Fragment>((PhotoViewerFragment) obj));
            return obj;
        }
    }

    /**
     * Registered for wallpaper-changed broadcasts in onCreate and unregistered in onDestroy.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every wallpaper change arrives here; only one started by setWallpaperStream shows
            // the success toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, both the page at position and the next one can be on screen, so both get
        // the flag; updateFragmentState ignores position + 1 past the last page.
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's record of the child being interacted with whenever a new page is
        // selected.
        viewPager.activeChild = null;
        updateFragmentState(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1611127725_4828a594c2_activity_title);
        // A recreated activity keeps the last toggle; a fresh start uses captionsAvailable.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAvailable;
        }
        // Must be set before the adapter is attached, because getItem passes this cache to each
        // new page.
        imageCache = ImageCache.getInstance(this);
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Leaves a 16 dp gap between pages, converted to pixels for this display.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        Bundle extras = getIntent().getExtras();
        // -1 means no start page was requested; any other value selects that page without a scroll
        // animation.
        int index = -1;
        if (extras != null) {
            index = extras.getInt("index_position", -1);
        }
        if (index != -1) {
            viewPager.setCurrentItem(index, false);
        }
        // A banner is loaded now and again by onDelayedAdLoad about AD_LOAD_DELAY_MS later.
        // loadBanner empties the container first, so only one banner stays.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back under the same key by onCreate and onRestoreInstanceState.
        savedInstanceState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same key and default of true as onCreate, so both read the flag the same way.
        captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Optional items are removed after inflating, so the menu resource must declare both
        // captions and set_as_wallpaper.
        if (!captionsAvailable) {
            menu.removeItem(R.id.captions);
        }
        if (!canSetWallpaper) {
            menu.removeItem(R.id.set_as_wallpaper);
        }
        if (canShare) {
            // Share is added in code rather than from the resource, and always shown as an action.
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                // Shares the page on screen. A null chooser means sharing is off or the copy
                // failed, and the tap is still consumed.
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.captions:
                // Flips the flag, fades the current page, then sets every other live page without
                // animation.
                captionsVisible = !captionsVisible;
                int current = viewPager.getCurrentItem();
                updateFragmentState(current, captionsVisible, true);
                for (int idx = 0; idx < pagerAdapter.getCount(); ++idx) {
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(idx);
                    // Skips positions that were never instantiated and pages whose reference was
                    // cleared or collected.
                    PhotoViewerFragment fragment = ref != null ? (PhotoViewerFragment) ref.get() : null;
                    if (idx != current && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void updateFragmentState(int index, boolean show, boolean animate) {
        // Out-of-range indexes, such as -1 or position + 1 on the last page, are ignored.
        // Otherwise instantiateItem returns the page it holds or builds one.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            ((PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index)).setCaptionsVisible(show, animate);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            // onContextItemSelected tells the actions apart by group id, 1 for wallpaper and 3 for
            // share; every item id is 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getGroupId()) {
            case 1:
                // canSetWallpaper is checked again before acting.
                if (canSetWallpaper) {
                    setWallpaperWithPermission();
                }
                return true;
            case 2:
                return true;
            case 3:
                Intent chooser = createShareChooser(viewPager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial, a dialog explains the request first. Only OK goes on to
            // request the permission; Cancel ends the flow.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1611127725_4828a594c2_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(getString(R.string.file_save_permission_request))
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            // With the permission already granted, the wallpaper is set at once; otherwise setting
            // waits for onRequestPermissionsResult.
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // A denial or an empty result, as from a cancelled request, ends the flow without a
            // message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the page on screen when the answer arrives, which can differ from the page
                // shown when the request started.
                setWallpaper(viewPager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private Intent createShareChooser(int index) {
        Intent intent = createShareIntent(index);
        return intent != null ? Intent.createChooser(intent, getString(R.string.share_using)) : null;
    }

    /**
     * Copies the photo to the files directory and shares it through FileProviderWrapper.
     */
    private Intent createShareIntent(int index) {
        String assetPath = getPhotoPath(index);
        // An empty path stands for an index outside the files array or an empty entry.
        if (!canShare || assetPath == "") {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The copy is named by the current millisecond count plus the asset's extension, so an
        // asset ending in .jpg gives that count followed by .jpg, and repeated shares get new
        // files.
        File copy = new File(getFilesDir(), System.currentTimeMillis() + assetPath.substring(assetPath.lastIndexOf(".")));
        // Both streams close on every exit. Any failure while copying or building the URI returns
        // null.
        try (InputStream in = getAssets().open(assetPath); FileOutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at the end of the asset; the > 0 test stops the loop there and also
            // on a zero-length read.
            while ((count = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, count);
            }
            // Uses the package name plus .provider as the authority, which must match the app's
            // declared file provider.
            Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", copy);
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Exports the photo to Pictures/Ich Liebe Dich, named "wallpaper" for a wallpaper.
     */
    private Uri exportPhotoUri(int index, boolean forWallpaper) {
        String assetPath = getPhotoPath(index);
        if (assetPath == "") {
            return null;
        }
        // Name and extension come from the last path segment: gallery_1/a.jpg gives a.jpg and
        // .jpg. For a wallpaper the name becomes wallpaper, keeping .jpg.
        String photoName = Uri.parse(assetPath).getLastPathSegment();
        String extension = photoName.substring(photoName.lastIndexOf("."));
        if (forWallpaper) {
            photoName = "wallpaper";
        }
        File picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                File.separator + "Ich Liebe Dich");
        if (!picDir.exists()) {
            // Creates the folder along with any missing parent folders.
            picDir.mkdirs();
        }
        // Picks the first free name so exports never overwrite: wallpaper.jpg, then
        // wallpaper1.jpg, then wallpaper2.jpg.
        Uri uri = Uri.parse(buildUniqueFileUri(picDir.getAbsolutePath(), photoName, extension));
        File exported = new File(uri.getPath());
        try {
            // AssetManager.openFd works only on assets stored uncompressed; a compressed one
            // throws an IOException here.
            copyAsset(getResources().getAssets().openFd(assetPath), exported);
            // Asks the media scanner to index the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            // The URI is returned either way. After a failure, findOrInsertMediaUri finds no file
            // and returns null unless a media row for that path already exists.
            exported.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
        return uri;
    }

    private static String buildUniqueFileUri(String folder, String name, String extension) {
        int idx = 0;
        String fileName = name + extension;
        // Appends 1, 2 and so on before the extension until no file of that name exists in the
        // folder.
        while (new File(folder, fileName).exists()) {
            idx++;
            fileName = name + idx + extension;
        }
        return "file://" + folder + File.separator + fileName;
    }

    private void setWallpaper(int index) {
        if (canSetWallpaper) {
            // The stream route is taken only below GINGERBREAD when
            // WallpaperSupport.isChooserSupported() is false; every other case goes through
            // setAsWallpaper.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
                setWallpaperStream(getPhotoPath(index));
            } else {
                setAsWallpaper(index);
            }
        }
    }

    /**
     * Exports the photo and offers it to the apps that can set a wallpaper.
     */
    private void setAsWallpaper(int index) {
        String assetPath = getPhotoPath(index);
        if (!canSetWallpaper || assetPath == "") {
            return;
        }
        // The export needs a MediaStore entry to get a content URI for other apps; a null URI ends
        // the flow without a message.
        Uri mediaUri = findOrInsertMediaUri(this, new File(exportPhotoUri(index, true).getPath()));
        if (mediaUri != null) {
            Intent attach = new Intent(Intent.ACTION_ATTACH_DATA);
            attach.setDataAndType(mediaUri, "image/*");
            attach.putExtra("mimeType", "image/*");
            // Lets the chosen app read and write the media URI.
            attach.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(attach, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                // If no app can handle the chooser, the fallback picker is used when
                // WallpaperSupport reports one; otherwise the asset is streamed directly.
                startActivity(chooser);
            } catch (ActivityNotFoundException e) {
                if (WallpaperSupport.hasFallbackPicker()) {
                    WallpaperSupport.openFallbackPicker(this);
                } else {
                    setWallpaperStream(assetPath);
                }
            }
        }
    }

    /**
     * Sets the asset directly through WallpaperManager.
     */
    private void setWallpaperStream(String assetPath) {
        if (assetPath == "") {
            return;
        }
        try (InputStream stream = getResources().getAssets().open(assetPath)) {
            // Set before setStream, so the wallpaper-changed broadcast that follows finds it true
            // and shows the success toast.
            wallpaperPending = true;
            WallpaperManager.getInstance(this).setStream(stream);
            getActivityTitleForAnalytics();
        } catch (IOException e) {
            // Cleared on failure so that a later, unrelated wallpaper change shows no toast.
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    private static Uri findOrInsertMediaUri(Context context, File image) {
        String filePath = image.getAbsolutePath();
        // Looks up an existing MediaStore row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // Builds the content URI from the row id; for example, id 42 gives the external images
            // URI with /42 appended.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // A new row is inserted only when the file exists; otherwise the method returns null.
        if (image.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private static void copyAsset(AssetFileDescriptor assetFd, File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks; writing count bytes means a short last read copies only what
            // was read.
            byte[] buffer = new byte[8192];
            int count;
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            if (in != null) in.close();
            if (out != null) out.close();
        }
    }

    private String getPhotoPath(int index) {
        String[] files = getResources().getStringArray(R.array.Photogallery_1611127725_4828a594c2_photo_files);
        // Returns the asset path under the gallery folder. It returns empty for an index out of
        // range or an empty entry, and callers treat empty as nothing to do.
        if (index >= 0 && index < files.length && !"".equals(files[index])) {
            return "Photogallery_1611127725_4828a594c2/gallery_1/" + files[index];
        }
        return "";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1611127725_4828a594c2_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // True when NavigationPolicy loads a parent class other than this activity's own.
        return navigationPolicy.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        // True makes MivorioActivity.onCreate apply getDetailOverridesResId over the theme before
        // the content view is set.
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each unpinned variant from the base to its pinned one, and passes any other style
        // through. The base returns UnpinnedNoImage, so this yields PinnedNoImage.
        int id = super.getDetailOverridesResId();
        if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            id = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
            id = R.style.DetailOverrides_PinnedNoImage;
        }
        return id;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Candidate parents for Up navigation, which NavigationPolicy tries in order.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        // Called from MivorioActivity.onCreate; the layout must hold R.id.pager, which onCreate
        // then looks up.
        setContentView(R.layout.photo_main);
    }
}
