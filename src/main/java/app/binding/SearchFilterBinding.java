/*
 * Concrete binding for the search filter card. It maps fourteen view ids to slots but keeps only
 * the divider and the card as fields. It tracks one dirty value under its own lock:
 * invalidateAll() sets it and schedules a rebind, executeBindings() clears it, and setVariable()
 * and onFieldChange() ignore their input.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.google.android.material.card.MaterialCardView;

import com.miraren.R;

public final class SearchFilterBinding extends AbstractSearchFilterBinding {

    /**
     * Slots 1 to 14 hold, in order: the top layout, the search text, two age spinners with the
     * txt_to label between them, the radio_ms group and its two radios, the radio_gender group and
     * its two radios, two search buttons, and finally the notice divider.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.top_layout, 1
                );
        viewIds.put(
                R.id.txt_search, 2
                );
        viewIds.put(
                R.id.spinner_age_from, 3
                );
        viewIds.put(
                R.id.txt_to, 4
                );
        viewIds.put(
                R.id.spinner_age_to, 5
                );
        viewIds.put(
                R.id.radio_ms, 6
                );
        viewIds.put(
                R.id.radioSingle, 7
                );
        viewIds.put(
                R.id.radioDW, 8
                );
        viewIds.put(
                R.id.radio_gender, 9
                );
        viewIds.put(
                R.id.radio_girl, 10
                );
        viewIds.put(
                R.id.radio_boy, 11
                );
        viewIds.put(
                R.id.btn_search, 12
                );
        viewIds.put(
                R.id.btn_search_xmat, 13
                );
        viewIds.put(
                R.id.hr_layout_notice, 14
                );
    }

    /**
     * Zero means clean. It starts at 0 and every method here reads or writes it under this
     * object's lock.
     */
    public long dirtyFlags;

    /**
     * Only clears the value; no view is updated.
     */
    @Override
    protected final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Returns true once invalidateAll() has run and stays true until executeBindings() clears the
     * value.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    /**
     * Sets bit 1 under the lock, then calls requestRebind() outside it.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * hrLayoutNotice reaches the base class as filterDivider.
     */
    public SearchFilterBinding(DataBindingComponent contextComponent, View rootComponent, View hrLayoutNotice, MaterialCardView searchCardView) {
        super(contextComponent, rootComponent, hrLayoutNotice, searchCardView);
    }

    /**
     * Returns true for any id and stores nothing.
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
