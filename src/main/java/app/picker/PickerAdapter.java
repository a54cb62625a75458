/*
 * RecyclerView adapter for the image grid, with one cell per ImageEntry in items. Each cell shows
 * a Glide thumbnail and, when picked, a badge with its 1-based pick order. pickedItems is the
 * ordered selection shared with ThumbClickListener, and each SelectedImage remembers the grid
 * position it was bound at. renumberFrom uses those positions to rewrite pickNumber and refresh
 * cells after a removal. The session's RecyclerView and touchBlocker come from picker.
 */
package app.picker;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.miraren.R;
import com.sangcomz.fishbun.util.SquareTextView;

import java.util.ArrayList;

import com.sangcomz.fishbun.define.Define;
import app.model.ImageEntry;
import app.model.SelectedImage;
import app.request.DefaultRequestOptions;
import app.session.PickerSession;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public final class PickerAdapter extends RecyclerView.Adapter {
    /**
     * Directory where CameraClickListener creates capture files.
     */
    public String cameraDir;
    /**
     * ThumbClickListener notifies this after a pick, but only when a single image may be selected.
     */
    public OnPickListener selectionListener;
    public ArrayList<SelectedImage> pickedItems;
    public PickerSession picker;
    public ImageEntry[] items;

    public interface OnPickListener {
        void onPicked();
    }

    // Renumbers the picked items from the given index and refreshes their cells.
    public static void renumberFrom(PickerAdapter pickerAdapter, int i) {
        ArrayList<SelectedImage> pickedItems = pickerAdapter.pickedItems;
        while (i < pickedItems.size()) {
            // Example: picks A, B and C with B removed leave [A, C], and renumberFrom(1) gives C
            // the number 2. Entries whose position is -1 have no cell to update and are skipped.
            if (pickedItems.get(i).position != -1) {
                pickerAdapter.items[pickedItems.get(i).position].pickNumber = i + 1;
                pickerAdapter.notifyItemChanged(pickedItems.get(i).position);
            }
            i++;
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new DelayedRemoveTask(pickerAdapter), 500);
    }

    public final class ThumbViewHolder extends BaseViewHolder {
        public ImageView imageView;
        public SquareTextView countView;

        public ThumbViewHolder(View view) {
            super(view);
        }
    }

    public final class HeaderViewHolder extends BaseViewHolder {
        public RelativeLayout area;

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.length;
    }

    @Override
    public final int getItemViewType(int i) {
        // Every position reports view type 0, so onCreateViewHolder builds a thumbnail holder for
        // each cell.
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SquareTextView squareTextView;
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        ArrayList<SelectedImage> selected = this.pickedItems;
        if (baseViewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) baseViewHolder).area.setOnClickListener(new CameraClickListener(this));
        }
        if (baseViewHolder instanceof ThumbViewHolder) {
            ThumbViewHolder thumbHolder = (ThumbViewHolder) baseViewHolder;
            squareTextView = thumbHolder.countView;
            ImageView imageView = thumbHolder.imageView;
            ImageEntry entry = this.items[i];
            String path = entry.path;
            // On an entry's first bind its path is looked up in pickedItems, so a preselected
            // image gets its pick number and its SelectedImage learns this position; later binds
            // skip the search.
            if (!entry.initialized) {
                entry.initialized = true;
                int index;
                for (index = 0; index < selected.size(); index++) {
                    if (path.equals(selected.get(index).path)) {
                        entry.pickNumber = index + 1;
                        selected.get(index).position = i;
                        break;
                    }
                }
            }
            if (entry.pickNumber != -1) {
                squareTextView.setVisibility(View.VISIBLE);
                // With a single-pick limit the badge is shown without a number.
                if (Define.maxCount == 1) {
                    squareTextView.setText("");
                } else {
                    squareTextView.setText(String.valueOf(entry.pickNumber));
                }
            } else {
                squareTextView.setVisibility(View.GONE);
            }
            // A null or empty path makes no Glide request.
            if (path != null && !path.equals("")) {
                DefaultRequestOptions requestOptions = (DefaultRequestOptions) ((DefaultRequestOptions) new DefaultRequestOptions().centerCrop()).override(Define.thumbnailSize, Define.thumbnailSize);
                RequestBuilder<Drawable> requestBuilder = Glide.with(imageView.getContext()).load(path);
                DrawableTransitionOptions transition = new DrawableTransitionOptions();
                transition.crossFade();
                requestBuilder.transition(transition).apply(requestOptions).into(imageView);
            }
            // A fresh listener is set on each bind, capturing this entry and position, so a
            // recycled view does not keep an earlier entry.
            imageView.setOnClickListener(new ThumbClickListener(this, thumbHolder, path, i, entry));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Integer.MIN_VALUE selects the camera header layout; once bound, its area starts the
        // camera through CameraClickListener.
        if (viewType == Integer.MIN_VALUE) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
            HeaderViewHolder header = new HeaderViewHolder(inflate);
            header.area = (RelativeLayout) inflate.findViewById(R.id.area_header);
            return header;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.thum_item, parent, false);
        ThumbViewHolder thumb = new ThumbViewHolder(itemView);
        thumb.imageView = (ImageView) itemView.findViewById(R.id.img_thum);
        thumb.countView = (SquareTextView) itemView.findViewById(R.id.txt_pick_count);
        return thumb;
    }
}
