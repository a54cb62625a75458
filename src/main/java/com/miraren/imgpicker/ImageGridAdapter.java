/*
 * Backs a grid of image thumbnails held as an ArrayList of ImageInfo, tracks one selected position
 * and marks it with the accent-colour border. Entries with uploadStatus 1 render as an add button.
 * Tapping one removes it and calls onAddClicked, while tapping any other cell moves the selection
 * and calls onImageSelected. When the hosting activity implements GridListener it receives the
 * selection, add and load-failure events; otherwise they are dropped. changePath and setItems
 * replace the list and clear animateOnLoad, and deleteSelected removes the selected entry together
 * with its thumbnail file.
 */
package com.miraren.imgpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bumptech.glide.load.engine.GlideException;
import com.miraren.ActivityLogger;
import com.miraren.CTFileUtils;
import com.miraren.AppUtils;
import com.miraren.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

//===================================================================
public final class ImageGridAdapter extends BaseAdapter {
    //===================================================================
    public final androidx.appcompat.app.AppCompatActivity activity;
    /**
     * Holds the same activity as the activity field when it implements GridListener, else null;
     * every use casts it back to GridListener after a null check.
     */
    public final androidx.appcompat.app.AppCompatActivity listener;
    /**
     * The only constructor sets this to true, so cells take clicks; the false branch in getView
     * just makes them unclickable.
     */
    public final boolean clickEnabled;
    public final LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy, so removals done here, such as tapping the add
     * entry, also show in that list.
     */
    public ArrayList<ImageInfo> items = new ArrayList<>();
    /**
     * -1 means nothing is selected; any other value indexes items.
     */
    public int selectedIndex = -1;

    /**
     * When false, every loaded image gets the rotation call with a zero first argument; when true,
     * only the selected position animates, starting from the rotation angle.
     */
    public boolean animateOnLoad = false;
    public float rotation = 0;

    //============================================
    public ImageGridAdapter(final androidx.appcompat.app.AppCompatActivity activity, final ArrayList<ImageInfo> items) {
        this.activity = activity;
        this.clickEnabled = true;
        this.items = items;

        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Listener
        androidx.appcompat.app.AppCompatActivity mayBeListener;
        try {
            // The cast to GridListener throws ClassCastException when the activity does not
            // implement it, and the catch then leaves listener null.
            mayBeListener = (androidx.appcompat.app.AppCompatActivity) (GridListener) activity;
        } catch (ClassCastException e) {
            mayBeListener = null;
        }
        this.listener = mayBeListener;
    }


    //============================================
    public final void changePath(int selectedIndex, ArrayList<ImageInfo> items) {
        try {
            this.animateOnLoad = false;
            this.items = items;
            this.selectedIndex = selectedIndex;

            // -1 swaps the list without notifying the listener. An out-of-range index throws on
            // get, so the error is only logged and notifyDataSetChanged is skipped, although items
            // and selectedIndex are already replaced.
            if(listener != null && selectedIndex != -1) {
                ((GridListener) listener).onImageSelected(items.get(selectedIndex));
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("GridAdapter changePath error:", e, true);
        }
    }


    //============================================
    public final void deleteSelected() {
        try {
            // Needs a valid selectedIndex; with -1 the get throws, nothing is deleted and the
            // error is only logged. The file at thumbnailUrl is deleted before the entry leaves
            // the list.
            CTFileUtils.deleteFileAtPath(items.get(selectedIndex).thumbnailUrl);

            items.remove(selectedIndex);

            // Deleting the last entry moves the selection back one, e.g. 3 items with index 2
            // leave 2 items with index 1; an emptied list ends at -1 with no callback.
            if (selectedIndex >= items.size()) {
                selectedIndex--;
            }

            if (selectedIndex != -1) {
                // A selection that lands on an add entry past position 0 moves back one. For
                // example, in [A, B, add] deleting B at index 1 leaves [A, add] with index 1 on
                // the add entry, which then becomes 0 (A). An add entry at index 0 stays selected
                // and is passed to the listener.
                if (selectedIndex > 0 && items.get(selectedIndex).uploadStatus == 1) {
                    selectedIndex--;
                }

                if(listener != null) {
                    ((GridListener) listener).onImageSelected(items.get(selectedIndex));
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("GridAdapter deletePath error:", e, true);
        }
    }


    //============================================
    public final void loadImage(final ImageInfo info, final RoundedImageView imageView, final int position, final String path) {
        try {
            // The signature carries the file's last-modified time, so Glide reloads a path whose
            // file has changed instead of reusing the cached bitmap; a missing file gives 0.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .fitCenter()
                .signature(new com.bumptech.glide.signature.MediaStoreSignature("", new File(path).lastModified(), 0));

            com.bumptech.glide.Glide.with(activity)
                    .asBitmap()
                    .load(path)
                    .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            // In animated mode, cells other than the selected one get no animation
                            // call at all.
                            if (animateOnLoad) {
                                if (position == selectedIndex) {
                                    // From a rotation of 270 the animation ends at 360 instead of
                                    // at info.scale.
                                    if (rotation == 270) {
                                        imageView.startAnimation(AppUtils.createRotateAnimation(100, rotation, 360));
                                    } else {
                                        imageView.startAnimation(AppUtils.createRotateAnimation(100, rotation, info.scale));
                                    }
                                }
                            } else {
                                imageView.startAnimation(AppUtils.createRotateAnimation(0, 0, info.scale));
                            }
                            // Returning false lets Glide still put the bitmap into the view.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
                            if(listener != null) {
                                ((GridListener) listener).onLoadFailed(position);
                            }
                            // Returning true marks the failure as handled, so Glide skips the
                            // target's own error handling.
                            return true;
                        }
                    })
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("GridAdapter setImagePath error:", e, true);
        }
    }


    //============================================
    //==========================================
    // Set the new data and tell the grid view to refresh itself
    public final void setItems(final ArrayList<ImageInfo> items) {
        this.animateOnLoad = false;
        this.items = items;
        notifyDataSetChanged();
    }


    //============================================
    @Override
    public final int getCount() {
        return items.size();
    }


    //============================================
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }


    //============================================
    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so the ids shift whenever entries are removed.
        return position;
    }


    //============================================
    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder holder;

        // Holder pattern
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_img_picker, parent, false);

            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.img_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final ImageInfo info = this.items.get(position);

            String path;

            // uploadStatus 1 marks the add button, which is drawn from the add drawable at 60 by
            // 60 instead of from a file.
            if (info.uploadStatus == 1) {
                // Add button
                AppUtils.loadImageResized(activity, (R.drawable.add), holder.imageView, 60, 60);
            }
            else {
                // An empty thumbnailUrl falls back to imageUrl; a null one throws, and the rest of
                // this binding, click listener included, is skipped and logged.
                if (info.thumbnailUrl.length() != 0) {
                    path = info.thumbnailUrl;

                } else {
                    path = info.imageUrl;
                }

                loadImage(info, holder.imageView, position, path);
            }

            if (clickEnabled) {
                // Set border of selected image
                if (position == selectedIndex) {
                    holder.imageView.setBorderColor(activity.getResources().getColor(R.color.colorAccent));
                } else {
                    // A recycled cell may have been the selected one, so its border is reset to
                    // white here.
                    holder.imageView.setSelected(false);
                    holder.imageView.setBorderColor(Color.WHITE);
                }


                // Set listener for image click to select image
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (items.get(position).uploadStatus == 1) {
                                // The add entry leaves the list before onAddClicked runs, and
                                // notifyDataSetInvalidated then makes the grid rebuild without it.
                                items.remove(position);

                                if(listener != null) {
                                    ((GridListener) listener).onAddClicked();
                                }

                                notifyDataSetInvalidated();
                            } else {
                                if (selectedIndex != -1) {
                                    // The adapter position is turned into a child index by
                                    // subtracting the first visible position. An off-screen old
                                    // cell gives null and keeps its border until getView rebinds
                                    // it from selectedIndex.
                                    View oldCell = parent.getChildAt(selectedIndex - ((AdapterView<?>) parent).getFirstVisiblePosition());
                                    if (oldCell != null) {
                                        ViewHolder viewHolder = (ViewHolder) oldCell.getTag();

                                        viewHolder.imageView.setSelected(false);
                                        viewHolder.imageView.setBorderColor(Color.WHITE);
                                    }
                                }

                                holder.imageView.setBorderColor(activity.getResources().getColor(R.color.colorAccent));

                                // The listener gets the info captured when this cell was bound.
                                selectedIndex = position;
                                if(listener != null) {
                                    ((GridListener) listener).onImageSelected(info);
                                }
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("GridAdapter selectImage error:", e, true);
                        }
                    }
                });
            } else {
                holder.imageView.setClickable(false);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("GridAdapter getView error:", e, true);
        }

        return convertView;
    }


    //==========================================
    // GridListener
    public interface GridListener {
        /**
         * Called after the add entry has been removed from items and before the grid is
         * invalidated.
         */
        public void onAddClicked();
        public void onImageSelected(final ImageInfo info);
        /**
         * Receives the adapter position whose Glide load failed.
         */
        public void onLoadFailed(final int position);
    }


    //==========================================
    // View Holder
    public final class ViewHolder {
        public RoundedImageView imageView;
    }
}
