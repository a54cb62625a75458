/*
 * RecyclerView adapter backed by the photos list. canAddPhoto decides whether one extra row at
 * index photos.size() is added, and removePhoto and refresh recompute it from maxCount. Taps on
 * either row type pass from the holder's onClick to a FeedActionListener built in
 * onCreateViewHolder; that listener moves the selected border and reports the chosen index to the
 * UploadPhotosActivity listener. Rotation is kept in each ImageInfo's scale and replayed through a
 * Float payload, so partial binds animate without reloading the image. ThumbnailLoadListener calls
 * back into removePhoto when a load fails.
 */
package com.miraren.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.imgpicker.ImageInfo;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Thumbnails of the photos to upload, followed by an "add photo" footer while more photos are allowed.
public final class UploadPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * View type of the add-photo row, which sits at index photos.size().
     */
    private static final int TYPE_HEADER = 0;

    /**
     * View type of each photo thumbnail.
     */
    private static final int TYPE_ITEM = 1;

    /**
     * Captured on attach; the click handler uses it to find the previously selected holder.
     */
    public RecyclerView recyclerView;

    public ArrayList<ImageInfo> photos;

    /**
     * Index of the highlighted thumbnail; it can become -1, for example after removing the only
     * photo.
     */
    public int selectedPosition;

    /**
     * Receives onThumbnailSelected with a photo index, photos.size() for the add-photo row, or -1
     * once the list is empty.
     */
    public UploadPhotosActivity listener;

    /**
     * When photos reaches this size, canAddPhoto turns false and the add-photo row is dropped from
     * the count.
     */
    public int maxCount;
    public boolean canAddPhoto;
    /**
     * Source of the Glide request and the border colour resources.
     */
    public UploadPhotosActivity activity;

    // Always throws.
    public UploadPhotoAdapter() {
        throw null;
    }

    /**
     * Leaves every field at its default, so photos and activity must be assigned before the
     * adapter is bound or used.
     */
    public UploadPhotoAdapter(int unused) {
    }

    /**
     * Removing the last photo moves the selection to the new last one; for example, with 3 photos
     * and index 2, selectedPosition becomes 1. Any exception, such as an index out of range, is
     * logged rather than thrown.
     */
    public void removePhoto(int index) {
        try {
            // The file is deleted before the list entry goes, while its thumbnailUrl is still
            // reachable.
            CTFileUtils.deleteFileAtPath(photos.get(index).thumbnailUrl);

            if (index == photos.size() - 1) {
                selectedPosition = index - 1;
            }

            photos.remove(index);

            // Recomputed before notifying so that getItemCount already gives the new row count.
            canAddPhoto = photos.size() < maxCount;

            notifyItemRemoved(index);
            // A full list gets its add-photo row back after the last photo.
            if (photos.size() == maxCount - 1) {
                // For example, with maxCount 5, removing from 5 photos leaves 4, canAddPhoto turns
                // true and the add-photo row at index 4 is announced.
                notifyItemInserted(photos.size());
            }

            // Removing a photo before the last keeps selectedPosition unchanged, so it now refers
            // to whichever photo moved into that index.
            int currentIndex = selectedPosition;

            if (photos.size() == 0) {
                // -1 tells the listener there is no photo left to show.
                currentIndex = -1;
            }

            if (listener != null) {
                listener.onThumbnailSelected(currentIndex);
            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport("UploadPhotoAdapter removeItem error:", e, true);
        }
    }

    /** Rebinds the photo at index (after an edit). */
    public void updateItem(int index) {
        notifyItemChanged(index);
    }

    /**
     * Turns the photo at index by degrees; the Float payload replays the turn on its thumbnail,
     * which wraps the angle past 270 back to 0.
     */
    public void rotatePhoto(int index, int degrees) {
        ImageInfo photo = photos.get(index);
        // Degrees accumulate in scale; for example, 270 plus 90 gives 360, which animates from 270
        // to 360 and is then reset to 0 in the payload bind.
        photo.scale += degrees;
        notifyItemChanged(index, Float.valueOf(photo.scale));
    }

    /** Rebinds every row (the photo list or maxCount changed). */
    public void refresh() {
        // Recomputed first because maxCount or the list may have changed since the last removal.
        canAddPhoto = photos.size() < maxCount;
        notifyDataSetChanged();
    }

    public void updateThumbBorder(RoundedImageView imgThumb, int pos) {
        // Only the selected position gets the accent border; any other row is also marked
        // unselected.
        if (pos == selectedPosition) {
            imgThumb.setBorderColor(activity.getResources().getColor(R.color.colorAccent));
        } else {
            imgThumb.setSelected(false);
            imgThumb.setBorderColor(activity.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add-photo row exists only while canAddPhoto is true, and then it is always the last
        // position.
        if (canAddPhoto) {
            if (position == photos.size()) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 photos with canAddPhoto true give 4 rows: positions 0 to 2 are TYPE_ITEM
        // and 3 is TYPE_HEADER.
        return  (canAddPhoto ? photos.size() + 1 : photos.size());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept so the click handler can look up the previously selected holder.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Add-photo rows have nothing to bind.
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            RoundedImageView imgThumb = photoHolder.thumbView;
            ImageInfo photo = photos.get(position);

            // The file's modification time is the cache signature, so edited photos reload.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().fitCenter()
                    .signature(new com.bumptech.glide.signature.MediaStoreSignature("", new File(photo.thumbnailUrl.length() > 0 ? photo.thumbnailUrl : photo.imageUrl).lastModified(), 0))
                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .apply(com.bumptech.glide.request.RequestOptions.skipMemoryCacheOf(true));

            // The thumbnail is preferred and the full image is used when thumbnailUrl is empty;
            // with disk and memory caching off, every full bind decodes the file again.
            com.bumptech.glide.Glide.with(activity).asBitmap()
                    .load(photo.thumbnailUrl.length() > 0 ? photo.thumbnailUrl : photo.imageUrl)
                    .listener(new ThumbnailLoadListener(this, holder, photo, imgThumb))
                    .apply(options)
                    .into(imgThumb);
            // The border follows the holder's current adapter position rather than the position
            // argument.
            updateThumbBorder(imgThumb, photoHolder.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list only replays rotation and skips reloading the image; an empty
        // list falls through to the full bind.
        if (!payloads.isEmpty()) {
            // A Float payload replays the rotation of the thumbnail.
            for (Object payload : payloads) {
                if (holder instanceof PhotoViewHolder && payload instanceof Float) {
                    ImageInfo photo = photos.get(position);
                    float scale = photo.scale;
                    View thumb = ((PhotoViewHolder) holder).thumbView;
                    if (scale > 0.0f) {
                        // For example, scale 90 animates from 0 to 90 over 200 ms.
                        thumb.startAnimation(AppUtils.createRotateAnimation(200L, scale - 90.0f, scale));
                    } else {
                        thumb.startAnimation(AppUtils.createRotateAnimation(0L, 0.0f, scale));
                    }
                    // Once the animation has started at 360, the stored angle drops to 0, so the
                    // next quarter turn runs from 0 to 90 again.
                    if (photo.scale > 270.0f) {
                        photo.scale = 0.0f;
                        photos.set(position, photo);
                    }
                }
            }
            return;
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type builds a holder whose onClick passes its adapter position to a
        // FeedActionListener. Only onViewLongClick does work; the other methods report through
        // ErrorReporter and then throw.
        switch (viewType) {
            case TYPE_HEADER: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_add_photo, parent, false);

                FeedActionListener headerClickListener = new FeedActionListener() {
                    @Override
                    public void onViewAction(View view, int position, String text) {
                        ErrorReporter.reportViewAction();
                        throw null;
                    }

                    @Override
                    public void onListLoaded(int position, ArrayList list) {
                        ErrorReporter.reportListLoad();
                        throw null;
                    }

                    @Override
                    public void onEventRecorded(String first, String second, String third, String fourth) {
                        ErrorReporter.reportFeedEvent();
                        throw null;
                    }

                    @Override
                    public void onResult(int position, Object result) {
                        ErrorReporter.reportResult();
                        throw null;
                    }

                    @Override
                    public void onFeedPosted(String first, String second, String third, String fourth, String fifth) {
                        ErrorReporter.reportFeedPost();
                        throw null;
                    }

                    @Override
                    public void onViewLongClick(View view, int position) {
                        try {
                            // The add-photo tap reports photos.size(), the index a new photo would
                            // take.
                            if (view.getId() == R.id.img_add_photo && listener != null) {
                                listener.onThumbnailSelected(photos.size());
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("UploadPhotoAdapter processVHHeaderClickListener error:", e, true);
                        }
                    }

                    @Override
                    public void onReqGetBasicFeedProfile(long first, long second, int position) {
                        ErrorReporter.reportProfileFetch();
                        throw null;
                    }
                };

                // The click listener goes on the image, not the whole row, so only the image
                // reacts to taps.
                AddPhotoViewHolder vh = new AddPhotoViewHolder(v);
                vh.clickListener = headerClickListener;
                ImageView imgAddPhoto = v.findViewById(R.id.img_add_photo);
                imgAddPhoto.setClickable(true);
                imgAddPhoto.setOnClickListener(vh);
                return vh;
            }

            case TYPE_ITEM: {
                View thumbView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb_recycler_view, parent, false);

                FeedActionListener thumbClickListener = new FeedActionListener() {
                    @Override
                    public void onViewAction(View view, int position, String text) {
                        ErrorReporter.reportViewAction();
                        throw null;
                    }

                    @Override
                    public void onListLoaded(int position, ArrayList list) {
                        ErrorReporter.reportListLoad();
                        throw null;
                    }

                    @Override
                    public void onEventRecorded(String first, String second, String third, String fourth) {
                        ErrorReporter.reportFeedEvent();
                        throw null;
                    }

                    @Override
                    public void onResult(int position, Object result) {
                        ErrorReporter.reportResult();
                        throw null;
                    }

                    @Override
                    public void onFeedPosted(String first, String second, String third, String fourth, String fifth) {
                        ErrorReporter.reportFeedPost();
                        throw null;
                    }

                    @Override
                    public void onViewLongClick(View view, int position) {
                        try {
                            // Only clicks on img_thumb change the selection.
                            if (view.getId() == R.id.img_thumb) {
                                // Clear the border of the previously selected thumbnail.
                                if (selectedPosition != -1) {
                                    // findViewHolderForAdapterPosition returns null when the old
                                    // row is not laid out, and its border is then corrected by
                                    // updateThumbBorder at its next bind.
                                    RecyclerView.ViewHolder previousHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                                    if (previousHolder instanceof PhotoViewHolder) {
                                        RoundedImageView oldThumbView = ((PhotoViewHolder) previousHolder).thumbView;
                                        oldThumbView.setSelected(false);
                                        oldThumbView.setBorderColor(activity.getResources().getColor(R.color.white));
                                    }
                                }
                                // The new index is stored before updateThumbBorder runs, so that
                                // call sees it as selected and applies the accent border.
                                selectedPosition = position;
                                if (view instanceof RoundedImageView) {
                                    updateThumbBorder((RoundedImageView) view, position);
                                }
                                if (listener != null) {
                                    listener.onThumbnailSelected(position);
                                }
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("UploadPhotoAdapter processVHItemClickListener error:", e, true);
                        }
                    }

                    @Override
                    public void onReqGetBasicFeedProfile(long first, long second, int position) {
                        ErrorReporter.reportProfileFetch();
                        throw null;
                    }
                };

                PhotoViewHolder vh = new PhotoViewHolder(thumbView);
                vh.clickListener = thumbClickListener;
                RoundedImageView imgThumb = thumbView.findViewById(R.id.img_thumb);
                vh.thumbView = imgThumb;
                imgThumb.setClickable(true);
                imgThumb.setOnClickListener(vh);
                return vh;
            }

            default:
                // An unknown view type is reported and null is returned.
                ErrorReporter.reportError("there is no type that matches the type " + viewType + " + make sure your using types correctly");
                return null;
        }
    }

    /**
     * Holder for the add-photo row; clickListener is assigned in onCreateViewHolder.
     */
    public static final class AddPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FeedActionListener clickListener;

        public AddPhotoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION is skipped, which RecyclerView returns while the row is being removed or
            // before the adapter change is laid out.
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onViewLongClick(view, position);
            }
        }
    }

    /**
     * Holder for one thumbnail; onCreateViewHolder fills thumbView, which binds and the selection
     * code then read.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FeedActionListener clickListener;

        public RoundedImageView thumbView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The same NO_POSITION guard as for the add-photo row keeps a removed row from
            // reporting a stale index.
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onViewLongClick(view, position);
            }
        }
    }

}
