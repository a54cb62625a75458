/*
 * Binds a user row to a LoginViewModel through two click listeners. The constructor places the
 * views in a six-slot array, hands four of them to the superclass, creates both listeners and
 * calls m(), which sets bit 0x4. h() attaches the listeners when it sees that bit. setPosition()
 * and setViewModel() store their values and set bits 0x1 and 0x2, which h() ignores, because
 * handleListenerClick() reads mPosition and mViewModel when a click arrives. Each method that
 * changes mDirtyFlags does so under this object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import c1.c_2;
import callback.ClickListener;
import com.miraren.R;
import com.miraren.auth.OneShotValue;
import com.google.android.material.imageview.ShapeableImageView;
import auth.viewmodel.LoginViewModel;

public final class UserSelectionItemBindingImpl extends UserSelectionItemBinding implements ClickListener.Listener {

    /**
     * Image at 2, name at 3, check box at 4 and divider at 5. Slots 0 and 1, which the constructor
     * reads as the root layout and the action button, are not listed.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.user_image_view, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        sViewsWithIds.put(R.id.check_selection, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;

    /**
     * Starting at -1 makes k() report pending work until m() in the constructor narrows the value
     * to 0x4.
     */
    public long mDirtyFlags = -1L;
    public UserSelectionItemBindingImpl(c_2 bindingComponent, View root) {
        // Six slots match the highest index the private constructor reads, which is 5.
        this(bindingComponent, root, o(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private UserSelectionItemBindingImpl(c_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[3]
        );
        // the user image is looked up but not kept
        ShapeableImageView userImageView = (ShapeableImageView) bindings[2];
        this.actionButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        r(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // Ids 1 and 2 match the cases in handleListenerClick(). h() gives mCallback1 to the root
        // layout and mCallback2 to the action button.
        mCallback2 = new ClickListener(this, 2);
        m();
    }

    @Override
    public final void m() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        p();
    }

    @Override
    public final boolean k() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        e();
        p();
    }
    @Override
    public final void setViewModel(LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        e();
        p();
    }

    @Override
    public final void handleListenerClick(int listenerId) {
        switch(listenerId) {
            case 1: {
                // localize variables for thread safety
                // Position
                int position = mPosition;
                // viewModel
                LoginViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no view model set yet, a row click does nothing.
                if (viewModelJavaLangObjectNull) {
                    viewModel.selectedPersonPosition.i(position);
                    // A new OneShotValue is built for each click, so two clicks never share one
                    // event object.
                    viewModel.personSelectedEvent.i(new OneShotValue<>(nb.y_2.a, null));
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                LoginViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The action button posts only a details event and does not use mPosition.
                    viewModel.detailsEvent.i(new OneShotValue<>(nb.y_2.a, null));
                }
                break;
            }
        }
    }

    @Override
    public final void h() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a flag set while the pass runs is kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, flags of 0x3 from the two setters alone skip this block; only a pass that
        // follows m() sets the listeners.
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(mCallback2);
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
}
