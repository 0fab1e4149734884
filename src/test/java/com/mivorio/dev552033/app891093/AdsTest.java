/*
 * Checks the ad logic the app's screens share, run under Robolectric. The first test starts all
 * four screens: the two index grids and their two detail screens. It checks that each content ad
 * container holds exactly one banner when the screen is created. It checks again after the main
 * looper has run for MivorioActivity.AD_LOAD_DELAY_MS, when a different banner object must have
 * taken the first one's place. The other tests drive InterstitialHelperBase through
 * TestInterstitial, whose fixed state and availability decide when showOrRun and the two finish
 * calls run a counted action.
 */
package com.mivorio.dev552033.app891093;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        // Each test gets a new Application, so static FileProvider, ImageCache and Glide state
        // from an earlier test is cleared before any screen starts.
        Looping.resetStaticState();
    }

    @Test
    public void everyScreenHoldsOneBannerAlsoAfterTheDelayedLoad() {
        // The detail screens are started with an explicit intent naming their class, as
        // Robolectric needs an intent to build them.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), Gallery184549_Content.class);
        Intent otherDetail = new Intent(RuntimeEnvironment.getApplication(),
                Photogallery_1611127725_4828a594c2_Content.class);
        Activity[] screens = {
                Robolectric.setupActivity(Gallery184549.class),
                Robolectric.setupActivity(Photogallery_1611127725_4828a594c2.class),
                Robolectric.buildActivity(Gallery184549_Content.class, detail).setup().get(),
                Robolectric.buildActivity(Photogallery_1611127725_4828a594c2_Content.class, otherDetail).setup().get(),
        };
        // Keeps each screen's first banner view, so the second pass can show that the delayed load
        // replaced it rather than keeping it or adding a second one.
        Object[] firstBanners = new Object[screens.length];
        for (int i = 0; i < screens.length; i++) {
            LinearLayout container = screens[i].findViewById(R.id.contentAdLayout);
            assertEquals(1, container.getChildCount());
            assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
            firstBanners[i] = container.getChildAt(0);
        }

        // Advances the main looper's clock by exactly the ad load delay, which runs the delayed
        // load posted by every screen in one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MivorioActivity.AD_LOAD_DELAY_MS));

        for (int i = 0; i < screens.length; i++) {
            LinearLayout container = screens[i].findViewById(R.id.contentAdLayout);
            assertEquals(1, container.getChildCount());
            // assertNotSame compares identity, so re-adding the old banner would fail; the count
            // check above shows it was removed rather than kept beside the new one.
            assertNotSame(firstBanners[i], container.getChildAt(0));
        }
    }

    /** An interstitial whose timing and availability a test sets. */
    private static final class TestInterstitial extends InterstitialHelperBase {
        /**
         * One ActionTiming constant, handed back unchanged from getState.
         */
        final int state;
        final boolean available;

        TestInterstitial(int state, boolean available) {
            this.state = state;
            this.available = available;
        }

        @Override protected void load() { }
        @Override protected int getState() { return state; }
        @Override protected boolean isLoaded() { return available; }
        /**
         * available drives isLoaded, canShowInterstitial and isAvailable together, so a test gets
         * either an ad that is fully ready or no ad at all.
         */
        @Override protected boolean canShowInterstitial(Activity parent) { return available; }
        @Override protected boolean isAvailable() { return available; }
        @Override protected boolean isDismissed() { return false; }
    }

    /**
     * Counts runs of action; runsAfterShow sets it back to 0, so each assertion sees only the
     * calls made for one interstitial.
     */
    private int runs;

    /**
     * The action only increments runs, so the count shows exactly how many times the helper
     * invoked it.
     */
    private final Runnable action = () -> runs++;

    private int runsAfterShow(TestInterstitial interstitial) {
        runs = 0;
        // showOrRun must return the availability: true when an ad is shown, false when there is
        // none.
        assertEquals(interstitial.available, interstitial.showOrRun(action));
        return runs;
    }

    @Test
    public void showOrRunRunsTheActionOnceAtItsTiming() {
        assertEquals(1, runsAfterShow(new TestInterstitial(ActionTiming.BEFORE_SHOW, true)));
        assertEquals(1, runsAfterShow(new TestInterstitial(ActionTiming.AFTER_SHOW, true)));
        // ON_FINISH and ON_FINISH_OR_FAILURE hold the action until a finish call, so runs stays 0
        // right after showing.
        assertEquals(0, runsAfterShow(new TestInterstitial(ActionTiming.ON_FINISH, true)));
        assertEquals(0, runsAfterShow(new TestInterstitial(ActionTiming.ON_FINISH_OR_FAILURE, true)));
        // Without an ad the action runs at once, whatever the timing.
        assertEquals(1, runsAfterShow(new TestInterstitial(ActionTiming.ON_FINISH, false)));
    }

    @Test
    public void finishRunsThePendingActionOnlyWhenItsTimingAsks() {
        TestInterstitial onFinish = new TestInterstitial(ActionTiming.ON_FINISH, true);
        runsAfterShow(onFinish);
        // For ON_FINISH, a failure finish leaves the held action alone. finishWithAction runs it
        // once, and a second call finds nothing pending, so runs stays at 1.
        onFinish.finishOnFailure();
        assertEquals(0, runs);
        onFinish.finishWithAction();
        assertEquals(1, runs);
        onFinish.finishWithAction();
        assertEquals(1, runs);

        TestInterstitial onFailure = new TestInterstitial(ActionTiming.ON_FINISH_OR_FAILURE, true);
        runsAfterShow(onFailure);
        // ON_FINISH_OR_FAILURE runs the action on the failure finish, and the later
        // finishWithAction must not run it again.
        onFailure.finishOnFailure();
        assertEquals(1, runs);
        onFailure.finishWithAction();
        assertEquals(1, runs);

        TestInterstitial afterShow = new TestInterstitial(ActionTiming.AFTER_SHOW, true);
        runsAfterShow(afterShow);
        // AFTER_SHOW already ran the action during showOrRun, so neither finish call may run it a
        // second time.
        afterShow.finishWithAction();
        afterShow.finishOnFailure();
        assertEquals(1, runs);
    }
}
