/*
 * Shows a grid of photo thumbnails named in string-array resources and stored in the app's assets,
 * and lets the user open, share or set a photo as wallpaper. onCreate sizes the thumbnails from
 * the display and hands them to PhotoAdapter. Its ThumbnailHolder reports taps through
 * IndexListener.onIndexChanged, which launches the content activity with the position. Long
 * presses build a context menu whose group ids are dispatched in onContextItemSelected. Setting a
 * wallpaper checks write-storage permission, asking for it when missing, then either streams the
 * asset straight to WallpaperManager or exports it to the public pictures folder, registers it
 * with MediaStore and offers an ACTION_ATTACH_DATA chooser. A receiver registered between onCreate
 * and onDestroy shows a success toast for wallpaper changes while wallpaperPending is set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements IndexListener so the adapter's holders can call back into onIndexChanged with the
 * tapped position.
 */
public class Photogallery_1611127725_4828a594c2 extends MivorioActivity
        implements IndexListener {
    /**
     * Computed once when the class loads, and shared by every instance. It gates the wallpaper
     * menu entry, the wallpaper branch of onContextItemSelected, and both setAsWallpaper and
     * attachAsWallpaper.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    /**
     * Together with wallpaperEnabled this decides whether a holder registers a context menu at
     * all; if both were false a long press would show nothing.
     */
    private static boolean shareEnabled = true;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    int themeId = -1;
    /**
     * Holds the request code handed to the rationale dialog's listener, so that request arrives in
     * onRequestPermissionsResult under the same code 2 as the direct request.
     */
    int permissionRequestCode;
    private int savedPosition = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream and cleared on failure or by
     * WallpaperReceiver after its toast, so wallpaper changes that this activity did not start
     * produce no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value falls back to a
     * single-column LinearLayoutManager.
     */
    private int layoutType = 1;  // Default = grid view
    private static MivorioActivity.NavigationPolicy navigationPolicy = new MivorioActivity.NavigationPolicy();
    /**
     * Adapter position chosen from the context menu, kept in a field because a permission grant
     * arrives later in onRequestPermissionsResult, which then needs to know which photo to use.
     */
    private int selectedItemId;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1611127725_4828a594c2_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // names the action. An id of -1 is RecyclerView.NO_POSITION, meaning the holder had no
        // position when the menu was built, so there is no photo and the event goes to the base
        // class.
        boolean result = true;
        int id = menuItem.getItemId();
        if (id == -1) {
            result = super.onContextItemSelected(menuItem);
        } else {
            switch (menuItem.getGroupId()) {
                case 1:  // Wallpaper groupId
                    if (wallpaperEnabled) {
                        // Recorded before any branch so the asynchronous rationale dialog uses the
                        // code that onRequestPermissionsResult matches.
                        permissionRequestCode = 2;
                        selectedItemId = id;
                        // With permission already granted, control skips both breaks below and
                        // sets the wallpaper at once; otherwise setAsWallpaper runs only from
                        // onRequestPermissionsResult after a grant.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Explain why storage access is needed before asking again
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the OK button triggers the request; Cancel closes
                                        // the dialog and no wallpaper is set.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1611127725_4828a594c2.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener).create().show();
                                // Leaves without setting the wallpaper; that happens only if the
                                // user grants permission after the dialog.
                                break;
                            }
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            break;
                        }
                        setAsWallpaper(selectedItemId);
                    }
                    break;
                // Group 2 is accepted but does nothing; onCreateContextMenu never adds items to
                // it.
                case 2:
                    break;
                case 3:  // Share
                    // Share sends the photo as a content Uri built from the provider authority
                    // plus the asset path. For example, entry "a.jpg" becomes the authority
                    // followed by "/Photogallery_1611127725_4828a594c2/gallery_1/a.jpg". An empty
                    // asset path leaves the intent null, so nothing is started.
                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String assetPath = getPhotoAssetPath(id);
                        if (assetPath != "") {
                            Uri shareUri = Uri.parse("content://com.mivorio.dev552033.app891093.provider.FileAssetProvider/" + assetPath);
                            intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
                default:
                    result = super.onContextItemSelected(menuItem);
            }
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for system wallpaper changes for the whole life of the activity, so a direct
        // setStream that finishes after the user leaves the grid can still be confirmed.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The theme is resolved only while themeId still holds the -1 sentinel.
        if (themeId == -1) {
            themeId = ThemeResolver.getThemeId(this);
        }

        setToolbarTitle(R.string.Photogallery_1611127725_4828a594c2_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Example: a 1000x1800 display gives min(333, 600) = 333; 1000/333 = 3 columns, but 3
            // < 3.003, so spanCount becomes 4 and thumbnails shrink to 1000/4 = 250. On 1080x1920
            // it stays 3 columns of 360. Rounding up and dividing again makes spanCount *
            // thumbnailSize fit within the width.
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Set the thumbnail size
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < ((double)display.getWidth())/thumbnailSize) spanCount++;
            // Recalculate the thumbnail size in case the next integer filled out the width better
            thumbnailSize = display.getWidth() / spanCount;

            // The list's own bounds do not depend on how many photos it holds, so RecyclerView can
            // skip relayout when adapter contents change.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the IndexListener, so every holder's click ends in
            // onIndexChanged here.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is added only in grid mode; the linear layouts get no decoration.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        // The same banner call is repeated in onDelayedAdLoad.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must mirror the registration in onCreate; leaving the receiver registered after
        // destruction leaks it with the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handle menu item selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 comes from either the direct request or the rationale dialog; selectedItemId
            // still holds the photo chosen before the request.
            case 2: {
                // If the permission request was cancelled, grantResults is empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted.
                    setAsWallpaper(selectedItemId);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Supplies the class names the base activity uses to resolve the parent for up navigation.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        // The layout must contain R.id.recycler and R.id.contentAdLayout; onCreate skips the whole
        // list setup when the recycler is absent.
        setContentView(R.layout.photo_index_main);
    }

    private Uri exportPhoto(int index, boolean forWallpaper) {
        String assetPath = getPhotoAssetPath(index);
        Uri uri = null;
        if (assetPath != "") {
            uri = Uri.parse(assetPath);
            if (uri != null) {
                String photoName = uri.getLastPathSegment();
                // The extension is everything from the last dot, so "sunset.jpg" gives ".jpg". A
                // wallpaper keeps that extension but is named "wallpaper", giving wallpaper.jpg,
                // then wallpaper1.jpg and so on.
                String extension = photoName.substring(photoName.lastIndexOf(".")); // Get the extension from the current path
                if (forWallpaper) {  // Always rename wallpapers to "wallpaper"
                    if (photoName != null && !"".equals(photoName)) {
                        extension = photoName.substring(photoName.lastIndexOf(".")); // Get the extension from the current path
                    } else {
                        extension = ".jpg";
                    }
                    photoName = "wallpaper";
                } else if (photoName == null || "".equals(photoName)) {
                    photoName = "image";
                    extension = ".jpg";
                }
                // Get the pictures external storage folder, and create our app-specific subdirectory
                File picDir;
                // Both branches point at the same subfolder of the shared Pictures directory; the
                // newer API is used where the platform provides it.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    picDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                            ),
                            File.separator + "Ich Liebe Dich"
                    );
                } else {
                    picDir = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator
                                    + "Pictures"
                                    + File.separator
                                    + "Ich Liebe Dich"
                    );
                }
                // The directory must exist before FileOutputStream can create the file inside it.
                if (!picDir.exists()) {
                    picDir.mkdirs();
                }

                // Finally, build the path: if a wallpaper, we replace the name with "wallpaper" and store the file in this subdirectory
                String path = picDir.getAbsolutePath();
                if (path != null) {
                    path = buildUniqueFilePath(path, photoName, extension);
                }
                if (path != null) {
                    uri = Uri.parse(path);
                } else {
                    uri = null;
                }
                // Now we write the image to the external storage
                File outputFile = null;
                if (uri != null) {
                    outputFile = new File(uri.getPath());
                }
                if (outputFile != null) {
                    try {
                        // AssetManager.openFd works only for assets stored uncompressed; a
                        // compressed asset raises IOException, which ends in the catch below.
                        AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                        copyAssetToFile(assetFd, outputFile);
                        // The scan broadcast lets MediaStore index the new file so gallery apps
                        // and findOrInsertMediaUri can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is deleted, so the Uri returned names no file.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Maps a position to an asset path through the photo_files array, while the adapter shows
     * thumbnails from photo_index_files, so the two arrays must line up entry for entry. The index
     * must be within the array. "a.jpg" becomes
     * "Photogallery_1611127725_4828a594c2/gallery_1/a.jpg", and an empty entry yields "", which
     * every caller treats as no photo.
     */
    private String getPhotoAssetPath(int index) {
        String[] fileNames = this.getResources().getStringArray(R.array.Photogallery_1611127725_4828a594c2_photo_files);
        String filePath = fileNames[index];
        String assetPath = "";
        if (!"".equals(filePath)) {
            assetPath = "Photogallery_1611127725_4828a594c2/gallery_1/" + fileNames[index];
        }
        return assetPath;
    }

    private void setAsWallpaper(int id) {
        if (wallpaperEnabled) {
            // Streams straight into WallpaperManager only on builds before Gingerbread that lack
            // chooser support; every other device goes through attachAsWallpaper and lets the user
            // pick an app.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
                String assetPath = getPhotoAssetPath(id);
                if (assetPath != "") {
                    // try-with-resources closes the asset stream whether or not setStream
                    // succeeds.
                    try (InputStream stream = getResources().getAssets().open(assetPath)) {
                        // Set before setStream so the change broadcast it triggers finds the flag
                        // and shows the success toast.
                        wallpaperPending = true;
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(stream);

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {

                        // Failed to set wallpaper
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachAsWallpaper(id);
            }
        }
    }

    /**
     * Exports the photo, which forWallpaper names "wallpaper" because this method only runs with
     * wallpaperEnabled true. It then swaps the file Uri for a MediaStore content Uri and offers an
     * ACTION_ATTACH_DATA chooser, so the user picks which app sets the image.
     */
    private void attachAsWallpaper(int id) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(id);
            if (assetPath != "") {

                Uri uri = exportPhoto(id, wallpaperEnabled);

                File file = new File(uri.getPath());
                // Receiving apps get a content Uri from MediaStore instead of a file path; the
                // grant flags below let them read it.
                uri = findOrInsertMediaUri(this, file);

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent picker = Intent.createChooser(
                            intent,
                            getString(R.string.set_as_chooser_title)
                    );
                    // NEW_TASK starts the chosen app in its own task, apart from this activity's
                    // stack.
                    picker.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(picker);
                    } catch (ActivityNotFoundException exc) {
                        if (WallpaperSupport.hasFallbackPicker()) {
                            WallpaperSupport.openFallbackPicker(this);

                        } else {
                            // Fall back to setting the wallpaper directly
                            try {
                                if (assetPath != "") {
                                    try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                        wallpaperPending = true;
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(stream);

                                        getActivityTitleForAnalytics();
                                    } catch (IOException e1) {

                                        // Failed to set wallpaper
                                        wallpaperPending = false;

                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException exc2) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the absolute path. A match gives
     * EXTERNAL_CONTENT_URI with the id appended, for example ".../images/media/42" for id 42. With
     * no row but an existing file, a row is inserted, which covers a scan that has not yet run.
     * Otherwise it returns null. The cursor is closed on every path.
     */
    private static Uri findOrInsertMediaUri(Context context, File image) {
        Uri ret = null;
        String filePath = image.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            ret = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (image.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            ret = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }

    private static String buildUniqueFilePath(String folderPath, String filePart, String extPart) {
        int idx = 0;
        String fullFileName = filePart + extPart;
        File imgFile = new File(folderPath, fullFileName);
        while (imgFile.exists()) {
            idx++;
            fullFileName = filePart + idx + extPart;
            imgFile = new File(folderPath, fullFileName);
        }
        return "file://" + folderPath + File.separator + fullFileName;
    }

    /**
     * Copies the asset through an 8 KB buffer into the output file. Errors are logged and rethrown
     * so exportPhoto's catch can delete the file and show the failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outputFile) throws IOException {
        InputStream istream = null;
        OutputStream ostream = null;
        try {
            byte[] buffer = new byte[8192];
            int count;

            istream = new BufferedInputStream(assetFd.createInputStream());
            ostream = new BufferedOutputStream(new FileOutputStream(outputFile));
            while ((count = istream.read(buffer)) != -1) {
                ostream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last bytes, so a failure here is also
            // rethrown and treated as a failed copy.
            try {
                if (istream != null) istream.close();
                if (ostream != null) ostream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Called from ThumbnailHolder.onClick with the adapter position. It resolves the content
     * activity by name and passes the position as "index_position". CLEAR_TOP reuses an existing
     * instance on the stack. If the class cannot be found, the tap has no effect.
     */
    @Override
    public void onIndexChanged(int position) {
        // Photo was clicked!  Launch a new activity
            try {
                Class calledClass = Class.forName("com.mivorio.dev552033.app891093.Photogallery_1611127725_4828a594c2_Content");
                Intent intent = new Intent(this, calledClass);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("index_position", position);
                ActivityLauncher.launch(this, intent);
            } catch (ClassNotFoundException exc) {
            }
    }


    /**
     * An inner class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Wallpaper changes made while the flag is clear, such as those from another app, are
            // ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }

    /**
     * Each cell is one entry of photo_index_files, so getItemCount is that array's length. The
     * thumbnail width and the listener are passed on to every holder it creates.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        String[] photoFiles;
        int photoFilesId = R.array.Photogallery_1611127725_4828a594c2_photo_index_files;
        Resources resources;
        private ImageCache imageCache = null;
        private IndexListener listener;
        private int thumbnailWidth;
        private final LayoutInflater inflater;
        public PhotoAdapter(Context context, int thumbnailWidth, IndexListener creator)
        {
            inflater = LayoutInflater.from(context);
            // The shared ImageCache instance, so thumbnails already decoded are served without
            // reloading the asset.
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesId);
            this.thumbnailWidth = thumbnailWidth;
            listener = creator;
        }

        @Override
        public int getItemCount()
        {
            return photoFiles.length;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
            if (thumbnailHolder!= null) {
                if (thumbnailHolder.thumbnail!= null) {
                    // Thumbnails come from the same gallery_1 asset folder as the full photos, but
                    // are named by photo_index_files.
                    String path = "Photogallery_1611127725_4828a594c2/gallery_1/" + photoFiles[position];
                    ImageRequest request = new ImageRequest(thumbnailHolder.thumbnail, path);
                    // The view is tagged with the path it expects before the cache is asked. On a
                    // hit the drawable is set at once and the tag cleared; on a miss the tag keeps
                    // the path and the ImageRequest carries the view and path.
                    thumbnailHolder.thumbnail.setTag(path);
                    BitmapDrawable image = imageCache.getDrawable(path, request);
                    if (image != null) {// There was a cache hit
                        thumbnailHolder.thumbnail.setImageDrawable(image);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the view itself.
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailWidth, listener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private IndexListener listener;
            /**
             * The width is applied to both sides of the thumbnail, making every cell a square of
             * the size computed in onCreate.
             */
            public ThumbnailHolder(View view, int width, IndexListener creator) {
                super(view);
                listener = creator;
                view.setOnClickListener(this);
                // The menu listener is registered only when at least one menu action is enabled,
                // so a long press otherwise shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                }
            }

            @Override public final void onClick(View view)
            {
                if (listener != null) {
                    // getAdapterPosition gives the item's current position in the adapter, which
                    // may differ from the layout position during pending updates.
                    int position = getAdapterPosition();
                    listener.onIndexChanged(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The group id names the action (1 wallpaper, 3 share) and the item id carries the
                // position, which onContextItemSelected reads back. A long press on the third cell
                // adds items (1, 2) and (3, 2).
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
