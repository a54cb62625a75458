/*
 * Binds a grid of feed media cells, one per typed item, each showing a photo or a video-style
 * thumbnail with count overlays, and opens the feed detail screen when a cell is tapped. Binding
 * first hides the cell's overlays. It then shows the views for the item's media type and starts a
 * thumbnail load, whose request tag is stored under the cell's position. When a holder is
 * recycled, the tags stored for its position are cancelled through the Volley queue and dropped,
 * so loads for cells scrolled away stop. Each holder reaches the adapter through a small reference
 * object that is set when the holder is created.
 */
package app.feed;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TypedItem;
import app.network.ImageLoader;
import app.network.VolleyManager;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.FeedEventRecorder;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

public final class CTFeedMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * This is the feed the cells belong to. Its WishID is recorded on clicks and it is passed to
     * the detail screen; when it is null only the recording step is skipped.
     */
    public Feed feed;
    public final ArrayList<TypedItem> items;
    /**
     * This count is shown after "+ " on the count overlays. When it is above zero, it also shifts
     * the detail-screen index by one more.
     */
    public int mediaCount = 0;
    /**
     * This value becomes each thumbnail loader's requestId, and it starts at -1.
     */
    public int pendingPosition = -1;
    /**
     * Request tags by adapter position, filled by loadThumbnail and emptied by onViewRecycled. A
     * position holds several tags when it is bound more than once before being recycled.
     */
    public final SparseArray<ArrayList<String>> requestTags = new SparseArray<>();
    /**
     * This priority is given to each thumbnail loader and is HIGH unless it is reassigned.
     */
    public Request.Priority priority = Request.Priority.HIGH;

    /**
     * The holder class is static and has no outer instance, so it reaches its adapter through this
     * object.
     */
    public static final class FeedAdapterRef {
        public CTFeedMediaAdapter adapter;
    }

    public static final class MediaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FeedAdapterRef adapterRef;
        public RelativeLayout imageOverlay;
        public RelativeLayout youtubeOverlay;
        public ImageView imageView;
        public ImageView videoView;
        public TextView captionView;
        public TextView imageCountText;
        public TextView videoCountText;

        public MediaViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public final void onClick(View v) {
            // -1 means the holder is no longer bound to a position, and then the click does
            // nothing.
            int position = getAdapterPosition();
            FeedAdapterRef ref = this.adapterRef;
            if (ref != null) {
                if (position != -1) {
                    CTFeedMediaAdapter adapter = ref.adapter;
                    try {
                        // The click event is recorded only when a feed is set. The detail screen
                        // still opens without one.
                        if (adapter.feed != null) {
                            FeedEventRecorder.getInstance().recordFeedEvent(5, adapter.feed.WishID);
                        }
                        int mediaCount = adapter.mediaCount;
                        Context context = adapter.context;
                        Feed item = adapter.feed;
                        try {
                            // The detail index is the cell position plus 2 when mediaCount is
                            // positive, else plus 1. For example, a tap on cell 0 opens index 2
                            // with mediaCount 3, or index 1 with mediaCount 0.
                            if (mediaCount > 0) {
                                String source = "media_click";
                                CTNavigation.openFeedDetail(context, item, position + 2, source);
                            } else {
                                CTNavigation.openFeedDetail(context, item, position + 1, "media_click");
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("CTFeedMediaAdapter processVHMediaClickListener error :", e, true);
                        }
                    } catch (Exception e) {
                        // This catches failures before navigation, such as in event recording.
                        // Navigation failures are caught by the inner handler.
                        ActivityLogger.logErrorReport("CTFeedMediaAdapter processVHMediaClickListener error :", e, true);
                    }
                }
            }
        }
    }

    public CTFeedMediaAdapter(Context context, ArrayList<TypedItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Hides the photo image, both overlays, both count texts and the caption. It then shows only
     * what the item's type needs: photos use the image view, while videos and native streams share
     * the video view and play overlay. Any other value type leaves those views hidden. The caption
     * stays hidden in every case.
     */
    public final void bindOverlays(MediaViewHolder viewHolder, int position) {
        ImageView img = viewHolder.imageView;
        ImageView videoImg = viewHolder.videoView;
        img.setVisibility(View.GONE);
        View imageOverlay = viewHolder.imageOverlay;
        imageOverlay.setVisibility(View.GONE);
        TextView imageCountText = viewHolder.imageCountText;
        imageCountText.setVisibility(View.GONE);
        TextView videoCountText = viewHolder.videoCountText;
        videoCountText.setVisibility(View.GONE);
        RelativeLayout youtubeOverlay = viewHolder.youtubeOverlay;
        youtubeOverlay.setVisibility(View.GONE);
        viewHolder.captionView.setVisibility(View.GONE);
        Object val = this.items.get(position).value;
        int adapterPosition = position;
        if ((val instanceof GetJSONResponseHelper.FeedPhotosList)) {
            GetJSONResponseHelper.FeedPhotosList feedmedia = (GetJSONResponseHelper.FeedPhotosList) val;
            img.setVisibility(View.VISIBLE);
            imageOverlay.setVisibility(View.VISIBLE);
            loadThumbnail(viewHolder, img, adapterPosition, feedmedia.LowResUrl);
        } else if ((val instanceof GetJSONResponseHelper.FeedVideosList)) {
            GetJSONResponseHelper.FeedVideosList videoMedia = (GetJSONResponseHelper.FeedVideosList) val;
            videoImg.setVisibility(View.VISIBLE);
            youtubeOverlay.setVisibility(View.VISIBLE);
            loadThumbnail(viewHolder, videoImg, adapterPosition, videoMedia.ImageUrl);
        } else if ((val instanceof GetJSONResponseHelper.NativeStreamEntry)) {
            GetJSONResponseHelper.NativeStreamEntry streamMedia = (GetJSONResponseHelper.NativeStreamEntry) val;
            videoImg.setVisibility(View.VISIBLE);
            youtubeOverlay.setVisibility(View.VISIBLE);
            loadThumbnail(viewHolder, videoImg, adapterPosition, streamMedia.streamThumb);
        }
    }

    /**
     * Loads a thumbnail only when the address is neither null nor empty. Otherwise it records no
     * tag and starts no request.
     */
    public final void loadThumbnail(MediaViewHolder holder, ImageView imageView,
                                                         int position,
                                                         String imageUrl) {
        if (imageUrl != null && imageUrl.length() != 0) {
            ImageLoader loader = new ImageLoader(context);
            // The tag is built from the file name in the address, so two addresses ending in the
            // same file name produce the same tag.
            String requestTag = "Request Person Image "+ImageLoader.fileNameFromUrl(imageUrl);
            SparseArray<ArrayList<String>> requestTags = this.requestTags;
            // This appends to the position's existing tag list or creates a new one. Binding the
            // same position again adds a second tag and does not replace the first.
            if (requestTags.indexOfKey(position) >= 0) {
                ArrayList<String> tags = requestTags.get(position);
                tags.add(requestTag);
            } else {
                ArrayList<String> tags = new ArrayList<>();
                tags.add(requestTag);
                requestTags.put(position, tags);
            }
            // The loader takes the adapter's current priority and pendingPosition at the moment
            // the load starts.
            loader.priority = priority;
            loader.requestId = pendingPosition;
            // The callback gets the holder, position, loader and target view for this load.
            MediaBitmapLoadCallback callback = new MediaBitmapLoadCallback(this, holder, position, loader, imageView);
            loader.load(imageUrl, callback);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        TypedItem it = this.items.get(position);
        // A null item reports view type 0.
        int type = it != null ? it.type : 0;
        return type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is the prefix for the count overlays, so a mediaCount of 4 shows "+ 4".
        String textContent = "+ ";
        ArrayList<TypedItem> items = this.items;
        // Only types 1 and 0 are bound here, and any other type leaves the holder as it was.
        switch (items.get(position).type) {
            case 1 : {
                MediaViewHolder holder2 = (MediaViewHolder)holder;
                TextView imageCountText = holder2.imageCountText;
                TextView videoCountText = holder2.videoCountText;
                ImageView img = holder2.imageView;
                Object val = items.get(position).value;
                if (val == null) {
                    // placeholder while the media entry is not loaded yet
                    img.setVisibility(View.VISIBLE);
                    holder2.imageOverlay.setVisibility(View.VISIBLE);
                    videoCountText.setVisibility(View.GONE);
                    holder2.youtubeOverlay.setVisibility(View.GONE);
                    holder2.captionView.setVisibility(View.GONE);
                    AppUtils.setImageResourceSafe(context, R.drawable.loading_img, img);
                    imageCountText.setVisibility(View.VISIBLE);
                    imageCountText.setText("CT");
                } else {
                    // Type 1 with a value binds like type 0 and then adds a count overlay: photo
                    // counts go in the image overlay, and video and stream counts go in the video
                    // overlay.
                    bindOverlays(holder2, position);
                    int mediaCount = this.mediaCount;
                    if ((val instanceof GetJSONResponseHelper.FeedPhotosList)) {
                        String text = textContent+String.valueOf(mediaCount);
                        imageCountText.setVisibility(View.VISIBLE);
                        imageCountText.setText(text);
                    } else {
                        if ((val instanceof GetJSONResponseHelper.FeedVideosList)) {
                            videoCountText.setVisibility(View.VISIBLE);
                            videoCountText.setText(textContent+String.valueOf(mediaCount));
                        } else {
                            if ((val instanceof GetJSONResponseHelper.NativeStreamEntry)) {
                                videoCountText.setVisibility(View.VISIBLE);
                                videoCountText.setText(textContent+String.valueOf(mediaCount));
                            }
                        }
                    }
                }
                break;
            }
            case 0 : {
                // Type 0 shows the thumbnail with no count text.
                bindOverlays((MediaViewHolder)holder, position);
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaViewHolder viewHolder;
        // With attachToRoot set to false, the inflated cell is not added to the parent here; the
        // RecyclerView attaches it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_feed_media, parent, false);
        // One reference object is created for each holder and points back to this adapter, so the
        // holder's onClick can reach the feed and count.
        FeedAdapterRef ref = new FeedAdapterRef();
        ref.adapter = this;
        viewHolder = new MediaViewHolder(itemView);
        viewHolder.adapterRef = ref;
        View layout = itemView.findViewById(R.id.layout_media);
        // a third of the screen width, in dp
        int imageHeight = (int) (AppUtils.getScreenWidth() / 3
                / VVPollApp.instance.getApplicationContext().getResources().getDisplayMetrics().density);
        // COMPLEX_UNIT_DIP, so the dp value is converted back to pixels. At 1080 wide and density 3:
        // 360/3 = 120 dp, giving 360 px. The integer cast can drop a fraction of a dp.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageHeight,
                itemView.getContext().getResources().getDisplayMetrics());
        // Width is MATCH_PARENT; height is fixed to the computed pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        layout.setLayoutParams(params);
        TextView imageCountTextView = itemView.findViewById(R.id.tv_feed_image_overlay);
        viewHolder.imageCountText = imageCountTextView;
        ImageView imageView = itemView.findViewById(R.id.feed_image);
        viewHolder.imageView = imageView;
        // A tap on the photo image goes to the holder's onClick.
        imageView.setClickable(true);
        imageView.setOnClickListener(viewHolder);
        RelativeLayout imageOverlay = itemView.findViewById(R.id.relativeLayout_over_feed_image);
        viewHolder.imageOverlay = imageOverlay;
        TextView videoCountTextView = itemView.findViewById(R.id.tv_feed_video_overlay);
        viewHolder.videoCountText = videoCountTextView;
        ImageView videoImageView = itemView.findViewById(R.id.feed_video);
        viewHolder.videoView = videoImageView;
        // The play button gets the click listener, while the holder's youtubeOverlay field holds
        // the surrounding layout set below. The video thumbnail itself gets no listener here.
        ImageView youtubeOverlay = itemView.findViewById(R.id.btnYoutube_player);
        youtubeOverlay.setClickable(true);
        youtubeOverlay.setOnClickListener(viewHolder);
        RelativeLayout youtubeOverlayView = itemView.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
        viewHolder.youtubeOverlay = youtubeOverlayView;
        TextView captionTextView = itemView.findViewById(R.id.txt_caption);
        viewHolder.captionView = captionTextView;
        return viewHolder;
    }

    /**
     * Cancels every request tagged for the holder's position and drops that list. Any error is
     * logged through AppUtils and not thrown.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        final SparseArray<ArrayList<String>> requestTags = this.requestTags;
        try {
            int position = holder.getAdapterPosition();
            // A holder with no position (-1) cancels nothing, and its tags stay in the map.
            if (position != -1) {
                ArrayList<String> tags = requestTags.get(position);
                if (tags != null) {
                    for (String it : tags) {
                        VolleyManager.getInstance().cancelRequest((Object) it);
                    }
                    // The list is removed only after all of its tags have been cancelled, so the
                    // next bind of this position starts a new list.
                    requestTags.remove(position);
                }
            }
        } catch (Exception e) {
            AppUtils.logThrowable(context, e);
        }
    }
}
