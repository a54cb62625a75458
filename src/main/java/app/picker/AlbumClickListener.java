/*
 * Handles a tap on an album row by starting PickerActivity for a result with the tapped Album, its
 * name and the adapter's current selected paths. Before that, if AlbumActivity.p has observers, it
 * posts a "POSITION|<n>" string carrying the row position.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sangcomz.fishbun.define.Define;
import app.model.Album;

import com.sangcomz.fishbun.ui.album.AlbumActivity;
import com.sangcomz.fishbun.ui.picker.PickerActivity;

public final class AlbumClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final AlbumAdapter.AlbumViewHolder holder;
    public final int position;

    public AlbumClickListener(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder albumViewHolder, int position) {
        this.adapter = adapter;
        this.holder = albumViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        // The Album comes from the view tag set during binding, while the title is read from the
        // adapter list at the captured position.
        Album album = (Album) tag;
        Context context = this.holder.albumArea.getContext();
        Intent intent = new Intent(context, PickerActivity.class);
        intent.putExtra("album", album);
        intent.putExtra("album_title", ((Album) this.adapter.albums.get(this.position)).name);
        intent.putStringArrayListExtra(Define.selectedPathsKey, this.adapter.selectedPaths);
        if (AlbumActivity.p.hasObservers()) {
            AlbumActivity.p.setValue(String.format("POSITION|%s", new Object[]{Integer.valueOf(this.position)}));
        }
        // The row's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) this.holder.albumArea.getContext();
        int i = Define.pickerRequestCode;
        activity.startActivityForResult(intent, i);
    }
}
