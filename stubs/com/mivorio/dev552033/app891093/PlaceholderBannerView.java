/*
 * STAND-IN for the ad network's banner view: the ad network is not rebuilt. It shows a plain
 * placeholder with the word "Ad".
 */
package com.mivorio.dev552033.app891093;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class PlaceholderBannerView extends TextView {

    public PlaceholderBannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
