/*
 * Shows the photos being uploaded in a RecyclerView. Each row is inflated from
 * upload_imageinfo_item and bound to the PhotoUpload at its position in items. The row gets a
 * Glide thumbnail with ThumbnailLoadListener, the caption, and the upload state: status 2 shows a
 * check icon, 3 an upload icon, and any other value the progress bar. The owner must set items and
 * activity; activity is also the context for inflating and for Glide.
 */
package com.miraren.imgpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.R;

import app.model.PhotoUpload;

import java.io.File;
import java.util.ArrayList;

public final class UploadImageAdapter extends RecyclerView.Adapter<UploadImageAdapter.ViewHolder> {
    public static final int ITEM_VIEW_TYPE = 0;

    public ArrayList<PhotoUpload> items;
    public UploadImageInfoProgress activity;

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView infoText;
        public ImageView imageView;
        public ImageView successIcon;
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.upload_imageinfo_item, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.imageView = view.findViewById(R.id.imageToUpload);
        holder.progressBar = view.findViewById(R.id.uploadProgressBar);
        holder.infoText = view.findViewById(R.id.image_info_text);

        holder.successIcon = view.findViewById(R.id.imageUploadSucessID);
        // The icon starts hidden; onBindViewHolder sets its state for each item.
        holder.successIcon.setVisibility(View.GONE);

        return holder;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        UploadImageInfoProgress activity = this.activity;
        ArrayList<PhotoUpload> items = this.items;

        try {
            if (items != null) {
                ImageInfo ctImageInfo = items.get(position).ctImageInfo;

                // Load Thumbnail
                ImageView imageViewToUpload = holder.imageView;
                ProgressBar uploadProgressBar = holder.progressBar;
                ImageView imageUploadSuccessIcon = holder.successIcon;

                loadThumbnail(imageViewToUpload, ctImageInfo);

                holder.infoText.setText(items.get(position).ctImageInfo.caption);

                // Every branch sets both views' visibility, because a recycled holder otherwise
                // keeps what its previous item showed.
                switch (items.get(position).ImageUploadStatus) {
                    case 2:
                        //Image Uploaded
                        uploadProgressBar.setVisibility(View.GONE);
                        imageUploadSuccessIcon.setVisibility(View.VISIBLE);
                        imageUploadSuccessIcon.setImageResource(R.drawable.ic_check_circle);
                        break;

                    case 3:
                        uploadProgressBar.setVisibility(View.GONE);
                        imageUploadSuccessIcon.setVisibility(View.VISIBLE);
                        imageUploadSuccessIcon.setImageResource(R.drawable.ic_file_upload_circle);
                        break;

                    default:
                        uploadProgressBar.setVisibility(View.VISIBLE);
                        imageUploadSuccessIcon.setVisibility(View.GONE);
                }
            } else
                AppUtils.showToast(activity, "Some Error Occured !!!", Toast.LENGTH_SHORT);

        } catch (Exception ex) {
            AppUtils.logThrowable(activity, ex);
        }
    }

    public final void loadThumbnail(final ImageView imageToUpload, final ImageInfo ctImageInfo) {
        // Uses the same path choice as the upload: the thumbnail when it is non-empty, otherwise
        // the full image.
        String imagePath = !(ctImageInfo.thumbnailUrl.length() == 0) ? ctImageInfo.thumbnailUrl : ctImageInfo.imageUrl;

        final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .fitCenter()
                .signature(new com.bumptech.glide.signature.MediaStoreSignature("", new File(imagePath).lastModified(), 0));

        // Binding Glide to the activity ties the load to the activity's lifecycle.
        com.bumptech.glide.Glide.with(activity).asBitmap().load(imagePath)
                .listener(new ThumbnailLoadListener(imageToUpload, ctImageInfo))
                .apply(options)
                .into(imageToUpload);
    }

    public UploadImageAdapter() {
        throw null;
    }

    /**
     * Leaves items and activity null, so getItemCount returns 0 until items is set.
     */
    public UploadImageAdapter(int ignored) {
    }
}
