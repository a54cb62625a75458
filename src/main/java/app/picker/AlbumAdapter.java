/*
 * RecyclerView adapter with one row per album, showing a Glide thumbnail, the album name and its
 * image count. Thumbnails come from imagePaths, matched to albums by position. When that list is
 * shorter than the album list, or the load throws, the loading drawable is shown; when it is null,
 * no image request is made. Each row area carries its Album as a view tag and gets an
 * AlbumClickListener, which reads albums and selectedPaths from this adapter when the row is
 * tapped.
 */
package app.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miraren.R;

import java.util.ArrayList;

import com.sangcomz.fishbun.define.Define;
import app.model.Album;
import app.request.DefaultRequestOptions;

public final class AlbumAdapter extends RecyclerView.Adapter {
    public ArrayList albums;
    /**
     * Thumbnail path for the row bound most recently; set only when imagePaths has an entry at
     * that position.
     */
    public String currentImagePath;
    public ArrayList imagePaths;
    public ArrayList<String> selectedPaths;

    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout albumArea;
        public TextView count;
        public ImageView thumbnail;
        public TextView title;

        public AlbumViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final int getItemCount() {
        return this.albums.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        ArrayList list = this.albums;
        ArrayList paths = this.imagePaths;
        if (paths != null && paths.size() > position) {
            this.currentImagePath = (String) this.imagePaths.get(position);
        }
        ImageView imageView = holder.thumbnail;
        View view = holder.albumArea;
        Integer valueOf = Integer.valueOf(R.drawable.loading_img);
        // Any exception while building or starting the Glide request falls back to the loading
        // drawable.
        try {
            ArrayList currentPaths = this.imagePaths;
            if (currentPaths != null) {
                if (currentPaths.size() > position) {
                    Glide.with(imageView.getContext()).asBitmap().apply(new DefaultRequestOptions().override(Define.albumThumbnailSize, Define.albumThumbnailSize).placeholder(R.drawable.loading_img)).load(this.currentImagePath).into(imageView);
                } else {
                    Glide.with(imageView.getContext()).load(valueOf).into(imageView);
                }
            }
        } catch (Exception e) {
            Glide.with(imageView.getContext()).load(valueOf).into(imageView);
        }
        // AlbumClickListener reads this tag as the album to open.
        view.setTag(list.get(position));
        Album tag = (Album) view.getTag();
        holder.title.setText(((Album) list.get(position)).name);
        holder.count.setText(String.valueOf(tag.count));
        // A new listener is made on each bind and captures the position the row had at that time.
        view.setOnClickListener(new AlbumClickListener(this, holder, position));
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(inflate);
        holder.thumbnail = (ImageView) inflate.findViewById(R.id.img_album);
        // The thumbnail view is a square of Define.albumThumbnailSize pixels, the same size the
        // Glide request is overridden to.
        holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(Define.albumThumbnailSize, Define.albumThumbnailSize));
        holder.title = (TextView) inflate.findViewById(R.id.txt_album);
        holder.count = (TextView) inflate.findViewById(R.id.txt_album_count);
        holder.albumArea = (RelativeLayout) inflate.findViewById(R.id.area_album);
        return holder;
    }
}
