/*
 * Binds a layout made of a top container, a back image, a message text and an action button, with
 * no variables to bind. The constructor maps the views into a six-slot array, hands four of them
 * to ImageButtonBinding and marks itself dirty. executeBindings only clears that flag, because
 * nothing is written into the views.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.miraren.R;

public final class ChatOnlineBinding extends ImageButtonBinding {

    /**
     * Fills slots 1 to 5 from these ids. Slot 0 is the root, which the constructor casts to
     * LinearLayout, so the layout root must be one.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topContainer, 1);
        sViewsWithIds.put(R.id.chat_online, 2);
        sViewsWithIds.put(R.id.backBtn, 3);
        sViewsWithIds.put(R.id.tv_message, 4);
        sViewsWithIds.put(R.id.btn_action, 5);
    }

    public ChatOnlineBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ChatOnlineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // initialize components
        super(bindingComponent, root, (android.widget.ImageView) bindings[3],
        (com.google.android.material.button.MaterialButton) bindings[5],
        (android.widget.RelativeLayout) bindings[1],
        (android.widget.TextView) bindings[4]);
        // initialize fields
        this.mDirtyFlags = -1L;

        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this class uses, and it stands for a full rebind.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
