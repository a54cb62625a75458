/*
 * Flips the album view model's controlsVisible flag on each click; a flag with no value counts as
 * true, so the first click then hides the controls.
 */
package com.miraren.album;

import android.view.View;

public final class PlayToggleClickListener implements View.OnClickListener {

    public final AlbumItemFragment fragment;

    public PlayToggleClickListener(AlbumItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        androidx.lifecycle.MutableLiveData<Boolean> flow = fragment.getAlbumViewModel().controlsVisible;
        Boolean current = flow.getValue();
        flow.setValue(!(current != null ? current : true));
    }
}
