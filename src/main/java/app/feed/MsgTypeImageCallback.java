/*
 * Receives a bitmap loaded for one row of the message-type list and shows it in that row's image
 * view. The holder, position, request and view are captured when the load is requested. When no
 * bitmap arrives, the request's loading image is shown instead.
 */
package app.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.network.ImageLoader;
import com.miraren.AppUtils;

public final class MsgTypeImageCallback implements ImageLoader.BitmapCallback {

        public final MsgTypesAdapter owner;
        public final MsgTypesAdapter.MsgTypeViewHolder holder;
        public final int position;
        public final ImageLoader request;
        public final ImageView imageView;

        public MsgTypeImageCallback(MsgTypesAdapter owner,
                            MsgTypesAdapter.MsgTypeViewHolder holder,
                            int position,
                            ImageLoader request,
                            ImageView imageView) {

            this.owner = owner;
            this.holder = holder;
            this.position = position;
            this.request = request;
            this.imageView = imageView;
        }

        @Override
        public void onBitmapLoaded(@Nullable Bitmap bitmap) {
            // The holder may have been rebound while the image loaded. The result is dropped
            // unless holder.getBindingAdapterPosition() still equals the position captured at request time.
            if (holder.getBindingAdapterPosition() != position) return;

            ImageView view = imageView;

            // A null bitmap shows the request's loading image, set through AppUtils with the
            // owner's activity, rather than leaving the view unchanged.
            if (bitmap == null) {
                AppUtils.setImageResourceSafe(
                        owner.activity,
                        request.loadingImage,
                        view
                );
            } else {
                view.setImageBitmap(bitmap);
            }
        }
    }
