/*
 * Binds a profile card built from plain views plus five included info layouts, and keeps those
 * included bindings in step with its own state. The card is dirty if its own flag is set or any
 * include reports pending work. invalidateAll() marks the card and all five includes,
 * hasPendingBindings() checks the card's flag before asking the includes, and executeBindings()
 * clears the flag and then runs each include. No data variable or observed field ever triggers a
 * rebind here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ProfileBinding extends ProfileBindingBase {
    /**
     * Records which slots hold included layouts; it is filled once in the static block.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of the remaining views to slots 7 through 18, which come after the include
     * slots.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // There are 19 slots, numbered 0 to 18, matching the highest index used below. Slot 1 is
        // the parent of five copies of layout_profile_info, placed in slots 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, new String[]{"layout_profile_info", "layout_profile_info",
                        "layout_profile_info", "layout_profile_info", "layout_profile_info"},
                new int[]{2, 3, 4, 5, 6},
                new int[]{R.layout.layout_profile_info, R.layout.layout_profile_info,
                        R.layout.layout_profile_info, R.layout.layout_profile_info, R.layout.layout_profile_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_view, 7);
        sViewsWithIds.put(R.id.imgPerson, 8);
        sViewsWithIds.put(R.id.img_close, 9);
        sViewsWithIds.put(R.id.nameLayout, 10);
        sViewsWithIds.put(R.id.nameTextView, 11);
        sViewsWithIds.put(R.id.samajTextView, 12);
        sViewsWithIds.put(R.id.progressBar, 13);
        sViewsWithIds.put(R.id.scroll_user_view, 14);
        sViewsWithIds.put(R.id.btn_get_info, 15);
        sViewsWithIds.put(R.id.bottom_view, 16);
        sViewsWithIds.put(R.id.btn_connect_wp, 17);
        sViewsWithIds.put(R.id.btn_see_full_profile, 18);
    }

    public ProfileBinding(DataBindingComponent bindingComponent, View root, MaterialButton btnConnectWp,
            MaterialButton btnGetInfo, MaterialButton btnSeeFullProfile, AbstractInfoBinding infoLayout,
            ImageView imgClose, ShapeableImageView imgPerson, AbstractInfoBinding nameInfo,
            AbstractInfoBinding samajInfo, RelativeLayout nameLayout, LinearLayout topView,
            TextView nameTextView, AbstractInfoBinding progressInclude,
            ProgressBar progressBar, TextView samajTextView, LinearLayout bottomView,
            ScrollView scrollUserView, AbstractInfoBinding profileInfoInclude) {
        super(bindingComponent, root, btnConnectWp, btnGetInfo, btnSeeFullProfile, infoLayout,
                imgClose, imgPerson, nameInfo, samajInfo, nameLayout, topView, nameTextView,
                progressInclude, progressBar, samajTextView, bottomView, scrollUserView,
                profileInfoInclude);
    }

    /**
     * Clears the own flags under the lock, then runs the bindings of all five includes outside it.
     */
    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Each include runs only after this binding's flag is cleared. A hasPendingBindings() call
        // made in between can still return true through an include.
        executeBindingsOn(nameInfo);
        executeBindingsOn(infoLayout);
        executeBindingsOn(progressInclude);
        executeBindingsOn(profileInfoInclude);
        executeBindingsOn(samajInfo);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // When this binding is dirty, the method returns without querying any include.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Runs outside the lock, so no include is asked while this instance is held. The || chain
        // stops at the first include that reports pending work.
        return nameInfo.hasPendingBindings() || infoLayout.hasPendingBindings() || progressInclude.hasPendingBindings() || profileInfoInclude.hasPendingBindings() || samajInfo.hasPendingBindings();
    }

    /**
     * Sets 32 (1 << 5) under the lock, calls invalidateAll() on every include, and calls requestRebind() only after all
     * five have been called.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32;
        }
        nameInfo.invalidateAll();
        infoLayout.invalidateAll();
        progressInclude.invalidateAll();
        profileInfoInclude.invalidateAll();
        samajInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
