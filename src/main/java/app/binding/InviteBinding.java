/*
 * Concrete binding for the invite card layout, using the same single dirty-value scheme as its
 * siblings. invalidateAll() sets 1 and requests a rebind, executeBindings() resets the value to 0
 * without updating any view, and hasPendingBindings() reports whether it is nonzero. setVariable()
 * and onFieldChange() accept their input and ignore it.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.miraren.R;
import com.google.android.material.button.MaterialButton;

public final class InviteBinding extends AbstractInviteBinding {

    /**
     * Lists five ids in slots 1 to 5, including a logo and a barrier that have no field in the
     * base.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.img_logo, 1
                );
        viewIds.put(
                R.id.txt_msg, 2
                );
        viewIds.put(
                R.id.barrier_bottom, 3
                );
        viewIds.put(
                R.id.btn_invite, 4
                );
        viewIds.put(
                R.id.btn_already_joined, 5
                );
    }

    /**
     * Stays zero until invalidateAll() runs. Every method here that touches it holds this object's
     * lock.
     */
    public long dirtyFlags;

    /**
     * Only resets the value to 0; views keep whatever values they already have.
     */
    @Override
    protected final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    /**
     * Sets bit 1 under the lock, then calls requestRebind() once the lock is released.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    public InviteBinding(DataBindingComponent contextComponent, View rootComponent, MaterialButton inviteButton, MaterialButton alreadyJoinedButton, CardView cardView, TextView messageText) {
        super(contextComponent, rootComponent, inviteButton, alreadyJoinedButton, cardView, messageText);
    }

    /**
     * Returns true for any id, so a variable is never reported as rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Always returns false, so field changes never mark the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
