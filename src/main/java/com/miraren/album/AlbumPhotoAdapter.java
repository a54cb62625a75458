package com.miraren.album;

import app.model.TypedValue2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class AlbumPhotoAdapter extends v2.a_2 {
    public final ArrayList<TypedValue2> items;
    // Item id per position, derived from the item's hash code
    public final LinkedHashMap<Integer, Long> idCache;

    public AlbumPhotoAdapter(ViewAlbumActivityV1 activity, ArrayList<TypedValue2> items) {
        super(activity);
        this.items = items;
        this.idCache = new LinkedHashMap<>();
    }

    @Override
    public final int h() {
        return items.size();
    }

    @Override
    public final long i(int position) {
        // Out-of-range positions return the position itself as the id.
        if (position < 0 || position >= items.size())
            return position;
        // The id is fixed the first time a position is asked for and kept even if the item there
        // changes later.
        return idCache.computeIfAbsent(position, k -> (long) items.get(position).hashCode());
    }

    @Override
    public final boolean B(long itemId) {
        // True only for ids already cached.
        return idCache.containsValue(itemId);
    }
}
