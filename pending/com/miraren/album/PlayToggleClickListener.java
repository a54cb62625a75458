package com.miraren.album;

import android.view.View;

public final class PlayToggleClickListener implements View.OnClickListener {

    public final AlbumItemFragment fragment;

    public PlayToggleClickListener(AlbumItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        androidx.lifecycle.x_2 flow = ((AlbumViewModel) fragment.albumViewModel.getValue()).controlsVisible;
        Boolean current = (Boolean) flow.d();
        // A null current value counts as true, so the first toggle sets false.
        flow.i(!(current != null ? current : true));
    }
}
