/*
 * Drives Gallery184549_Content opened at index_position 1. The tests check the second photo's
 * title, caption and bitmap, and swiping to the next photo. They check that the captions menu item
 * toggles the caption panel on the current page and its neighbours, that hidden captions survive
 * recreation, and that Up starts the gallery. setUp builds a fresh controller for each test after
 * resetting static state. page and text are static so other test classes can read a pager page's
 * views too.
 */
package com.mivorio.dev552033.app891093;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    private ActivityController<Gallery184549_Content> controller;

    @Before
    public void setUp() {
        Looping.resetStaticState();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery184549_Content.class);
        // The extra is the zero-based pager position, so 1 opens the second photo, "Green".
        intent.putExtra("index_position", 1);
        controller = Robolectric.buildActivity(Gallery184549_Content.class, intent).setup();
        // Idling lets the fragments queued by the pager attach, so their views exist before the
        // tests read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks the adapter for the item at a position and reads its fragment's view. This only yields
     * a view for positions whose fragment has one, which the tests keep to 0 through 2.
     */
    static View page(Gallery184549_Content activity, int position) {
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, position)).getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnSecondPhotoWithItsTitleCaptionAndBitmap() throws Exception {
        Gallery184549_Content activity = controller.get();
        assertEquals(1, activity.viewPager.getCurrentItem());
        View page = page(activity, 1);
        assertEquals("Green", text(page, R.id.title));
        assertEquals("A green photo", text(page, R.id.caption));
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        // The bitmap is loaded on Glide's threads, so the main looper is run until the drawable
        // appears or ten seconds pass; the next assertion fails if the wait ran out.
        Looping.idleUntil(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
        // The detail screen keeps the gallery's title in the action bar, not the photo's title.
        assertEquals(activity.getString(R.string.Gallery184549_activity_title),
                activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void swipingShowsTheNextPhotosTitleAndCaption() {
        Gallery184549_Content activity = controller.get();
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("Blue", text(page(activity, 2), R.id.title));
        assertEquals("A blue photo", text(page(activity, 2), R.id.caption));
    }

    @Test
    public void captionsItemHidesAndShowsCurrentAndCachedPages() {
        Gallery184549_Content activity = controller.get();

        // Positions 0 to 2 are the current page 1 plus one neighbour on each side, which ViewPager
        // keeps alive by default. The toggle must reach those cached pages too, not only the
        // visible one.
        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idle();
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, page(activity, position).findViewById(R.id.caption_panel).getVisibility());
        }

        // A second click brings back VISIBLE everywhere, so the item toggles rather than only
        // hiding.
        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idle();
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.VISIBLE, page(activity, position).findViewById(R.id.caption_panel).getVisibility());
        }
    }

    @Test
    public void hiddenCaptionsStayHiddenAfterRecreate() {
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // recreate rebuilds the activity from its saved state; the current item still being 1 and
        // the captions still GONE show that both are restored.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Gallery184549_Content activity = controller.get();
        assertEquals(1, activity.viewPager.getCurrentItem());
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, page(activity, position).findViewById(R.id.caption_panel).getVisibility());
        }
    }

    @Test
    public void upReturnsToGallery() {
        Gallery184549_Content activity = controller.get();
        // android.R.id.home is the id the action bar gives its Up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        // Answers the intent recorded by the last startActivity, or null when nothing was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery184549.class.getName(), started.getComponent().getClassName());
    }
}
