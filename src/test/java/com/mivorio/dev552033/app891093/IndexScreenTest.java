/*
 * Checks the two index grids. Photogallery shows one loaded thumbnail per entry of its own photo
 * index array, with its title and an Up arrow. Tapping Gallery184549's second thumbnail starts the
 * detail screen at position 1 with FLAG_ACTIVITY_CLEAR_TOP, and Up from Photogallery starts
 * Gallery184549 and finishes itself. The last test drives ImageCache directly: a load that
 * finishes for a view now tagged with another path must leave that view untouched.
 */
package com.mivorio.dev552033.app891093;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    @Before
    public void setUp() {
        Looping.resetStaticState();
    }

    @Test
    public void photogalleryShowsItsOwnGridWithUpArrow() throws Exception {
        Photogallery_1611127725_4828a594c2 activity =
                Robolectric.setupActivity(Photogallery_1611127725_4828a594c2.class);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        int photos = activity.getResources()
                .getStringArray(R.array.Photogallery_1611127725_4828a594c2_photo_index_files).length;

        // awaitThumbnails both waits and counts; matching the array length shows that every
        // thumbnail loaded, not only some of them.
        assertEquals(photos, Looping.awaitThumbnails(recycler));
        assertEquals(photos, recycler.getChildCount());
        assertEquals(activity.getString(R.string.Photogallery_1611127725_4828a594c2_activity_title),
                activity.getSupportActionBar().getTitle().toString());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void tapOnSecondThumbnailOpensDetailOnIt() throws Exception {
        Gallery184549 activity = Robolectric.setupActivity(Gallery184549.class);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        Looping.awaitThumbnails(recycler);

        // performClick on the item view fires its click listener as a tap would; index 1 is the
        // second thumbnail.
        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery184549_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        // CLEAR_TOP makes the system bring forward an existing instance of the target in the task
        // and close the activities above it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void upFromPhotogalleryStartsGallery() {
        Photogallery_1611127725_4828a594c2 activity =
                Robolectric.setupActivity(Photogallery_1611127725_4828a594c2.class);

        shadowOf(activity).clickMenuItem(android.R.id.home);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery184549.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // isFinishing shows that Up closes the Photogallery screen after starting the gallery.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lateLoadIsDroppedWhenTheViewWaitsForAnotherPhoto() throws Exception {
        ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        // The tags record which path each view now waits for: recycled was reused for photo_04,
        // while waiting still expects photo_03.
        String path = "Gallery184549/gallery_0/photo_03.jpg";
        recycled.setTag("Gallery184549/gallery_0/photo_04.jpg");
        waiting.setTag(path);

        // Both requests ask for photo_03 before anything is cached, so each call answers null and
        // the load runs in the background, delivering on the main looper.
        assertNull(cache.getDrawable(path, new ImageRequest(recycled, path)));
        assertNull(cache.getDrawable(path, new ImageRequest(waiting, path)));
        Looping.idleUntil(() -> waiting.getDrawable() != null);

        // For recycled the late photo_03 result is dropped, so it has no drawable and keeps its
        // photo_04 tag. For waiting the drawable is set and the tag cleared to null, and the cache
        // then returns that same drawable instance without a request.
        assertNull(recycled.getDrawable());
        assertEquals("Gallery184549/gallery_0/photo_04.jpg", recycled.getTag());
        assertNull(waiting.getTag());
        assertSame(cache.getDrawable(path, null), waiting.getDrawable());
    }
}
