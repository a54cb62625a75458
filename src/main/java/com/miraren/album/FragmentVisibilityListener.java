/*
 * Kotlin callback that receives a Fragment and syncs the album view model's photoMode with its
 * type. A StreamVideoFragment has its thumb visibility refreshed and sets photoMode to false. An
 * AlbumItemFragment has any PhotoView zoom reset and sets photoMode to true. Any other fragment
 * leaves photoMode unchanged.
 */
package com.miraren.album;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.miraren.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class FragmentVisibilityListener implements kotlin.jvm.functions.Function1 {
    public final ViewAlbumActivityV1 activity;

    public FragmentVisibilityListener(ViewAlbumActivityV1 activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Fragment fragment = (Fragment) obj;
        ViewAlbumActivityV1 activity = this.activity;

        if (fragment instanceof StreamVideoFragment) {
            StreamVideoFragment sliderFragment = (StreamVideoFragment) fragment;
            sliderFragment.updateThumbVisibility();
            activity.getViewModel().photoMode.setValue(false);
        } else if (fragment instanceof AlbumItemFragment) {
            AlbumItemFragment fullImageFragment = (AlbumItemFragment) fragment;
            View view = fullImageFragment.getView();
            // getView is null before the fragment's view exists; the zoom reset is then skipped,
            // but photoMode is still set.
            if (view != null) {
                PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
                if (photoView != null && photoView.getScale() > photoView.getMinimumScale()) {
                    // Zoom back out to the minimum scale around the image centre
                    photoView.getAttacher().setScale(photoView.getMinimumScale(), photoView.getRight() / 2, photoView.getBottom() / 2, true);
                }
            }
            activity.getViewModel().photoMode.setValue(true);
        }
        // Function1 must return a value, so Unit is returned on every path.
        return kotlin.Unit.INSTANCE;
    }
}
