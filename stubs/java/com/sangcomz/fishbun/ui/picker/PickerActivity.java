/*
 * Stand-in for the FishBun image picker (com.sangcomz.fishbun), which is not served by the build's
 * repositories. The image grid of one album (opened by app/picker AlbumClickListener), shown by the
 * app's copy of FishBun's grid adapter (app/picker PickerAdapter) with its session
 * (app.session.PickerSession): taps pick and unpick images up to Define.maxCount; Done, or the one
 * pick when only one may be picked, returns the picked paths under Define.INTENT_PATH (Done with none
 * picked goes back to the album list).
 */
package com.sangcomz.fishbun.ui.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sangcomz.fishbun.define.Define;
import com.sangcomz.fishbun.ui.album.AlbumActivity;

import java.util.ArrayList;

import app.model.Album;
import app.model.ImageEntry;
import app.model.SelectedImage;
import app.picker.PickerAdapter;
import app.session.PickerSession;

public class PickerActivity extends Activity {

    private PickerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Album album = (Album) getIntent().getSerializableExtra("album");
        ArrayList<String> paths = AlbumActivity.images(album.path);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PickerAdapter();
        adapter.picker = new PickerSession(this, grid, getIntent().getStringExtra("album_title"));
        adapter.cameraDir = album.path;
        adapter.items = new ImageEntry[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            adapter.items[i] = new ImageEntry(paths.get(i));
        }
        adapter.pickedItems = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(Define.selectedPathsKey);
        if (selected != null) {
            for (String path : selected) {
                adapter.pickedItems.add(new SelectedImage(path, -1));
            }
        }
        adapter.selectionListener = this::done;
        grid.setAdapter(adapter);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> done());
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(done);
        screen.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(screen);
        adapter.picker.updateCount(adapter.pickedItems.size());
    }

    private void done() {
        ArrayList<String> picked = new ArrayList<>();
        for (SelectedImage image : adapter.pickedItems) {
            picked.add(image.path);
        }
        // with nothing picked the album list stays open
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Define.INTENT_PATH, picked));
        }
        finish();
    }
}
