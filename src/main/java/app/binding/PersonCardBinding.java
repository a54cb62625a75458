/*
 * Concrete binding for the person card item. It keeps one dirty value under its own lock.
 * invalidateAll() marks the value and schedules a rebind, executeBindings() clears it without
 * writing any view, and setVariable() and onFieldChange() ignore their input.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.makeramen.roundedimageview.RoundedImageView;

import com.miraren.R;

public final class PersonCardBinding extends AbstractPersonCardBinding {

    /**
     * Nine ids fill slots 1 to 9: the photo, the age layout and the main text, then the education
     * divider, layout and text, then the occupation divider, layout and text.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.img_person, 1
                );
        viewIds.put(
                R.id.layout_age, 2
                );
        viewIds.put(
                R.id.txt_main_info, 3
                );
        viewIds.put(
                R.id.hr_education, 4
                );
        viewIds.put(
                R.id.layout_education, 5
                );
        viewIds.put(
                R.id.txt_education, 6
                );
        viewIds.put(
                R.id.hr_occupation, 7
                );
        viewIds.put(
                R.id.layout_occupation, 8
                );
        viewIds.put(
                R.id.txt_occupation, 9
                );
    }

    /**
     * Zero means clean. executeBindings() zeroes it and invalidateAll() writes 2, each under this object's lock.
     */
    public long dirtyFlags;

    /**
     * For example, after invalidateAll() the value is 2; this method sets it to 0, and
     * hasPendingBindings() then returns false.
     */
    @Override
    protected final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Returns true for any nonzero value, so 2 and any other bit pattern both count as pending.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    /**
     * Writes 2 rather than the 1 most sibling bindings use. hasPendingBindings() only tests for nonzero, so either
     * value reads as dirty.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2;
        }
        // Runs after the lock is released, so the monitor is not held while the rebind is
        // scheduled.
        requestRebind();
    }

    /**
     * divEductionOccupation reaches the base class as its educationDivider field.
     */
    public PersonCardBinding(DataBindingComponent contextComponent, View rootComponent, MaterialCardView cardView, View ageLayout, View divEductionOccupation,
                             RoundedImageView profilePhoto, LinearLayout educationLayout, LinearLayout occupationLayout,
                             TextView displayInfo, TextView educationInfo, TextView occupationInfo) {
        super(contextComponent, rootComponent, cardView, ageLayout, divEductionOccupation, profilePhoto,
                educationLayout, occupationLayout, displayInfo, educationInfo, occupationInfo);
    }

    /**
     * Returns true for every id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Always returns false, so no observed field triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
