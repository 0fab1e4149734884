package com.mivorio.dev552033.app891093;

import com.bumptech.glide.f_2;

/**
 * Glide image loader configuration.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    @Override
    public final void a(f_2 builder) {

        // PREFER_ARGB_8888 asks for full 32-bit colour, at 4 bytes per pixel, over smaller
        // formats.
        builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;

    }
}
