/*
 * Shows a profile's thumbnails in a RecyclerView. Stream and album entries get a rounded thumbnail
 * loaded over the network, and a footer entry shows optional translated add-photo text. Each bind
 * casts the holder by item type, attaches a click listener that reports items, the holder's
 * current position and listType, and starts a high-priority ImageLoader request. Its
 * AlbumThumbLoadListener applies the bitmap only if the holder still sits at the bound position.
 * The click listener is taken from the context.
 */
package com.miraren.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import app.model.TypedItem;
import app.network.ImageLoader;

import java.util.ArrayList;

/**
 * RecyclerView adapter keyed by TypedItem.type: 0 is the add-photo footer, 410 a stream
 * thumbnail and 422 an album thumbnail.
 */
public final class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, and handed unchanged to onItemClick; outside changes need a
     * matching notify call for RecyclerView to show them.
     */
    public ArrayList<TypedItem> items;
    public Context context;
    /**
     * Passed back to onItemClick as moduleType; the adapter never branches on it.
     */
    public int listType;
    /**
     * Null unless the context implements ItemClickListener; every click path checks for null
     * first.
     */
    public ItemClickListener clickListener;

    public ProfileAdapter(Context context, int listType, ArrayList<TypedItem> items) {
        this.items = items;
        this.context = context;
        this.listType = listType;
        try {
            // A failed cast leaves clickListener null instead of failing construction, so any
            // Context can be passed.
            clickListener = (ItemClickListener) context;
        } catch (ClassCastException ignored) {
            // context does not implement ItemClickListener; safe to ignore
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        TypedItem item = items.get(position);
        // A null entry is reported as type 0, so it gets the footer holder.
        return item != null ? item.type : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = this.context;
        TypedItem item = items.get(position);
        // Types other than 0, 410 and 422 bind nothing.
        switch (item.type) {
            case 0: {
                TextView addPhotoText = ((AddPhotoViewHolder) holder).addPhotoText;
                // The label shows only for a non-empty String; null, empty or non-String values
                // hide it. Example: "Add photo" is translated, shown and given the app font.
                if (item.value instanceof String) {
                    String text = (String) item.value;
                    if (!text.isEmpty()) {
                        addPhotoText.setVisibility(View.VISIBLE);
                        addPhotoText.setText(CTLangManager.getInstance().translate(text));
                        AppUtils.applyAppFont(addPhotoText);
                    } else {
                        addPhotoText.setVisibility(View.GONE);
                    }
                } else {
                    addPhotoText.setVisibility(View.GONE);
                }
                break;
            }

            case 410: {
                // With any other value type the holder keeps the image and listener left by an
                // earlier bind.
                if (item.value instanceof GetJSONResponseHelper.NativeStreamEntry) {
                    GetJSONResponseHelper.NativeStreamEntry s = (GetJSONResponseHelper.NativeStreamEntry) item.value;

                    ThumbViewHolder streamHolder = (ThumbViewHolder) holder;
                    // A new listener is set on each bind. It reads streamHolder.getAdapterPosition() at click time
                    // instead of capturing position.
                    streamHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemClick(items, streamHolder.getAdapterPosition(), listType);
                            }
                        }
                    });
                    RoundedImageView imageView = streamHolder.thumbImage;
                    String imageUrl = s.streamThumb;
                    // A new loader is made per bind and passed to the callback, which uses its
                    // loadingImage when the bitmap is null.
                    ImageLoader loader = new ImageLoader(context);
                    loader.priority = Request.Priority.HIGH;
                    loader.load(imageUrl, new AlbumThumbLoadListener(this, streamHolder, position, loader, imageView));
                }
                break;
            }

            case 422: {
                // Same steps as the stream case, but the image URL comes from ThumbUrl.
                if (item.value instanceof GetJSONResponseHelper.UserAlbumEntry) {
                    GetJSONResponseHelper.UserAlbumEntry album = (GetJSONResponseHelper.UserAlbumEntry) item.value;

                    ThumbViewHolder albumHolder = (ThumbViewHolder) holder;
                    albumHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.onItemClick(items, albumHolder.getAdapterPosition(), listType);
                            }
                        }
                    });
                    RoundedImageView imageView = albumHolder.thumbImage;
                    String imageUrl = album.ThumbUrl;

                    ImageLoader loader = new ImageLoader(context);
                    loader.priority = Request.Priority.HIGH;
                    loader.load(imageUrl, new AlbumThumbLoadListener(this, albumHolder, position, loader, imageView));
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 410 and 422 inflate different layouts but share ThumbViewHolder, which only needs a view
        // with id img_thumb.
        switch (viewType) {
            case 410:
                View streamLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.video_thumb_item, parent, false);
                return new ThumbViewHolder(streamLayoutView);
            case 422:
                View albumLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_thumb_recycler_view, parent, false);
                return new ThumbViewHolder(albumLayoutView);
            case 0:
                View addPhotoLayout = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_footer_add_photo, parent, false);
                return new AddPhotoViewHolder(addPhotoLayout);
            default:
                android.util.Log.e("ProfileAdapter", "there is no type that matches the type " + viewType +
                        " + make sure your using types correctly");
                return null;
        }
    }

    /**
     * Only caches the thumbnail view; clicks are wired on each bind because the item behind the
     * holder changes.
     */
    public static final class ThumbViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView thumbImage;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbImage = (RoundedImageView) itemView.findViewById(R.id.img_thumb);
            thumbImage.setClickable(true);
        }
    }

    /**
     * An inner class, so its listener can read the adapter's items, listType and clickListener.
     */
    public final class AddPhotoViewHolder extends RecyclerView.ViewHolder {
        public final TextView addPhotoText;

        public AddPhotoViewHolder(View itemView) {
            super(itemView);
            ImageView addPhotoIcon = (ImageView) itemView.findViewById(R.id.img_add_photo);
            addPhotoText = (TextView) itemView.findViewById(R.id.text_add_photo);
            addPhotoText.setVisibility(View.VISIBLE);
            itemView.setClickable(true);

            // Set once here, unlike the thumbnail holders, because the position is read at click
            // time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(items, getAdapterPosition(), listType);
                    }
                }
            });
        }
    }


    /**
     * Implemented by the hosting context; position comes from getAdapterPosition, so it can be
     * NO_POSITION if the row is gone when tapped.
     */
    public interface ItemClickListener {
        void onItemClick(ArrayList entries, int position, int moduleType);
    }

}
