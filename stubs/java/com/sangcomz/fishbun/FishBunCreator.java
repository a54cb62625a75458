/*
 * Stand-in for the FishBun image picker (com.sangcomz.fishbun), which is not served by the build's
 * repositories. Written from this app's callers only: holds the picker options and starts
 * AlbumActivity for Define.ALBUM_REQUEST_CODE (or the caller's request code); the picked file paths
 * come back under Define.INTENT_PATH, with the caller's profile id when one was given.
 */
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.define.Define;
import com.sangcomz.fishbun.ui.album.AlbumActivity;

import java.util.ArrayList;

public final class FishBunCreator {

    private final Activity activity;
    private int maxCount = 1;
    private int actionBarColor;
    private int statusBarColor;
    private ArrayList<String> selectedImages = new ArrayList<>();
    private int requestCode = Define.ALBUM_REQUEST_CODE;
    private long profileId;

    FishBunCreator(Activity activity) {
        this.activity = activity;
    }

    public FishBunCreator setMaxCount(int count) {
        this.maxCount = count;
        return this;
    }

    public FishBunCreator setActionBarColor(int actionBarColor, int statusBarColor) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        return this;
    }

    /** The list is shared with the caller: the picked paths replace its content. */
    public FishBunCreator setSelectedImages(ArrayList<String> selectedImages) {
        this.selectedImages = selectedImages;
        return this;
    }

    /** The code the picker's result comes back under (Define.ALBUM_REQUEST_CODE unless set). */
    public FishBunCreator setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** A profile id the picker hands back with the result (Define.EXTRA_USER_PROFILE_ID). */
    public FishBunCreator setProfileId(long profileId) {
        this.profileId = profileId;
        return this;
    }

    public void startAlbum() {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(Define.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(Define.EXTRA_ACTION_BAR_COLOR, actionBarColor);
        intent.putExtra(Define.EXTRA_STATUS_BAR_COLOR, statusBarColor);
        intent.putStringArrayListExtra(Define.INTENT_PATH, selectedImages);
        if (profileId != 0L) {
            intent.putExtra(Define.EXTRA_USER_PROFILE_ID, profileId);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
