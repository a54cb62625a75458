package com.miraren.album;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.network.ImageLoader;
import com.miraren.CTUtils;
import com.miraren.inbox.MessageFeedActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.tabs.TabLayout;

/**
 * Serves two uses, chosen by mode. In mode 0, target, secondary and view must be an
 * AlbumItemFragment, a ProgressBar and a PhotoView. In other modes they must be an ImageView, a
 * MessageFeedActivity and the tab icon view, or the casts fail.
 */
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
                androidx.lifecycle.t0_2 vmLazy = fragment.albumViewModel;
                ProgressBar loadingBar = (ProgressBar) secondary;
                PhotoView photoView = (PhotoView) view;
                // A fragment that is no longer added is left alone, and its loading bar is not
                // even hidden.
                if (!fragment.isAdded()) {
                    return;
                }
                loadingBar.setVisibility(View.GONE);
                // Failure shows the controls and marks playback off. Success marks playback on.
                if (bitmap == null) {
                    ((AlbumViewModel) vmLazy.getValue()).controlsVisible.i(Boolean.TRUE);
                    CTUtils.showToast(fragment.requireContext(), "Error loading image", Toast.LENGTH_SHORT);
                    ((AlbumViewModel) vmLazy.getValue()).playing.i(Boolean.FALSE);
                } else {
                    photoView.setImageBitmap(bitmap);
                    ((AlbumViewModel) vmLazy.getValue()).playing.i(Boolean.TRUE);
                }
                break;
            }
            default: {
                ImageView albumIcon = (ImageView) target;
                MessageFeedActivity feed = (MessageFeedActivity) secondary;
                View iconView = view;
                // A null bitmap in feed mode is ignored, and the icon keeps whatever it showed.
                if (bitmap != null) {
                    albumIcon.setImageBitmap(bitmap);
                    // Put the icon view on the album tab (index 2) if it has none yet.
                    TabLayout.g_2 tabAlbum = feed.tabLayout.h(2);
                    // The view is attached only while e is null, so a later load never replaces a
                    // view set earlier.
                    if (tabAlbum != null && tabAlbum.e == null) {
                        tabAlbum.e = iconView;
                        TabLayout.i_2 albumTabView = tabAlbum.g;
                        if (albumTabView != null) {
                            albumTabView.g();
                            TabLayout.g_2 shownTab = albumTabView.i;
                            albumTabView.setSelected(shownTab != null && shownTab.a());
                        }
                    }
                    // The tab is looked up again, so the tint is applied even when the view was
                    // attached on an earlier load.
                    TabLayout.g_2 albumTab = feed.tabLayout.h(2);
                    if (albumTab != null) {
                        if (albumTab.a()) {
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
