/*
 * Supplies one AlbumPhotoFragment per entry in the photos list to a fragment-state pager, passing
 * each page the entry's large image URL and an empty caption. The list is read on every call, so
 * the page count follows whatever list is currently assigned, and a null list means no pages.
 */
package com.miraren.album;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.model.TypedItem;
import app.model.UserAlbumConverter;

import java.util.ArrayList;

public final class AlbumPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    public ArrayList<TypedItem> photos;

    @Override
    public final int getCount() {
        return photos == null ? 0 : photos.size();
    }

    // PagerAdapter.POSITION_NONE: pages are always recreated on data change
    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Fragment getItem(int position) {
        if (photos == null || position >= photos.size())
            return null;

        // The key must match the one AlbumPhotoFragment reads, and the empty caption makes that
        // fragment hide its caption view.
        String link = UserAlbumConverter.toUserAlbumEntry(photos.get(position)).LargeUrl;

        Bundle bundle = new Bundle();
        bundle.putString("com.miraren.IMAGE_KEY", link);
        bundle.putString("captionText", "");

        Fragment targetFragment = new AlbumPhotoFragment();
        targetFragment.setArguments(bundle);
        return targetFragment;
    }

    public AlbumPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }
}
