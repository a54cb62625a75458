/*
 * Concrete binding for the group banner layout, keeping one dirty value under its own lock.
 * invalidateAll() sets the value and schedules a rebind, executeBindings() zeroes it without
 * writing any view, and hasPendingBindings() reads it. Variables and field changes are ignored.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;

public final class GroupBannerBinding extends AbstractGroupBinding {

    /**
     * Assigns the group name, switch image and banner list ids to slots 1 to 3.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.txt_group_name, 1
                );
        viewIds.put(
                R.id.img_view_switch, 2
                );
        viewIds.put(
                R.id.recycler_banner_ids, 3
                );
    }

    /**
     * Starts at 0, so a new binding reports nothing pending until invalidateAll() runs.
     */
    public long dirtyFlags;

    /**
     * Zeroes the flag under the lock and writes no view.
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
     * Sets 1 under the lock, then calls requestRebind() after leaving it.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    public GroupBannerBinding(DataBindingComponent contextComponent, View rootComponent, LinearLayout topHeaderReference, ImageView topHeaderImage, RecyclerView groupList, TextView mainHeaderString) {
        super(contextComponent, rootComponent, topHeaderReference, topHeaderImage, groupList, mainHeaderString);
    }

    /**
     * Returns true for every id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Returning false means no observed field change causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
