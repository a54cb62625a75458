/*
 * Concrete binding, built on ScrollButtonBindingBase, for a UPI payment sheet with a close image,
 * a name text, a QR image, a text for when no UPI apps are found, and three buttons. It keeps one
 * dirty value under its own lock: invalidateAll() sets it and requests a rebind, executeBindings()
 * clears it without writing any view, and setVariable() and onFieldChange() ignore their input.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public final class UpiPaymentBinding extends ScrollButtonBindingBase {

    /**
     * Seven ids fill slots 1 to 7. The scroll view passed to the constructor has no entry here.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.img_close, 1
                );
        viewIds.put(
                R.id.company_name, 2
                );
        viewIds.put(
                R.id.qrScannerImageView, 3
                );
        viewIds.put(
                R.id.tv_no_upi_apps, 4
                );
        viewIds.put(
                R.id.btn_share, 5
                );
        viewIds.put(
                R.id.btn_pay_cash, 6
                );
        viewIds.put(
                R.id.btn_copy_upi_id, 7
                );
    }

    /**
     * Zero means nothing is pending. executeBindings() clears it and invalidateAll() sets it, each while holding this
     * object's lock.
     */
    public long dirtyFlags;

    /**
     * Only clears the value; every view keeps its current state.
     */
    @Override
    protected final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Returns true from invalidateAll() until the next executeBindings().
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    /**
     * Sets bit 1 under the lock and calls requestRebind() only after leaving it.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Passes all eight views straight to ScrollButtonBindingBase in the same order they arrive.
     */
    public UpiPaymentBinding(DataBindingComponent contextComponent, View rootComponent, MaterialButton btnShare, MaterialButton btnPayCash, MaterialButton btnCopyUpiId, MaterialTextView companyName, ShapeableImageView imgClose, ShapeableImageView qrScannerImageView, ScrollView upiPaymentLayout, MaterialTextView tvNoUpiApps) {
        super(contextComponent, rootComponent, btnShare, btnPayCash, btnCopyUpiId, companyName, imgClose, qrScannerImageView, upiPaymentLayout, tvNoUpiApps);
    }

    /**
     * Returns true for every id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Always returns false, so field changes never cause a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
