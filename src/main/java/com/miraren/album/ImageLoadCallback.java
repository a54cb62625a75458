/*
 * Receives the bitmap loaded for an AlbumPhotoFragment and hides the spinner first. It then either
 * shows the image or, on a null bitmap, brings back the toolbar and shows an error toast. Both
 * paths refresh the host ViewAlbumActivity's menu.
 */
package com.miraren.album;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.network.ImageLoader;
import com.miraren.AppUtils;

public final class ImageLoadCallback implements ImageLoader.BitmapCallback {

    public final AlbumPhotoFragment fragment;
    public final ImageView imageView;

    public ImageLoadCallback(AlbumPhotoFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        fragment.loadingBar.setVisibility(View.GONE);
        if (bitmap == null) {
            // The spinner is already hidden at this point, so a detached fragment or a missing
            // toolbar ends the call without a toast.
            if (fragment.getActivity() == null || ((ViewAlbumActivity) fragment.getActivity()).toolbar == null)
                return;

            ((ViewAlbumActivity) fragment.getActivity()).toolbar.setVisibility(View.VISIBLE);
            AppUtils.showToast(fragment.getActivity(), "Error loading image", Toast.LENGTH_SHORT);
            ((ViewAlbumActivity) fragment.getActivity()).updateMenuVisibility();
        } else {
            imageView.setImageBitmap(bitmap);
            // On success, the menu is refreshed only while the fragment is still attached.
            if (fragment.getActivity() != null)
                ((ViewAlbumActivity) fragment.getActivity()).updateMenuVisibility();
        }
    }
}
