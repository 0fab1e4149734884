/*
 * Starts the app as a launcher would and waits until every grid thumbnail holds its drawable. It
 * then prints the title, thumbnail counts, visible texts and the path of a PNG screenshot. It
 * checks that the launcher is Gallery184549 with its own title, one loaded thumbnail per entry of
 * its photo index array, no Up arrow and one ad banner. NATIVE graphics mode makes drawing the
 * decor view render real pixels into the screenshot bitmap. collectTexts walks the view tree
 * depth-first, and writeScreenshot draws the whole window.
 */
package com.mivorio.dev552033.app891093;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher does: the manifest's launcher activity, until its thumbnails have
 * arrived. Prints what the screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        Looping.resetStaticState();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherShowsGalleryGrid() throws Exception {
        // The activity class is read from the package's launch intent rather than named in the
        // test, so the test follows whichever activity the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Waits at most Looping's ten-second limit. It answers how many children hold a drawable,
        // which can be lower than the child count if the wait ran out.
        int loaded = Looping.awaitThumbnails(recycler);

        CharSequence title = ((MivorioActivity) activity).getSupportActionBar().getTitle();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + title);
        System.out.println("Thumbnails: " + recycler.getChildCount() + " shown, " + loaded + " with their photo");
        System.out.println("Texts: " + texts);
        System.out.println("Screenshot: " + writeScreenshot(activity).getAbsolutePath());

        // The expected count comes from the photo index string array, so adding a photo to the
        // array changes the expectation with it.
        int photos = activity.getResources().getStringArray(R.array.Gallery184549_photo_index_files).length;
        assertEquals(Gallery184549.class, activity.getClass());
        assertEquals(activity.getString(R.string.Gallery184549_activity_title), title.toString());
        assertEquals(photos, recycler.getChildCount());
        assertEquals(photos, loaded);
        ActionBar bar = ((MivorioActivity) activity).getSupportActionBar();
        // Masking with DISPLAY_HOME_AS_UP and expecting 0 means the launcher grid shows no Up
        // arrow, unlike the Photogallery grid in IndexScreenTest.
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildCount());
        assertTrue(texts.contains("Ad"));
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any of its ancestors is not visible, so hidden text is
        // left out of the list.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static File writeScreenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw, so this relies on setup() having laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the file lands in target
        // only when the test runs from the module root.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
