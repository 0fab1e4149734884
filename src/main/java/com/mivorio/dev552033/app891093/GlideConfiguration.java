/*
 * Configures the Glide image loader to prefer full-colour ARGB_8888 bitmap decoding, and adds no
 * components of its own.
 */
package com.mivorio.dev552033.app891093;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * Glide image loader configuration.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {

        // ARGB_8888 keeps alpha and 8 bits per channel, so photos decode without banding but use
        // more memory per pixel.
        builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
