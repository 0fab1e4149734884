/*
 * Shows one photo page. newInstance stores the asset path, title, caption and caption flag in the
 * arguments Bundle and hands over the image cache, and onCreateView reads them back to fill the
 * layout. The photo comes from the cache at once when it is there. Otherwise the image view is
 * tagged with its path, and an ImageRequest fills it later if the tag still matches.
 * setCaptionsVisible writes the flag into the arguments before touching the panel, so a call made
 * while no view exists takes effect the next time onCreateView runs.
 */
package com.mivorio.dev552033.app891093;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo screen: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageCache imageCache;

    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Held only in this field, not in the Bundle, so a page the system recreates starts with
        // null here.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No fade on first layout; the stored flag decides whether the panel starts visible or
        // gone.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        // A page restored after the activity was recreated gets the shared cache again.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before asking the cache, because ImageRequest.onLoaded shows the
        // photo only while the tag still equals this path.
        photo.setTag(path);
        BitmapDrawable image = imageCache.getDrawable(path, new ImageRequest(photo, path));
        if (image != null) {
            photo.setImageDrawable(image);
            // A cache hit clears the tag at once, the same way onLoaded does after a late load, so
            // the view no longer counts as waiting.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel released, setCaptionsVisible only records the flag until the next
        // onCreateView.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption; the value is kept until the view exists.
     * @param show true to show them
     * @param animate true to fade them in or out
     */
    public void setCaptionsVisible(boolean show, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, show);
        if (captionPanel == null) {
            return;
        }
        captionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (animate) {
            AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // Fades over 300 ms, from transparent to opaque when showing and the reverse when
            // hiding.
            fade.setDuration(300);
            captionPanel.startAnimation(fade);
        }
    }
}
