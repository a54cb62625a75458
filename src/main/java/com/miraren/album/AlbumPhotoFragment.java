/*
 * Shows one album photo in a zoomable view. It inflates the page, shows or hides a caption from
 * its arguments, and loads the URL under the "com.miraren.IMAGE_KEY" argument; ImageLoadCallback
 * then hides the spinner and sets the bitmap. Tapping the photo slides the host's toolbar in or
 * out, so the host must be a ViewAlbumActivity.
 */
package com.miraren.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.miraren.R;
import com.github.chrisbanes.photoview.PhotoView;

public class AlbumPhotoFragment extends Fragment {

    public TextView captionView;
    public PhotoView photoView;
    public ProgressBar loadingBar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_album_fragment, container, false);

        photoView = view.findViewById(R.id.image);
        // Zoom is capped at a scale of 5.
        photoView.setMaximumScale(5f);

        loadingBar = view.findViewById(R.id.loading);

        captionView = view.findViewById(R.id.txt_caption);
        // Without arguments, neither the caption nor the image is set, and the spinner keeps its
        // layout state.
        if (getArguments() != null) {
            String caption = getArguments().getString("captionText", "");
            // getString falls back to "" for a missing or null caption, so both cases hide the
            // view and leave no blank caption strip.
            if (caption.length() > 0) {
                captionView.setVisibility(View.VISIBLE);
                captionView.setText(caption);
                AppUtils.applyAppFont(captionView);
            } else {
                captionView.setVisibility(View.GONE);
            }

            FragmentActivity activity = getActivity();
            PhotoView imageView = photoView;
            String key = getArguments().getString("com.miraren.IMAGE_KEY");
            // The spinner is shown before the load starts; ImageLoadCallback hides it on both
            // success and failure.
            loadingBar.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = new ImageLoader(activity);
            imageLoader.loadingImage = 0;
            imageLoader.load(key, new ImageLoadCallback(this, imageView));
        }

        // Tapping the photo slides the toolbar out of view and back in.
        photoView.setOnClickListener(new View.OnClickListener() {

            // The flag is kept per listener, so each page tracks its own toggle, and it may
            // disagree with the toolbar's real position after another page has moved it.
            boolean hidden = false;

            @Override
            public void onClick(final View v) {
                if (getActivity() == null || ((ViewAlbumActivity) getActivity()).toolbar == null)
                    return;

                if (hidden) {
                    hidden = false;
                    androidx.core.view.ViewPropertyAnimatorCompat animation = androidx.core.view.ViewCompat.animate(((ViewAlbumActivity) getActivity()).toolbar);
                    animation.translationY(0.0F);
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.start();
                } else {
                    hidden = true;
                    androidx.core.view.ViewPropertyAnimatorCompat animation = androidx.core.view.ViewCompat.animate(((ViewAlbumActivity) getActivity()).toolbar);
                    // Moving up by the toolbar's bottom edge puts it fully above the screen; for
                    // example, a toolbar whose bottom is at 168 px moves by -168.
                    animation.translationY(-((ViewAlbumActivity) getActivity()).toolbar.getBottom());
                    animation.setInterpolator(new AccelerateInterpolator());
                    animation.start();
                }
            }
        });

        return view;
    }
}
