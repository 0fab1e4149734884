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
 * This is the index activity that shows a list of all items and allows the user to pick one.
 */

public class Gallery184549 extends MivorioActivity implements IndexListener {
    /**
     * Determines whether set wallpaper capability is enabled for this activity
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();

    /**
     * Determines whether share capability is enabled for this activity
     */
    private static boolean shareEnabled = true;

    /**
     * Back navigation policy for this activity
     */
    private static NavigationPolicy navigationPolicy = new NavigationPolicy();

    /**
     * Stores the current theme id. This is set once in onCreate().
     */
    int themeId = -1;

    /**
     * Stores the currently selected content item index (position)
     */
    private int savedIndex = -1;

    /**
     * Stores the request code passed to permission request intent
     */
    int permissionRequestCode;

    /**
     * Stores the item Id requested (for a menu action) when permission request was started.
     * This used to complete the action if the permission was granted.
     */
    private int pendingItemId;

    /**
     * Flags if a set wallpaper operation (initiated by the user) is in progress
     */
    private boolean wallpaperPending = false;

    /**
     * Receiver notified when the wallpaper has changed.
     */
    private final BroadcastReceiver wallpaperReceiver;

    private int columnWidth = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    /**
     * Stores the recycler view
     */
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;


    /**
     * Gallery184549 constructor initializes the components we need
     */
    public Gallery184549() {
        // The receiver is created here because the field is final. It is registered in onCreate.
        wallpaperReceiver = new WallpaperSetReceiver();
    }

    /**
     * Some apps and operations (like setting wallpaper for example) require a real
     * Uri which cannot be obtained from a compressed asset. This gets/creates a file
     * in the users 'Pictures' folder and returns its file URI.
     *
     * @param position index position
     * @return a Uri pointing back to a physical image file
     */
    private Uri exportPhotoUri(int position, boolean forWallpaper) {
        Uri uri = null;
        // The uri returned for the photo
        Uri photoUri = null;

        // The name of the image file
        String fileName = null;

        // The extension for the image file
        String fileExtension = null;

        // Storage directory we will export the photo to
        File storageDirectory = null;

        // Destination file we will export the photo to
        File exportedFile = null;

        // Determine the path to the photo which we will obtain a file from
        String photoPath = getPhotoPath(position);
        if (photoPath != "") {

            // Parse the photo path into a URI so we can access a few properties
            photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                // Get the file name from the Uri
                fileName = photoUri.getLastPathSegment();

                // Get the file extension
                fileExtension = fileName.substring(fileName.lastIndexOf("."));

                // Determine the file name and extension to use for the output file
                if (forWallpaper == true) {
                    // If a wallpaper is being exported keep the original extension but name it 'wallpaper'
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }

                } else {
                    // Not for wallpaper
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }

                }

                // Determine the output folder. This requires different paths depending on version
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    // From SDK 8 onwards the shared Pictures directory is used. On older versions
                    // the same folder is built under the root of external storage.
                    storageDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Ich Liebe Dich");
                } else {
                    storageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Ich Liebe Dich");
                }

                // If the output directory does not exist yet - create it
                if (!storageDirectory.exists()) {
                    // mkdirs also creates any missing parent directories.
                    storageDirectory.mkdirs();
                }

                // Determine a default path string
                String outFileName = storageDirectory.getAbsolutePath();
                if (outFileName != null) {
                    // Get a unique file name in the output folder
                    outFileName = buildUniqueFileUri(outFileName, fileName, fileExtension);
                }

                // If a name was decided, get a uri from it
                if (outFileName != null) {
                    uri = Uri.parse(outFileName);
                    if (uri != null) {
                        File outFile = new File(uri.getPath());
                        exportedFile = outFile;
                    }
                }

                // If all is well we should be able to copy the image
                if (exportedFile != null) {
                    try {
                        // Copy the image file out to the location determined above
                        AssetFileDescriptor assetFile = getResources().getAssets().openFd(photoPath);
                        // openFd works only on assets stored uncompressed in the package. A
                        // compressed asset throws an IOException here, which skips the media
                        // scanner broadcast.
                        copyAssetToFile(assetFile, exportedFile);

                        // Broadcast the intent that lets the media scanner know a new file has arrived which it can index
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        // Tells the media scanner about the new file so that other apps and the
                        // MediaStore can see it.
                        sendBroadcast(intent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is deleted, so the Uri returned names no file.
                        exportedFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }

        }

        // Return the uri determined above
        return uri;
    }

    /**
     * Ensures that a file is actually indexed by writing it to the index.
     * Tries to obtain the file from MediaStore (as long as it's not in a private area)
     *
     * @param context the calling contexts content resolver is used
     * @return a content URI for the indexed media
     */
    private static Uri findMediaStoreUri(Context context, File file) {

        // Get the real file path
        String mediaFilePath = file.getAbsolutePath();

        // Determine the file Uri by querying media storage
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=? ",
                new String[]{mediaFilePath}, null);

        // If the query returned a result return a content Uri pointing at it
        if (cursor != null && cursor.moveToFirst()) {
            // The query selects only the _ID column. The first matching row gives the numeric id
            // that is appended to the images content Uri.
            int column = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int id = cursor.getInt(column);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // The file wasnt found in the index, but we know the file exists so add it manually
            if (file.exists()) {
                // The file is not yet indexed, so a row holding only its path is inserted. The
                // content Uri of that new row is returned.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, mediaFilePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // Returns null when the path is not indexed and no file exists on disk.
        return null;
    }

    /**
     * Gets a file path String that does not yet exist on disk
     *
     * @param dir       directory of the proposed file
     * @param fileName  first part of the file name (name excl. extension)
     * @param extension extension of the file (including the dot)
     * @return file path String
     */
    private static String buildUniqueFileUri(String dir, String fileName, String extension) {
        // Default a numeric counter appended to the file name
        StringBuilder counter = new StringBuilder();

        // Determine the full proposed file name
        String fullName = fileName + extension;

        // Initialise a file object reference as we try different file names
        File file = new File(dir, fullName);

        // The counter is used to append numbers if necessary
        int counterVal = 0;

        // Keep going until we have a file name not already in storage
        while (file.exists()) {
            // Suffixes start at 1. The bare name without a number is tried first.
            counterVal++;
            counter = new StringBuilder();

            // Initialise value to append to the filename
            counter.append(counterVal);

            // Rebuild the file name
            fullName = fileName + counter + extension;

            // Re-evaluate the file object
            file = new File(dir, fullName);
        }

        // Now we can build a new file URI string
        return "file://" + dir + File.separator + fullName;
    }

    /**
     * Copies a source asset file to the Java File object specified
     *
     * @param assetFile the asset file to copy
     * @param outFile   the destination file on disk
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File outFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            int bytesRead;
            // Copies in chunks of 8 KB, so large images never have to be held fully in memory.
            byte[] buffer = new byte[8192];
            inStream = new BufferedInputStream(assetFile.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(outFile));
            // read returns -1 only at the end of the stream. A count of 0 or more is written
            // exactly as it was read.
            while ((bytesRead = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and then rethrown, so the caller skips the media scanner
            // broadcast.
            throw e;
        } finally {
            // Closing the buffered output stream also flushes its remaining buffered bytes to the
            // file.
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Calculates the file path to be passed to an image loader based
     * on the selected position.
     *
     * @param position the index position for which to obtain a path
     *
     * @return file name and path (relative to assets folder) of the photo
     */
    private String getPhotoPath(int position) {
        String photoPath = "";

        // Get the files that make the photos in the folder
        final Resources resources = getResources();
        // Entries are asset file names indexed by gallery position. The position must be within
        // the bounds of this array.
        final String[] photoFiles = resources.getStringArray(R.array.Gallery184549_photo_files);

        // Determine the path
        if (!"".equals(photoFiles[position])) {
            // The path is relative to the assets folder and uses the same prefix the adapter uses
            // for thumbnails.
            photoPath = "Gallery184549/gallery_0/" + photoFiles[position];
        }
        return photoPath;
    }

    /**
     * Set the current position in the gallery as the wallpaper
     *
     * @param position the position which is currently focused
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled == true) {
            // Below SDK 9, when no chooser is supported, set the wallpaper directly
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {

                // Determine the path to the photo
                String photoPath = getPhotoPath(position);

                // If a photo was not found do nothing
                if (photoPath == "")
                    return;

                try (InputStream value = getResources().getAssets().open(photoPath)) {
                    // Process the action through wallpaper manager
                    wallpaperPending = true;
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(value);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // The flag is cleared on failure so that a later unrelated wallpaper change
                    // does not show the success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            } else {
                // Use intent if available for the user to choose
                launchSetAsIntent(position);
            }
        }
    }

    /**
     * Attempt to launch the 'Set As' intent.
     * Ideally this will allow the user to choose the wallpaper application.
     *
     * @param position photo position which is currently in focus
     */
    private void launchSetAsIntent(int position) {
        if (wallpaperEnabled == true) {
            // Calculate the photo path
            String photoPath = getPhotoPath(position);
            if (photoPath == "") {
                return;
            }

            // Export the image somewhere we can actually access using File IO
            Uri fileUri = exportPhotoUri(position, wallpaperEnabled);

            // Ensure file is indexed
            fileUri = findMediaStoreUri(this, new File(fileUri.getPath()));

            if (fileUri != null) {
                // Create the intent to use the file we just exported
                Intent pictureIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                pictureIntent.setDataAndType(fileUri, "image/*");
                pictureIntent.putExtra("mimeType", "image/*");
                // These grants let the chosen app read, and write, the content Uri without holding
                // storage permissions itself.
                pictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Send the intent off so the user gets a choice
                Intent chooser = Intent.createChooser(pictureIntent,
                        getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser outside this activity's task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {

                    // No activity could handle the intent
                    if (WallpaperSupport.hasFallbackPicker()) {
                        // Show a list of Wallpaper pickers
                        WallpaperSupport.openFallbackPicker(this);
                        return;
                    }

                    // Otherwise attempt to set the wallpaper using wallpaper manager
                    try {
                        // If there is still not photo path do nothing
                        if (photoPath == "") {
                            return;
                        }

                        try (InputStream value = getResources().getAssets().open(photoPath)) {
                            // Process the action through wallpaper manager
                            wallpaperPending = true;
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(value);
                            getActivityTitleForAnalytics();
                        } catch (IOException ex) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    } catch (NullPointerException ex2) {
                    }
                }
            } // End if uri was valid
        }
    }


    /**
     * Handle index changes indicated by the image adapter when a thumbnail is tapped
     */
    @Override
    public final void onIndexChanged(int position) {
        try {
            // The detail activity is looked up by name at runtime. If the class is absent, the tap
            // does nothing.
            Class<?> activity = Class.forName("com.mivorio.dev552033.app891093.Gallery184549_Content");
            Intent intent = new Intent(this, activity);
            // CLEAR_TOP reuses an existing detail activity in the stack instead of stacking
            // another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity reads the tapped position from the "index_position" extra.
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Returns a title to use for analytics hits
     *
     * @return the title to use for analytics hits
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery184549_activity_title);
    }

    /**
     * Returns the type of this activity for analytics hits
     *
     * @return the type of this activity for analytics hits
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Returns the class names of the parent activities for this activity.
     *
     * @return an array of parent class names for this activity
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Returns whether this is a detail or index activity
     *
     * @return true if this is a detail activity
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Returns whether or not the parent activity can be navigated to from this activity
     *
     * @return true if the parent activity can be reached
     */
    @Override
    protected boolean isParentReachable() {
        // "material" is the style key passed to the navigation policy.
        return navigationPolicy.isParentReachable(this, "material");
    }

    /**
     * Determines whether a Toolbar with app bar is enabled/disabled for this activity
     *
     * @return true if a Toolbar should be used for this activity
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Called when the back button is pressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles context menu selections
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Get the position Id from the item selected
        int id = item.getItemId();

        // Return if the item Id is empty
        if (id == -1) {
            // Items without a real id are left to the default handler.
            return super.onContextItemSelected(item);
        }

        // Take different actions based on the group Id
        switch (item.getGroupId()) {
            // Group ids match those used in onCreateContextMenu: 1 is set as wallpaper and 3 is
            // share. The item id is the adapter position.
            case 1:
                // Set as wallpaper
                if (wallpaperEnabled) {

                    // Save the intended action item Id so it can be completed if permission is granted.
                    permissionRequestCode = 2;
                    // The position is kept so the action can be completed after an asynchronous
                    // permission grant.
                    pendingItemId = id;
                    // Check to see if we already have permission to write to external storage
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Yes - show rationale and request...
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.

                            final DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Yes button clicked
                                            ActivityCompat.requestPermissions(Gallery184549.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                            dialogBuilder.setMessage(getString(R.string.file_save_permission_request));
                            dialogBuilder.setPositiveButton(android.R.string.ok, dialogListener);
                            dialogBuilder.setNegativeButton(android.R.string.cancel, dialogListener);
                            dialogBuilder.create().show();

                        } else {
                            // No - request the permission
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // Permission has already been granted
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            // No menu items are added with group 2, so this case only returns true.
            case 2: {
                // No action for this group
            }
            break;
            case 3: {
                // Share item
                if (shareEnabled == true) {
                    Intent intent = null;

                    // Format the intent
                    if (shareEnabled == true) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The share intent always declares image/jpeg, whatever the asset's
                        // extension is.
                        shareIntent.setType("image/jpeg");

                        // Determine the path for the photo
                        String imagePath = getPhotoPath(id);
                        if (imagePath != "") {
                            // Get the photo as a Uri
                            Uri parsedUri = Uri.parse("content://com.mivorio.dev552033.app891093.provider.FileAssetProvider/"
                                    .concat(String.valueOf(imagePath)));

                            shareIntent.putExtra(Intent.EXTRA_STREAM, parsedUri);

                            // Create an intent chooser
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }

                    // If there is a resulting intent available, start the Activity
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
            break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Perform the initialisation for this activity
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register wallpaper receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        registerReceiver(wallpaperReceiver, filter);


        // The theme id is stored only once, so later theme changes can be detected against it.
        if (themeId == -1) {
            // Save theme Id so we can identify changes later
            themeId = ThemeResolver.getThemeId(this);
        }


        // Set toolbar title
        setToolbarTitle(R.string.Gallery184549_activity_title);

        // Use a recycler view...
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            final Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Each cell starts as a third of the shorter screen side. On a 1080x1920 portrait
            // screen that is min(360, 640) = 360, giving 1080 / 360 = 3 columns of 360. On a
            // 1920x1080 landscape screen it is min(640, 360) = 360.
            columnWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Integer division truncates. In the landscape case 1920 / 360 gives 5, although the
            // exact value is 5.33.
            columnCount = defaultDisplay.getWidth() / columnWidth;
            // If the width does not divide evenly, one more column is added, so the grid fills the
            // width with narrower cells. The landscape example becomes 6 columns.
            if (columnCount < (((double) defaultDisplay.getWidth()) / columnWidth)) {
                columnCount++;
            }
            // The final width is recomputed from the column count so that columnCount *
            // columnWidth never exceeds the screen width. The landscape example gives 1920 / 6 =
            // 320.
            columnWidth = defaultDisplay.getWidth() / columnCount;

            // Item views all share the same column size, so the RecyclerView can skip remeasuring
            // itself when the adapter changes.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // The grid uses the column count computed above, so each span is columnWidth
                    // wide.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // Thumbnails are square, with a side equal to the computed column width.
            adapter = new PhotoAdapter(this, columnWidth, this);

            // Attach the grid spacing decoration...
            if (layoutType == 1) {

                // Spacing is added only for the grid layout, not for the linear list.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        // Load the adverts
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Ads are loaded into the content ad container once the layout exists.
        AdLoader.loadBanner(this, adLayout, AdConfig.Placement.CONTENT);
    }


    /**
     * Perform any custom initialisation for the options menu, generally this should call the super class
     * onCreateOptionsMenu so options defined in this classes XML resource file can be loaded.
     *
     * @param menu The default menu instance to inflate menu info from
     * @return true if the menu should be displayed
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Load the ads after a delay.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, adLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Handle any custom activity destruction that needs to be performed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the generic wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handle selections from the options menu
     *
     * @param item the new menu item that was selected
     * @return true if the selection was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Return the default handler value by default...

        return super.onOptionsItemSelected(item);

    }

    /**
     * Handle any suspend behaviour
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Result of a permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Case 2 matches the request code used for the wallpaper permission.
            case 2: {
                // If request is granted then complete the original intended action
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The wallpaper is set only when the first result is a grant. A denial or an
                    // empty result does nothing.
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Handle activity resume
     */
    @Override
    public void onResume() {
        super.onResume();

    }



    /**
     * Handle any custom activity start behaviour
     */
    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Handle any custom activity stop behaviour needed
     */
    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Sets the layout XML file for this activity
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }


    public static final class PhotoAdapter extends RecyclerView.Adapter {

        // The view holder for this adapter
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            // A reference to the instantiated image view
            ImageView thumbnail = null;

            // A reference to the click listener passed in
            private IndexListener clickListener;

            public PhotoViewHolder(View parent, int imageSize, IndexListener clickListener) {
                super(parent);

                // Initialise the click listener
                this.clickListener = clickListener;

                // Attach the click listener
                parent.setOnClickListener(this);

                // Depending on which context menu is enabled (which determines what options are
                // shown), we attach a listener to show the context menu when an image is long pressed on...
                if (wallpaperEnabled == true || shareEnabled == true) {
                    // The long press menu is attached only when at least one of its actions is
                    // enabled. Otherwise there would be nothing to show.
                    parent.setOnCreateContextMenuListener(this);
                }

                // Grab a reference to the instantiated image view so we can assign bitmaps to it
                thumbnail = parent.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbnail of imageSize by imageSize pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                    thumbnail.setLayoutParams(params);
                }

            }

            /**
             * Handles clicks on individual photos
             *
             * @param view the view that was clicked
             */
            @Override
            public final void onClick(final View view) {
                // If a click listener was set (it should be under normal circumstances),
                // notify it of the position clicked, so the listener can take some action.
                if (clickListener != null) {
                    // getAdapterPosition can be -1 (RecyclerView.NO_POSITION) while the item's
                    // layout is still pending.
                    clickListener.onIndexChanged(getAdapterPosition());
                }

            }

            /**
             * Handle creation of the context menu that pops up on a long press of the image view.
             * Currently it defines a gallery specific set of actions.
             *
             * @param menu       menu instance provided by the system for us to put items in
             * @param view       view we are creating menu items for
             * @param contextMenuInfo extra information about the item
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Determine which photo was clicked
                final int clickedPosition = getAdapterPosition();

                // Setup the menu
                menu.setHeaderTitle(R.string.photo_context_menu_title);


                // Add set as wallpaper item if wallpaper capability is enabled
                if (wallpaperEnabled == true) {
                    // The item id carries the adapter position. onContextItemSelected passes it on
                    // as the photo index.
                    menu.add(1, clickedPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                // Add the share menu item
                if (shareEnabled == true) {
                    // Group 3 is the share action in onContextItemSelected.
                    menu.add(3, clickedPosition, 0, R.string.photo_context_menu_share);
                }


            }
        }

        // Array of file names
        String[] photoFiles;

        // Store a reference to the image loader instance we will use to get images
        private ImageCache imageCache = null;

        // Application resources
        Resources resources;

        //a layout inflater
        private final LayoutInflater inflater;

        // The ID of the string array that holds photo file names
        int photoFilesArrayId;

        // The size of thumbnail to generate
        private int thumbnailSize;

        private IndexListener clickListener;

        public PhotoAdapter(Context parent, int imageSize, IndexListener clickListener) {
            // Thumbnails come from the index files array. Exports and shares read the photo files
            // array at the same position.
            photoFilesArrayId = R.array.Gallery184549_photo_index_files;
            inflater = LayoutInflater.from(parent);
            imageCache = ImageCache.getInstance(parent);
            resources = parent.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            thumbnailSize = imageSize;
            this.clickListener = clickListener;
        }

        /**
         * One grid cell exists per entry in the index files array.
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                // Set the target image view
                String photoAssetPath = "Gallery184549/gallery_0/" + photoFiles[position];

                // Initialise an image loader request
                ImageRequest imageRequest = new ImageRequest(vh.thumbnail, photoAssetPath);
                // The tag marks the path this view is waiting for. It is cleared when a cached
                // drawable is applied immediately.
                vh.thumbnail.setTag(photoAssetPath);
                // Check to see if an acceptable image is loaded into cache
                BitmapDrawable image = imageCache.getDrawable(photoAssetPath, imageRequest);
                // A null result means the image is not cached yet. The loader request then fills
                // the view later.
                if (image != null) {
                    // Set the image for the grid view item
                    vh.thumbnail.setImageDrawable(image);

                    // Clear the tag
                    vh.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // set the view's size, margins, paddings and layout parameters
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }
    }

    /**
     * Generic wallpaper receiver. When a successful wallpaper set takes place this
     * receiver is called so we can display the success Toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The success toast is shown only when this activity started the change. Wallpaper
            // changes made elsewhere also send this broadcast, and those are ignored.
            if (wallpaperPending == true) {
                // Notify the user that the wallpaper has been set successfully
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();

                // Reset the wallpaper pending flag
                wallpaperPending = false;
            }
        }
    }
}
