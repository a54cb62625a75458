package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

public final class PersonJoinBinding extends ButtonImageBinding {

    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgPerson, 1);
        sViewsWithIds.put(R.id.personName, 2);
        sViewsWithIds.put(R.id.btn_join_age_wise, 3);
    }

    public PersonJoinBinding(c1.c_2 bindingComponent, View root,
                             com.google.android.material.button.MaterialButton btnJoinAgeWise,
                             com.makeramen.roundedimageview.RoundedImageView imgPerson, android.widget.TextView personName) {

        // initialize components
        super(bindingComponent, root, btnJoinAgeWise,
                imgPerson, personName);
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
