package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class PersonBarBinding extends PersonRowBindingBase {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgPerson, 1);
        sViewsWithIds.put(R.id.lblPosition, 2);
        sViewsWithIds.put(R.id.personName, 3);
        sViewsWithIds.put(R.id.layoutBottomBar, 4);
        sViewsWithIds.put(R.id.imgAliveActive, 5);
        sViewsWithIds.put(R.id.lblPerson, 6);
        sViewsWithIds.put(R.id.barrierBottom, 7);
        sViewsWithIds.put(R.id.divider, 8);
    }

    public PersonBarBinding(c1.c_2 bindingComponent, View root,
                            View rootView,
                            android.widget.ImageView imgPerson,
                            com.google.android.material.imageview.ShapeableImageView imgPersonMask,
                            android.widget.TextView lblPosition,
                            android.widget.TextView personName,
                            android.widget.TextView personPosition) {

        // initialize components
        super(bindingComponent, root, rootView,
                imgPerson, imgPersonMask, lblPosition,
                personName, personPosition);
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void m() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        p();
    }

    @Override
    public final void h() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
