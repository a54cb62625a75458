/*
 * Fills a ProfileListViewHolder's display picture when a Bitmap arrives, and always returns Unit.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.binding.UserItemBindingBase;

import com.miraren.AppUtils;
import com.miraren.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AvatarImageCallback implements Function1<Bitmap, Unit> {
    public final ProfileListViewHolder holder;

    public AvatarImageCallback(ProfileListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Unit invoke(Bitmap obj) {
        Bitmap bitmap = obj;
        ProfileListViewHolder vh = this.holder;
        UserItemBindingBase binding = vh.getViewDataBinding();
        if (bitmap != null) {
            ImageView imageView = binding.displayPicImg;
            imageView.setImageBitmap(bitmap);
        } else {
            // A null bitmap gets the ic_person placeholder at 50 by 50 rather than an empty image
            // view.
            AppUtils.loadImageResized(binding.displayPicImg.getContext(), R.drawable.ic_person, vh.getViewDataBinding().displayPicImg, 50, 50);
        }
        return Unit.INSTANCE;
    }
}
