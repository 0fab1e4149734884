package com.mivorio.dev552033.app891093;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of the photo screens.
 */
public class PhotoViewPager extends ViewPager {

    /** The page child being interacted with; cleared when another page is selected. */
    public View activeChild;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
