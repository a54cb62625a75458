/*
 * Concrete binding for a card with a message text and an action button. It has an
 * invalidate-then-clear dirty-flag cycle and no bound data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.miraren.R;

import androidx.databinding.DataBindingComponent;

public final class MessageButtonBinding extends ButtonCardBaseBinding {

    /**
     * The message text takes slot 1 and the action button takes slot 2.
     */
    public static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.txt_msg, 1);
        viewIdMap.put(R.id.btn_action, 2);
    }

    public long mDirtyFlags;

    public MessageButtonBinding(DataBindingComponent bindingComponent, View root, Button btnAction,
            CardView cardParent, TextView txtMsg) {
        super(bindingComponent, root, btnAction, cardParent, txtMsg);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Set to 1 so that hasPendingBindings stays true until the scheduled
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
