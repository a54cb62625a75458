/*
 * Binds one account row to the login screen model. The views come from an index array, and two
 * click handlers reach back into onClick with ids 1 and 2. Each setter stores its variable, raises
 * its bit in mDirtyFlags and calls e() and p(). h() later takes and clears all bits under the
 * lock, and attaches the two listeners only when bit 8 is present, which m() sets. A row tap
 * pushes the stored index and account into the screen model, and a button tap pushes a close
 * event.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.R;
import com.miraren.auth.OneShotValue;

import callback.ClickHandler;

public final class UserSelectionBinding extends SelectableUserBindingBase implements ClickHandler.ClickListener {

    /**
     * Maps view ids to array slots 2 to 7. Slots 0 and 1 are not listed here, yet the constructor
     * reads the root layout from slot 0 and the action button from slot 1.
     */
    public static final SparseIntArray sViewsWithIds;

    public final ConstraintLayout mboundView0;

    public final ClickHandler mCallback2;
    public final ClickHandler mCallback1;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_image_view, 2);
        sViewsWithIds.put(R.id.tv_user_name, 3);
        sViewsWithIds.put(R.id.tv_community, 4);
        sViewsWithIds.put(R.id.tv_contact, 5);
        sViewsWithIds.put(R.id.check_selection, 6);
        sViewsWithIds.put(R.id.divider, 7);
    }

    public UserSelectionBinding(c1.c_2 bindingComponent, View root) {
        // Asks o() for an array of 8 slots, which covers indexes 0 to 7 read by the private
        // constructor.
        this(bindingComponent, root, c1.e_2.o(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private UserSelectionBinding(c1.c_2 bindingComponent, View root, Object[] bindings) {
        // initialize components
        super(bindingComponent, root, (com.google.android.material.button.MaterialButton) bindings[1],
        (com.google.android.material.checkbox.MaterialCheckBox) bindings[6],
        (View) bindings[7],
        (android.widget.TextView) bindings[4],
        (android.widget.TextView) bindings[5],
        (com.google.android.material.textview.MaterialTextView) bindings[3],
        (com.google.android.material.imageview.ShapeableImageView) bindings[2]);
        // initialize fields
        this.mDirtyFlags = -1L;

        this.actionButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        r(root);

        // initialize listeners
        this.mCallback2 = new ClickHandler(this, 2);
        // Ids 1 and 2 match the two branches in onClick. h() attaches mCallback1 to the root
        // layout and mCallback2 to actionButton.
        this.mCallback1 = new ClickHandler(this, 1);

        // m() replaces the initial -1 with 8, so the first h() pass only sets up the listeners.
        m();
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
            mDirtyFlags = 8;
        }
        p();
    }

    @Override
    public final void h() {
        long dirtyFlags = 0;
        // Copies and then zeroes the flags in one locked step. Because the setters take the same
        // lock, a bit raised after this point waits for the next pass and is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 8 leads to work here. Bits 1, 2 and 4, raised by setSelectedIndex, setUser and
        // setScreenModel, are cleared with no view change in this method. Example: setUser alone
        // leaves flags at 2, and 2 & 8 is 0.
        if ((dirtyFlags & 8) != 0) {

            this.actionButton.setOnClickListener(mCallback2);
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void setUser(app.session.ExistingAccount user) {
        this.mUser = user;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        e();
        p();
    }

    @Override
    public final void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        e();
        p();
    }

    @Override
    public final void setScreenModel(auth.viewmodel.LoginViewModel screenModel) {
        this.mScreenModel = screenModel;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        e();
        p();
    }

    // sourceId 1: click on the row, 2: click on the action button
    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        // screenModel != null
        boolean screenModelJavaLangObjectNull = false;
        // selectedIndex
        int selectedIndex = mSelectedIndex;
        if (sourceId == 1) {
            // screenModel
            auth.viewmodel.LoginViewModel screenModel = mScreenModel;
            // user
            app.session.ExistingAccount user = mUser;

            screenModelJavaLangObjectNull = (screenModel) != (null);
            if (screenModelJavaLangObjectNull) {





                // Sends the index first and the account event second. user may be null and is
                // passed on unchecked.
                screenModel.selectedIndex.i(selectedIndex);
                screenModel.selectedAccountEvent.i(new OneShotValue<>(user, null));
            }
        }
        else if (sourceId == 2) {
            // screenModel != null
            boolean screenModelJavaLangObjectNull_1 = false;
            // screenModel
            auth.viewmodel.LoginViewModel screenModel_1 = mScreenModel;

            screenModelJavaLangObjectNull_1 = (screenModel_1) != (null);
            if (screenModelJavaLangObjectNull_1) {


                // The close event wraps nb.y_2.a. Like branch 1, it is skipped when no screen
                // model has been set.
                screenModel_1.closeEvent.i(new OneShotValue<>(nb.y_2.a, null));
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): selectedIndex
        flag 1 (0x2L): user
        flag 2 (0x4L): screenModel
        flag 3 (0x8L): null
    flag mapping end*/
}
