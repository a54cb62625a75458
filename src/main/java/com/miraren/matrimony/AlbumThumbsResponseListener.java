/*
 * Handles the reply to one selector card's album-thumbnail request, and fills or hides that card's
 * thumbnail strip. SelectorsAdapter creates one listener per bind, holding the card's holder and
 * profile ID. The network layer then calls back with either an error or the reply text. A success
 * reply is used only when its tag matches this profile and the holder still shows that profile.
 * Gson then turns it into an album response, whose native stream entries and album entries become
 * the items of the holder's ProfileAdapter. The failure paths shown, and an empty result, hide
 * both the divider and the thumbnail recycler.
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

public final class AlbumThumbsResponseListener implements NetworkListener {


        public AlbumThumbsResponseListener(SelectorViewHolder _holder, long _profileId) {
            profileId = _profileId;
            holder= _holder;
        }

        public final long profileId;
        public final SelectorViewHolder holder;

        /**
         * A network error hides the strip, because the card makes it visible as soon as the
         * request starts.
         */
        @Override
        public void networkReqErrorListener(String _tag, int _statusCode) {

            holder.thumbsDivider.setVisibility( View.GONE );
            holder.thumbsRecycler.setVisibility( View.GONE );

        }

        @Override
        public void networkReqSuccessListener(String _url, String _tag, String _reply) {

                // This tag must match the one passed to fetch in SelectorsAdapter, which builds it
                // the same way.
                String requestID = "Request Album Thumbs" + String.valueOf(profileId);
                // Handles only its own profile's reply, and only while the holder still shows that
                // profile. For example, profile 42 expects the tag "Request Album Thumbs42".
                if(requestID.equals(_tag) && holder.record != null && holder.record.ProfileID == profileId ) {

                    try {

                        Gson gson = new Gson();
                        GetJSONResponseHelper.GetUserAlbumResponse response = gson.fromJson(_reply, GetJSONResponseHelper.GetUserAlbumResponse.class);

                        // Status 0 hides the strip. Removing the cache entry keeps this reply from
                        // being served again for the same URL.
                        if (response.Status == 0) {
                            //drop the cached reply when the request failed
                            VolleyManager.getInstance().getRequestQueue().getCache().remove(_url);
                            holder.thumbsDivider.setVisibility( View.GONE );
                            holder.thumbsRecycler.setVisibility(View.GONE);
                            return;
                        }

                        // Only Status 1 with Navigation "keepsame", in any letter case, changes
                        // the list; any other combination leaves the strip as it was bound. A null
                        // Navigation throws here and ends in the catch below.
                        if (response.Status == 1 && "keepsame".equals(response.Navigation.toLowerCase())) {

                            ProfileAdapter adapter = (ProfileAdapter)holder.thumbsRecycler.getAdapter();

                            ArrayList<TypedItem> newItems = new ArrayList<>();
                            ArrayList<GetJSONResponseHelper.NativeStreamEntry> nativeStreams = FeedApi.parseNativeStreams( response.NativeStreamJson );
                            if ( nativeStreams != null ) {
                                //add the native stream entries
                                for (GetJSONResponseHelper.NativeStreamEntry feed : nativeStreams) {
                                    newItems.add(new TypedItem(410, feed));
                                }
                            }

                            // Album entries come after the native stream entries. For example, 2
                            // streams and 3 album entries give 5 items, with the streams at
                            // positions 0 and 1.
                            for (GetJSONResponseHelper.UserAlbumEntry albumItem : response.AlbumEntries) {
                                newItems.add(new TypedItem(422, albumItem));
                            }//Ends adding feeds for album items, thumbs

                            if(newItems.isEmpty()) {
                                holder.thumbsDivider.setVisibility( View.GONE );
                                holder.thumbsRecycler.setVisibility(View.GONE);

                                return;
                            }

                            holder.thumbsRecycler.setVisibility(View.VISIBLE);
                            holder.thumbsDivider.setVisibility( View.VISIBLE );

                            //add new items to adapter
                            ArrayList<TypedItem> items = adapter.items;
                            // The adapter's own list is replaced in place, and then the whole list
                            // is redrawn.
                            items.clear();
                            items.addAll(newItems);
                            adapter.notifyDataSetChanged();

                        }//Ends proceeding when response has something to give ( Navigation )

                    }//Ends parsing the response
                    catch ( Exception _exception ) {
                        // A reply that cannot be parsed, or a null field that throws, is handled
                        // the same way as Status 0.
                        VolleyManager.getInstance().getRequestQueue().getCache().remove(_url);

                        holder.thumbsDivider.setVisibility( View.GONE );
                        holder.thumbsRecycler.setVisibility(View.GONE);

                    }
                }//Ends checking the tag( response belongs to this )

        }//Ends networkSuccessListener callback method
}
