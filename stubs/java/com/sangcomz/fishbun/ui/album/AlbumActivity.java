/*
 * Stand-in for the FishBun image picker (com.sangcomz.fishbun), which is not served by the build's
 * repositories. Written from this app's callers only. The album list: each folder of the device's
 * DCIM and Pictures directories (and their sub-folders) that holds images is an album, listed by the
 * app's copy of FishBun's album adapter (app/picker AlbumAdapter, whose AlbumClickListener opens
 * PickerActivity). The paths picked there come back under Define.INTENT_PATH, with the caller's
 * profile id when one was given.
 */
package com.sangcomz.fishbun.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sangcomz.fishbun.define.Define;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import app.model.Album;
import app.picker.AlbumAdapter;

public class AlbumActivity extends Activity {

    /** The album list's messages, e.g. "POSITION|3" when an album is opened; posted only while observed. */
    public static final MutableLiveData<String> p = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Define.maxCount = Math.max(1, getIntent().getIntExtra(Define.EXTRA_MAX_COUNT, 1));
        int statusBarColor = getIntent().getIntExtra(Define.EXTRA_STATUS_BAR_COLOR, 0);
        if (statusBarColor != 0) {
            getWindow().setStatusBarColor(statusBarColor);
        }
        ArrayList<Album> albums = new ArrayList<>();
        ArrayList<String> thumbnails = new ArrayList<>();
        for (String root : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            File dir = Environment.getExternalStoragePublicDirectory(root);
            addAlbum(dir, albums, thumbnails);
            File[] subDirs = dir.listFiles(File::isDirectory);
            if (subDirs != null) {
                Arrays.sort(subDirs);
                for (File subDir : subDirs) {
                    addAlbum(subDir, albums, thumbnails);
                }
            }
        }
        AlbumAdapter adapter = new AlbumAdapter();
        adapter.albums = albums;
        adapter.imagePaths = thumbnails;
        ArrayList<String> selected = getIntent().getStringArrayListExtra(Define.INTENT_PATH);
        adapter.selectedPaths = selected != null ? selected : new ArrayList<>();
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
    }

    private static void addAlbum(File dir, ArrayList<Album> albums, ArrayList<String> thumbnails) {
        ArrayList<String> images = images(dir.getPath());
        if (!images.isEmpty()) {
            albums.add(new Album(dir.getPath(), dir.getName(), images.size()));
            thumbnails.add(images.get(0));
        }
    }

    /** The images of a folder, newest first. */
    public static ArrayList<String> images(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(folder).listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif)"));
        if (files != null) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (File file : files) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != Define.pickerRequestCode || resultCode != RESULT_OK || data == null) {
            return;
        }
        Intent result = new Intent();
        result.putStringArrayListExtra(Define.INTENT_PATH, data.getStringArrayListExtra(Define.INTENT_PATH));
        long profileId = getIntent().getLongExtra(Define.EXTRA_USER_PROFILE_ID, 0L);
        if (profileId != 0L) {
            result.putExtra(Define.EXTRA_USER_PROFILE_ID, profileId);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
