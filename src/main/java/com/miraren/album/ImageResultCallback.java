/*
 * Handles a finished bitmap load for one of two screens, chosen by mode, and the three constructor
 * objects mean different things in each. In mode 0 they are an AlbumItemFragment, its spinner and
 * its PhotoView, and the result sets the album view model's playing and controlsVisible flags. In
 * other modes they are an ImageView, a MessageFeedActivity and an icon view, and a loaded bitmap
 * becomes the album tab's icon.
 */
package com.miraren.album;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.miraren.inbox.MessageFeedActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;

public final class ImageResultCallback implements ImageLoader.BitmapCallback {

    public final int mode;
    public final Object target;
    public final KeyEvent.Callback secondary;
    public final View view;

    /**
     * @param mode 0 selects the album fragment layout; any other value uses the feed mode.
     */
    public ImageResultCallback(Object target, KeyEvent.Callback secondary, View view, int mode) {
        this.mode = mode;
        this.target = target;
        this.secondary = secondary;
        this.view = view;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        switch (mode) {
            case 0: {
                AlbumItemFragment fragment = (AlbumItemFragment) target;
                AlbumViewModel viewModel = fragment.getAlbumViewModel();
                ProgressBar loadingBar = (ProgressBar) secondary;
                PhotoView photoView = (PhotoView) view;
                // A fragment that is no longer added returns before touching any views, which also
                // keeps requireContext from throwing IllegalStateException.
                if (!fragment.isAdded()) {
                    return;
                }
                loadingBar.setVisibility(View.GONE);
                if (bitmap == null) {
                    // On failure, the controls are forced visible and playing is set false, so the
                    // error toast comes with visible controls and playback marked stopped.
                    viewModel.controlsVisible.setValue(Boolean.TRUE);
                    AppUtils.showToast(fragment.requireContext(), "Error loading image", Toast.LENGTH_SHORT);
                    viewModel.playing.setValue(Boolean.FALSE);
                } else {
                    photoView.setImageBitmap(bitmap);
                    viewModel.playing.setValue(Boolean.TRUE);
                }
                break;
            }
            default: {
                ImageView albumIcon = (ImageView) target;
                MessageFeedActivity feed = (MessageFeedActivity) secondary;
                View iconView = view;
                // In feed mode, a null bitmap leaves the tab unchanged.
                if (bitmap != null) {
                    albumIcon.setImageBitmap(bitmap);
                    // Put the icon view on the album tab (index 2) if it has none yet.
                    TabLayout.Tab tabAlbum = feed.tabLayout.getTabAt(2);
                    // The view is attached only while the tab has no custom view, so a later load never replaces a
                    // view set earlier.
                    if (tabAlbum != null && tabAlbum.getCustomView() == null) {
                        // setCustomView also refreshes the tab view.
                        tabAlbum.setCustomView(iconView);
                        // The tab view's selected flag is synced with the tab's, so the new icon
                        // shows the current selection.
                        TabLayout.TabView albumTabView = tabAlbum.view;
                        if (albumTabView != null) {
                            albumTabView.setSelected(tabAlbum.isSelected());
                        }
                    }
                    // The tab is looked up again and tinted whether or not it is selected.
                    TabLayout.Tab albumTab = feed.tabLayout.getTabAt(2);
                    if (albumTab != null) {
                        if (albumTab.isSelected()) {
                            feed.applyTabIconTint(albumTab);
                        } else {
                            feed.applyTabIconTint(albumTab);
                        }
                    }
                }
            }
        }
    }
}
