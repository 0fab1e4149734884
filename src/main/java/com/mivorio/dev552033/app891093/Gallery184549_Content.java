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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * Activity that shows the photos of the gallery in a pager.
 */
public class Gallery184549_Content extends MivorioActivity
                                 implements ViewPager.OnPageChangeListener {

    /**
     * Request code for the storage permission. onRequestPermissionsResult compares against the
     * literal 2, so the value stored here must stay 2.
     */
    private int permissionRequestCode;

    /**
     * Adapter used to serve the photo images for the ViewPager.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references to the fragments the pager has instantiated, keyed by position. The
         * captions toggle can reach cached pages through this map without keeping destroyed
         * fragments alive.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<Integer, WeakReference<Fragment>>();

        /**
         * Constructs the adapter.
         * @param fm Fragment manager.
         */
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the number of photos in the gallery.
         * @return Number of photos.
         */
        @Override
        public final int getCount() {
            Resources res = getResources();
            // The count comes from the files array only. getItem indexes the titles and captions
            // arrays by the same position, so both need at least this many entries.
            return res.getStringArray(R.array.Gallery184549_photo_files).length;
        }

        /**
         * Returns an instance of the Fragment corresponding to the given position.
         * @param position Position of the item to be viewed.
         * @return New Fragment associated with position.
         */
        @Override
        public final Fragment getItem(int position) {

            Resources res = getResources();

            if (res != null) {

                String[] arrayFiles = res.getStringArray(R.array.Gallery184549_photo_files);
                String[] arrayTitles = res.getStringArray(R.array.Gallery184549_photo_titles);
                String[] arrayCaptions = res.getStringArray(R.array.Gallery184549_photo_captions);
                if ((arrayFiles == null) || (arrayTitles == null) || (arrayCaptions == null)) {
                    return null;
                }

                // getPhotoPath builds paths with the same folder prefix, so the two must change
                // together.
                return PhotoViewerFragment.newInstance("Gallery184549/gallery_0/" + arrayFiles[position],
                        arrayTitles[position],
                        arrayCaptions[position],
                        captionsVisible,
                        imageCache);

            } else {
                return null;
            }
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the reference after the superclass removes the fragment makes a later
            // lookup at this position return null. The map entry itself is kept.
            super.destroyItem(container, position, object);

            WeakReference<Fragment> refFragment = fragmentRefs.get(position);
            if (refFragment != null) {
                refFragment.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                // The cast assumes getItem only ever produces PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                // Any older reference for this position is cleared before the fresh one replaces
                // it.
                WeakReference<Fragment> refFragment = fragmentRefs.get(position);
                if (refFragment != null) {
                    refFragment.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }

    /**
     * Adapter for managing Fragments for displaying photos.
     */
    PhotoPagerAdapter pagerAdapter;

    PhotoViewPager viewPager;

    /**
     * Decides whether the parent activity is reachable.
     */
    private static MivorioActivity.NavigationPolicy navigationPolicy =
        new MivorioActivity.NavigationPolicy();

    int currentIndex = -1;

    /**
     * If true index_position extra is used to set the current image.
     */
    private boolean useIntentIndex = true;

    /**
     * If true we can set an image as the wallpaper on the device.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();

    /**
     * Enable or disable the Share Photo(s) menu option.
     */
    private boolean canShare = true;

    /** If true we are displaying image captions. */
    private boolean captionsVisible = true;

    /** If false the captions menu option is removed. */
    private boolean captionsAvailable = true;

    private ImageCache imageCache = null;

    /**
     * Receive wallpaper changed Intent to tell the user the operation
     * was successful.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context,
                               R.string.wallpaper_set_successfully,
                               Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Set to true while an image is being set as the wallpaper.
     */
    private boolean wallpaperPending = false;

    /**
     * Called when a page is scrolled but not a whole page
     * @param position Position index of first page currently being displayed.
     * @param positionOffset Offset from the page specified by position.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Both position and the page after it are updated. When position is the last page,
        // updateFragmentState ignores the out-of-range second index.
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    /**
     * Called when a page is selected by the user.
     * @param position Position index of selected page.
     */
    @Override
    public final void onPageSelected(int position) {

        viewPager.activeChild = null;

        updateFragmentState(position, captionsVisible, false);
    }

    /**
     * Called when the scroll state changes.
     * @param state The state being transitioned to.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in onSaveInstanceState(Bundle). Otherwise it is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery184549_activity_title);

        if (savedInstanceState != null) {
            // A restored value wins over captionsAvailable, and a missing key defaults to shown.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            // On a fresh start, captions are visible only when the captions option is available.
            captionsVisible = captionsAvailable;
        }

        // This is set before the pager gets its adapter because getItem hands this object to every
        // new fragment.
        imageCache = ImageCache.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration pairs with unregisterReceiver in onDestroy. Unregistering a receiver
        // that was never registered throws IllegalArgumentException, so the two must stay matched.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // 16 dp is converted to pixels for the current density and truncated. For example, density
        // 2.0 gives 32 px and density 1.5 gives 24 px.
        int pageMargin = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16,
            getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                // A missing extras bundle or a missing key both leave -1, so the pager stays on
                // its default first page.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // Passing false skips the scroll animation, so the pager opens directly on the
                // requested photo.
                viewPager.setCurrentItem(index, false);
            }
        }

        LinearLayout adViewContainer = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad loads a banner into the same container.
        AdLoader.loadBanner(this, adViewContainer, AdConfig.Placement.CONTENT);

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Called when the activity is going to be re-started.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when the activity is about to lose focus.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This undoes the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Called when the activity is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Save the current state of this activity.
     * @param savedInstanceState Bundle for saving objects in key value pairs.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the reads in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // This uses the same key and default as onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     * @param menu The options menu in which you place your items.
     * @return True for the menu to be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {

            // Only the inflated items are removed here. The share item is added in code below and
            // depends only on canShare.
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (canShare) {

            // The share item is added in code with R.id.share, which onOptionsItemSelected
            // handles.
            MenuItem menuShare = menu.add(0,
                    R.id.share,
                    0,
                    R.string.options_menu_share);

            if (menuShare != null) {
                menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuShare.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to proceed,
     * true to consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.share:
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.captions:

                // The flag is flipped first and then applied: the current page animates, and the
                // other cached pages switch without animation.
                captionsVisible = !captionsVisible;

                int viewPagerIndex = viewPager.getCurrentItem();

                updateFragmentState(viewPagerIndex,
                                    captionsVisible,
                                    true);

                // Update all the cached fragments.
                for (int idx = 0; idx < pagerAdapter.getCount(); ++idx) {

                    Fragment cached = null;
                    WeakReference<Fragment> refFragment = pagerAdapter.fragmentRefs.get(idx);
                    if (refFragment != null) {
                        // A cleared or collected reference gives null and the page is skipped.
                        // When that page is recreated, getItem passes it the current
                        // captionsVisible.
                        cached = refFragment.get();
                    }

                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;

                    // The current page was already updated with animation above.
                    if ((idx != viewPagerIndex) && (fragment != null)) {

                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Update the specified fragment show or hide state and animate if
     * the specified value is true.
     * @param fragmentIndex Fragment view pager index.
     * @param show If true the fragment will be shown.
     * @param animate If true then animation should be used to complete the change.
     */
    private void updateFragmentState(int fragmentIndex,
                                     boolean show,
                                     boolean animate) {
        // Indexes outside the adapter range are ignored, for example position + 1 on the last
        // page.
        if ((fragmentIndex >= 0) && (fragmentIndex < pagerAdapter.getCount())) {
            // FragmentStatePagerAdapter returns the existing fragment for this position when it
            // has one, otherwise it creates one through getItem. Either way, fragmentRefs is
            // refreshed.
            PhotoViewerFragment fragment = (PhotoViewerFragment)
                pagerAdapter.instantiateItem(viewPager, fragmentIndex);

            if (fragment != null) {
                fragment.setCaptionsVisible(show, animate);
            }
        }
    }

    /**
     * Initialize the contents of the context menu.
     * @param menu Menu instance.
     * @param v Current view.
     * @param menuInfo Menu info.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
        ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Both items use item id 0, so onContextItemSelected tells them apart by group id: 1 for
        // wallpaper and 3 for share.
        if (canSetWallpaper) {

            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (canShare) {

            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Called when an item is selected in the context menu.
     * @param item Item which has been selected.
     * @return if true the event has been consumed.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int index = viewPager.getCurrentItem();

        if (index != -1) {

            switch (item.getGroupId()) {

                case 1:

                    if (canSetWallpaper) {

                        setWallpaperWithPermission();
                    }

                    return true;

                case 2:

                    return true;

                case 3:

                    if (canShare) {

                        Intent chooserIntent = createShareChooser(index);

                        if (chooserIntent != null) {

                            startActivity(chooserIntent);
                        }
                    }

                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Requests the write storage permission if needed, then sets the current
     * photo as the wallpaper.
     */
    private void setWallpaperWithPermission() {

        // onRequestPermissionsResult matches this code by the literal 2.
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED) {

            // After the rationale, the permission is requested only if the positive button is
            // pressed. Any other button drops the wallpaper action.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                DialogInterface.OnClickListener okCancelListener =
                    new DialogInterface.OnClickListener() {

                        @Override
                        public final void onClick(DialogInterface dialog, int button) {

                            if (button == DialogInterface.BUTTON_POSITIVE) {

                                ActivityCompat.requestPermissions(Gallery184549_Content.this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                            }
                        }
                    };

                showPermissionRationale(
                    getString(R.string.file_save_permission_request),
                    okCancelListener);

            } else {

                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
            }

        } else {

            // The permission is already granted, so the wallpaper is set at once without a request
            // round trip.
            int index = viewPager.getCurrentItem();
            setWallpaper(index);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        if (requestCode == 2) {

            // An empty result array is treated like a denial, and nothing happens.
            if ((grantResults.length > 0) &&
                (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                // The pager's current item is read again here, so the page showing when the result
                // arrives is used.
                int index = viewPager.getCurrentItem();
                setWallpaper(index);
            }

        } else {

            // Other request codes are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Show permission rationale for required devices.
     * @param dialogMessage Rationale text to show.
     * @param okCancelListener Dialog click event listener.
     */
    private void showPermissionRationale(String dialogMessage,
        DialogInterface.OnClickListener okCancelListener) {

        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(dialogMessage)
                .setPositiveButton(android.R.string.ok, okCancelListener)
                .setNegativeButton(android.R.string.cancel, okCancelListener)
                .create()
                .show();
    }

    /**
     * Wraps the share Intent for the specified photo in a chooser.
     * @param index Current photo.
     * @return Share chooser Intent for the selected image, else
     * a null is returned indicating failure.
     */
    private Intent createShareChooser(int index) {

        if (!canShare) {

            return null;
        }

        Intent intent = createShareIntent(index);
        if (intent != null) {

            return Intent.createChooser(intent, getString(R.string.share_using));

        } else {

            return null;
        }
    }

    /**
     * Export the photo with the specified index to a user visible location.
     * @param index Photo to copy.
     * @param wallpaper If true the exported file is named wallpaper.
     * @return file Uri of the exported copy, or null.
     */
    private Uri exportPhotoUri(int index, boolean wallpaper) {

        Uri exported = null;

        // getPhotoPath returns an empty path for indexes outside the files array.
        String assetUriString = getPhotoPath(index);

        if (assetUriString != "") {

            Uri assetUri = Uri.parse(assetUriString);

            if (assetUri != null) {

                File exportedFile = null;

                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot: "beach.png" gives ".png".
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                String newFileName = fileName;
                String newFileExt = fileExtension;

                // Wallpaper exports keep the original extension but use the base name "wallpaper",
                // so "beach.png" becomes "wallpaper.png", or "wallpaper1.png" if that name is
                // taken.
                if (wallpaper) {

                    newFileName = "wallpaper";

                    if ((fileName != null) && !"".equals(fileName)) {

                        newFileExt = fileName.substring(fileName.lastIndexOf("."));

                    } else {

                        newFileExt = ".jpg";
                    }

                } else {

                    if ((fileName == null) || "".equals(fileName)) {

                        newFileName = "image";
                        newFileExt = ".jpg";
                    }
                }

                File path;

                // getExternalStoragePublicDirectory exists from API level 8. Older devices build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    path = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Ich Liebe Dich");

                } else {

                    // Reach directly for the Pictures folder for lower SDK devices.
                    path = new File(Environment.getExternalStorageDirectory() +
                        File.separator +
                        "Pictures" + File.separator +
                        "Ich Liebe Dich");
                }

                if (!path.exists()) {
                    path.mkdirs();
                }

                String uniqueUri = path.getAbsolutePath();

                if (uniqueUri != null) {

                    uniqueUri = uniqueFileUri(uniqueUri, newFileName, newFileExt);
                }

                if (uniqueUri != null) {

                    exported = Uri.parse(uniqueUri);

                    if (exported != null) {

                        exportedFile = new File(exported.getPath());
                    }
                }

                if (exportedFile != null) {

                    try {
                        // If opening or copying throws, the exception is logged and any partial
                        // copy is deleted, so the Uri built above names no file.
                        AssetFileDescriptor source =
                            getResources().getAssets().openFd(assetUriString);

                        copyAsset(source, exportedFile);

                        // The scan broadcast lets the media store pick up the new file so other
                        // apps can see it.
                        Intent scanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            exported);
                        sendBroadcast(scanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        exportedFile.delete();
                        Toast.makeText(
                            Gallery184549_Content.this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // This is null when the photo path is empty or no unique Uri could be built.
        return exported;
    }

    /**
     * Creates a filesystem copy of the specified photo and then creates a share Intent
     * passing the Uri of the file as an extra.
     * @param index Photo index.
     * @return Share Intent passing the specified photo as and Uri on the Intent extra.
     */
    private Intent createShareIntent(int index) {

        if (canShare) {

            Intent result = new Intent(Intent.ACTION_SEND);
            result.setType("image/*");

            String assetUri = getPhotoPath(index);

            if (assetUri != "") {

                String fileExtension = assetUri.substring(assetUri.lastIndexOf("."));

                // The copy lives in the app's private files directory. It is named by the current
                // time in milliseconds followed by the asset's extension, such as ".jpg".
                File copy = new File(getFilesDir(),
                                     System.currentTimeMillis() + fileExtension);
                try (InputStream is = getAssets().open(assetUri);
                     FileOutputStream fos = new FileOutputStream(copy)) {
                    byte[] buffer = new byte[1024];
                    int numRead;
                    while ((numRead = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, numRead);
                    }

                    // A private file has to be shared as a content Uri from the provider
                    // registered under the package name plus ".provider". The read grant below
                    // lets the receiving app open it.
                    Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                                                       getPackageName() + ".provider",
                                                       copy);
                    result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    result.putExtra(Intent.EXTRA_STREAM, fileUri);

                    return result;

                } catch (Exception e) {

                    // Any failure while copying or building the Uri gives null instead of a share
                    // Intent.
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Builds a file Uri for a file name in the given directory that does not
     * exist yet, appending a number to the base name when needed.
     * @param path Directory path.
     * @param baseName File base name.
     * @param extension File extension.
     * @return Unique file Uri string.
     */
    private static String uniqueFileUri(String path, String baseName, String extension) {

        String fileName = baseName + extension;

        File existingFile = new File(path, fileName);

        // Numbering starts at 1: "wallpaper.jpg", then "wallpaper1.jpg", "wallpaper2.jpg", and so
        // on until a free name is found.
        int lastAttempt = 0;

        // Ensure the new filename is unique.
        while (existingFile.exists()) {

            ++lastAttempt;
            fileName = baseName + lastAttempt + extension;
            existingFile = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }


    /**
     * Set the device wallpaper to the image located at the specified index,
     * directly on older devices or through a chooser otherwise.
     * @param index Image index.
     */
    private void setWallpaper(int index) {

        if (canSetWallpaper) {

            // WallpaperManager is used directly only below API level 9 when no chooser is
            // supported. Everywhere else the photo goes through export and a chooser.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperSupport.isChooserSupported()) {

                String assetUriString = getPhotoPath(index);

                if (assetUriString != "") {

                    try (InputStream in = getResources().getAssets().open(assetUriString)) {

                        // This is set before setStream so the WALLPAPER_CHANGED receiver shows the
                        // success toast. On failure it is reset, so an unrelated later change
                        // shows no toast.
                        wallpaperPending = true;

                        WallpaperManager wallpaperManager =
                            WallpaperManager.getInstance(Gallery184549_Content.this);
                        wallpaperManager.setStream(in);

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {

                        wallpaperPending = false;

                        Toast.makeText(
                            Gallery184549_Content.this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                    }
                }

            } else {

                setAsWallpaper(index);
            }
        }
    }

    /**
     * Set the specified image index as the device wallpaper.
     * @param index Image index.
     */
    private void setAsWallpaper(int index) {

        if (canSetWallpaper) {

            String assetUriString = getPhotoPath(index);

            if (assetUriString != "") {

                // canSetWallpaper is true inside this branch, so the export is always named
                // "wallpaper".
                Uri exportedUri = exportPhotoUri(index, canSetWallpaper);

                // The attach Intent needs a MediaStore content Uri for the exported file, not its
                // file path.
                Uri mediaContentUri = findOrInsertMediaUri(this, new File(exportedUri.getPath()));

                if (mediaContentUri != null) {

                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(mediaContentUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Intent startIntent = Intent.createChooser(attachIntent,
                            getString(R.string.set_as_chooser_title));
                    startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {

                        // Success returns here. ActivityNotFoundException moves on to the fallback
                        // picker and then to setting the stream directly.
                        startActivity(startIntent);
                        return;

                    } catch (ActivityNotFoundException e) {

                        if (WallpaperSupport.hasFallbackPicker()) {

                            WallpaperSupport.openFallbackPicker(this);

                            return;
                        }

                        // Fall back to setting the wallpaper directly.
                        try {

                            if (assetUriString != "") {

                                try (InputStream in = getResources().getAssets().open(
                                        assetUriString)) {

                                    wallpaperPending = true;

                                    WallpaperManager wallpaperManager =
                                        WallpaperManager.getInstance(Gallery184549_Content.this);
                                    wallpaperManager.setStream(in);

                                    getActivityTitleForAnalytics();

                                } catch (IOException ioe) {

                                    wallpaperPending = false;

                                    Toast.makeText(
                                        Gallery184549_Content.this,
                                        R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG)
                                        .show();
                                }
                            }

                        } catch (NullPointerException ex) {
                            // No-op
                        }
                    }
                }
            }
        }
    }

    /**
     * @see MivorioActivity#getActivityTypeForAnalytics()
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Use unique title for analytics.
     * @return Title.
     */
    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Gallery184549_activity_title);
    }

    /**
     * Set the content view for this activity.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationPolicy.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {

        int detailOverrideId = super.getDetailOverridesResId();

        // Unpinned detail styles are swapped for their pinned counterparts, and any other style
        // passes through unchanged.
        if (detailOverrideId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverrideId = R.style.DetailOverrides_PinnedWithBackgroundImage;

        } else if (detailOverrideId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverrideId = R.style.DetailOverrides_PinnedNoImage;
        }

        return detailOverrideId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    private String getPhotoPath(int index) {
        String assetUriString = "";
        String[] filePaths = getResources().getStringArray(R.array.Gallery184549_photo_files);
        // Indexes outside the files array give an empty path, which callers check before use.
        if ((index >= 0) && (index < filePaths.length) &&
                !"".equals(filePaths[index])) {
            assetUriString = "Gallery184549/gallery_0/" + filePaths[index];
        }

        return assetUriString;
    }

    /**
     * @see MivorioActivity#getParentClassNamesArray()
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adViewContainer = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adViewContainer, AdConfig.Placement.CONTENT);
    }

    private static void copyAsset(AssetFileDescriptor assetFd, File exportedFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {

            byte[] buffer = new byte[8192];
            int numRead;
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(exportedFile));
            // read returns -1 only at end of stream, and each chunk is at most 8192 bytes.
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }

        } catch (IOException ex) {

            ex.printStackTrace();

            // The exception is rethrown after logging so exportPhotoUri's catch sees the failure.
            throw ex;

        } finally {

            // Closing runs on both success and failure of the copy.
            try {

                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

            } catch (IOException ex) {
                ex.printStackTrace();

                throw ex;
            }
        }
    }

    /**
     * Gets a Media collection content:// Uri from the file system absolute path.
     * @param context Context.
     * @param imageFile File Image File.
     * @return Uri or null.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {

        String filePath = imageFile.getAbsolutePath();

        // This matches rows whose DATA column equals the exact absolute path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            // An existing row is reused by appending its id to the images collection Uri, for
            // example ".../images/media/42".
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // A new row is inserted with only the DATA path. If the file is missing, for instance
            // after a failed copy, this returns null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

}
