package com.mivorio.dev552033.app891093;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Lets the main looper run while Glide loads photos on its own threads. */
final class Looping {

    private Looping() {
    }

    /**
     * Robolectric gives each test a new Application and files directory, while the image cache,
     * Glide and FileProvider keep the first ones in static fields; each test starts them afresh.
     */
    static void resetStaticState() {
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until every thumbnail of the grid holds a drawable; answers how many there are. */
    static int awaitThumbnails(RecyclerView recycler) throws InterruptedException {
        idleUntil(() -> recycler.getChildCount() > 0 && countLoaded(recycler) == recycler.getChildCount());
        return countLoaded(recycler);
    }

    static int countLoaded(RecyclerView recycler) {
        int loaded = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                loaded++;
            }
        }
        return loaded;
    }
}
