/*
 * Fills a shortlist row's album thumbnail strip from a network reply. Each listener records its
 * user id against its view holder in a shared weak map. When a recycled holder gets a newer
 * listener, replies meant for the older user no longer match and are ignored. A reply must also
 * carry the request tag built from the same user id. A usable reply shows native-stream items
 * followed by album entries in the holder's thumbnail list. Errors, empty results, a Status of 0
 * or any exception hide both the strip and its divider.
 */
package com.miraren.matrimony;

import android.view.View;

import app.config.FeedApi;
import app.model.TypedItem;
import app.network.NetworkListener;
import app.network.VolleyManager;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public final class AlbumThumbsListener implements NetworkListener {

    public final long userId;
    public final ShortlistCandidateAdapter.CandidateViewHolder holder;

    /**
     * Maps each holder to the user id of the listener most recently built for it. The weak keys
     * let a discarded holder be collected without anyone removing its entry.
     */
    private static final Map<ShortlistCandidateAdapter.CandidateViewHolder, Long> BOUND_USERS =
            new WeakHashMap<>();

    public AlbumThumbsListener(
            ShortlistCandidateAdapter adapter,
            long userId,
            ShortlistCandidateAdapter.CandidateViewHolder holder) {

        this.userId = userId;
        this.holder = holder;
        // Overwrites any earlier user for this holder, which is what makes listeners still waiting
        // on older requests stale.
        BOUND_USERS.put(holder, userId);

    }

    @Override
    public void networkReqErrorListener(String cacheKey, int statusCode) {

        View v = this.holder.thumbsDivider;
        v.setVisibility(View.GONE);
        this.holder.thumbsRecycler.setVisibility(View.GONE);

    }

    @Override
    public void networkReqSuccessListener(String cacheKey, String requestTag, String result) {

        // Replies arriving after the holder was rebound to another user are ignored. This
        // keeps a reused holder from showing the wrong thumbnails.
        String requestType = "Request Album Thumbs" + String.valueOf(this.userId);
        Long boundUser = BOUND_USERS.get(this.holder);
        // For a user id of 42 the tag must be exactly "Request Album Thumbs42", and the map must
        // still hold 42 for this holder.
        if (!requestType.equals(requestTag) || boundUser == null
                || boundUser.longValue() != this.userId) {
            return;
        }
        View v = this.holder.thumbsDivider;
        try {

            Gson gson = new Gson();
            GetJSONResponseHelper.GetUserAlbumResponse response =
                    gson.fromJson(result,
                            GetJSONResponseHelper.GetUserAlbumResponse.class);
            if (response.Status == 0) {
                // Drops the cached reply so a later request with this key goes back to the network
                // instead of replaying the same reply.
                VolleyManager.getInstance()
                        .getRequestQueue().getCache().remove(cacheKey);
                v.setVisibility(View.GONE);
                this.holder.thumbsRecycler.setVisibility(View.GONE);
            } else if (response.Status == 1 &&
                    "keepsame".equals(response.Navigation.toLowerCase())) {

                ProfileAdapter adapter =
                        (ProfileAdapter) this.holder.thumbsRecycler.getAdapter();
                // Native-stream items go first and album entries after, each wrapped in a
                // TypedItem with its own type code.
                ArrayList<TypedItem> finalList = new ArrayList<>();
                ArrayList<GetJSONResponseHelper.NativeStreamEntry> nativeStreams =
                        FeedApi.parseNativeStreams(response.NativeStreamJson);
                if (nativeStreams != null) {
                    for (GetJSONResponseHelper.NativeStreamEntry nativeStream : nativeStreams) {
                        TypedItem typedValue =
                                new TypedItem(410, nativeStream);
                        finalList.add(typedValue);
                    }
                }

                for (GetJSONResponseHelper.UserAlbumEntry albumEntry : response.AlbumEntries) {
                    finalList.add(new TypedItem(422, albumEntry));
                }

                if (!finalList.isEmpty()) {
                    this.holder.thumbsRecycler.setVisibility(View.VISIBLE);
                    v.setVisibility(View.VISIBLE);
                    // The adapter's own list is refilled in place and then fully refreshed, so the
                    // recycler keeps the same adapter instance.
                    ArrayList<TypedItem> list = adapter.items;
                    list.clear();
                    list.addAll(finalList);
                    adapter.notifyDataSetChanged();
                } else {
                    v.setVisibility(View.GONE);
                    this.holder.thumbsRecycler.setVisibility(View.GONE);
                }

            }
        } catch (Exception ex) {
            // Any exception raised while parsing or reading the reply also lands here, drops the
            // cached entry and hides the strip.
            VolleyManager.getInstance()
                    .getRequestQueue().getCache().remove(cacheKey);
            v.setVisibility(View.GONE);
            this.holder.thumbsRecycler.setVisibility(View.GONE);
        }
    }
}
