/*
 * Builds ViewPager2 pages from a list of typed album items. Type 410 items become
 * StreamVideoFragment pages fed from a stream entry, and all others become AlbumItemFragment pages
 * showing a large photo and caption. Item ids come from each item's hash code and are cached by
 * position. containsItem answers only from that cache, so an id is known only once getItemId has
 * been asked for its position.
 */
package com.miraren.album;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.model.TypedItem;
import app.model.UserAlbumConverter;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class AlbumPhotoAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public final ArrayList<TypedItem> items;
    // Item id per position, derived from the item's hash code
    public final LinkedHashMap<Integer, Long> idCache;

    public AlbumPhotoAdapter(ViewAlbumActivityV1 activity, ArrayList<TypedItem> items) {
        super(activity);
        this.items = items;
        this.idCache = new LinkedHashMap<>();
    }

    @Override
    public final Fragment createFragment(int position) {
        // Video items (type 410) get a video page on the entry's stream URL.
        TypedItem item = items.get(position);
        if (item.type == 410) {
            Object value = item.value;
            // A value that is not already a stream entry is serialized to JSON with the shared
            // Gson and parsed back as a stream entry, so any value with matching JSON fields can
            // be used.
            GetJSONResponseHelper.NativeStreamEntry video = value instanceof GetJSONResponseHelper.NativeStreamEntry
                    ? (GetJSONResponseHelper.NativeStreamEntry) value
                    : UserAlbumConverter.gson.fromJson(UserAlbumConverter.gson.toJson(value), GetJSONResponseHelper.NativeStreamEntry.class);
            Bundle videoArgs = new Bundle();
            // If the conversion yields null, the video fragment is still created, with empty
            // arguments.
            if (video != null) {
                // The keys StreamVideoFragment reads; the album's videos wait for a tap.
                videoArgs.putString("video_url", video.streamVideo);
                videoArgs.putString("analyticsID", video.streamVideoID);
                videoArgs.putString("shareLink", video.streamShareLink);
                videoArgs.putString("streamThumb", video.streamThumb);
                videoArgs.putFloat("streamAspectRatio", video.streamAspectRatio);
                videoArgs.putBoolean("streamDefaultSoundOn", video.streamDefaultSoundOn);
                videoArgs.putBoolean("streamAutoplay", video.streamAutoplay);
                videoArgs.putBoolean("streamAutoplayRepeat", video.streamAutoplayRepeat);
            }
            Fragment videoFragment = new StreamVideoFragment();
            videoFragment.setArguments(videoArgs);
            return videoFragment;
        }
        // Other pages show the entry's large photo with its caption (the keys AlbumItemFragment
        // reads).
        GetJSONResponseHelper.UserAlbumEntry entry = UserAlbumConverter.toUserAlbumEntry(item);
        Bundle args = new Bundle();
        if (entry != null) {
            args.putString("image_url", entry.LargeUrl);
            args.putString("captionText", entry.captionText);
        }
        Fragment fragment = new AlbumItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Out-of-range positions get the position itself as their id and are not cached; for
        // example, position 5 in a 5-item list returns 5.
        if (position < 0 || position >= items.size())
            return position;
        // computeIfAbsent stores the id on the first request, so later calls for the same position
        // return the cached value even if the item there has changed.
        return idCache.computeIfAbsent(position, k -> (long) items.get(position).hashCode());
    }

    @Override
    public final boolean containsItem(long itemId) {
        // Only ids already produced by getItemId are recognized, so ids for positions never asked
        // for return false.
        return idCache.containsValue(itemId);
    }
}
