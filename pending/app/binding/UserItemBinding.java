package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.miraren.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class UserItemBinding extends UserItemBindingBase {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.display_pic_img, 1);
        sViewsWithIds.put(R.id.display_name_tv, 2);
    }

    public UserItemBinding(c1.c_2 bindingComponent, View root, TextView displayNameTv,
            ShapeableImageView displayPicImg) {
        super(bindingComponent, root, displayNameTv, displayPicImg);
    }

    @Override
    public final void h() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Any nonzero flag keeps k() true until h() sets it back to 0. The write is under the instance
     * lock, so k() on another thread sees it.
     */
    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        p();
    }

}
