/*
 * Provides the dirty-flag cycle for the contact request detail binding, which has no variables.
 * invalidateAll() sets bit 0x1 and asks for a rebind, executeBindings() clears the flags without
 * touching any view, and hasPendingBindings() reports whether the flags are nonzero. Variables and
 * field changes are accepted and ignored.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ContactRequestDetailBindingImpl extends ContactRequestDetailBinding {
  /**
   * Maps 19 layout ids to slots 1 through 19, one slot each; no id takes slot 0.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.progressBar, 1);
    sViewsWithIds.put(R.id.progressText, 2);
    sViewsWithIds.put(R.id.imgPerson, 3);
    sViewsWithIds.put(R.id.person_name, 4);
    sViewsWithIds.put(R.id.txt_date_submitted, 5);
    sViewsWithIds.put(R.id.btn_status, 6);
    sViewsWithIds.put(R.id.divider, 7);
    sViewsWithIds.put(R.id.card_scroll, 8);
    sViewsWithIds.put(R.id.statusCard, 9);
    sViewsWithIds.put(R.id.lbl_status, 10);
    sViewsWithIds.put(R.id.txt_message, 11);
    sViewsWithIds.put(R.id.adminCommentsCard, 12);
    sViewsWithIds.put(R.id.lbl_comments, 13);
    sViewsWithIds.put(R.id.txt_comments, 14);
    sViewsWithIds.put(R.id.calendarIcon, 15);
    sViewsWithIds.put(R.id.txt_contact_us, 16);
    sViewsWithIds.put(R.id.guideline_button_rr, 17);
    sViewsWithIds.put(R.id.btn_close, 18);
    sViewsWithIds.put(R.id.btn_edit_reg_req, 19);
  }

  /**
   * Stays zero until invalidateAll() runs. The constructor does not set it, so a new instance
   * reports no pending bindings.
   */
  public long mDirtyFlags;

  public ContactRequestDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      MaterialCardView cardView, MaterialButton primaryButton, MaterialButton secondaryButton,
      Button closeButton, ShapeableImageView profileImage, View dividerView,
      ShapeableImageView personImage, TextView submittedDateText, TextView messageText,
      TextView statusLabelText, ProgressBar progressBar, TextView commentsLabelText,
      MaterialCardView adminCommentsCard, TextView dateLabelText, TextView actionLabelText,
      TextView progressText, TextView editButtonText) {
    super(bindingComponent, root, cardView, primaryButton, secondaryButton, closeButton,
        profileImage, dividerView, personImage, submittedDateText, messageText, statusLabelText,
        progressBar, commentsLabelText, adminCommentsCard, dateLabelText, actionLabelText,
        progressText, editButtonText);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The flag is written under the lock before requestRebind(), so hasPendingBindings() returns
    // true from then until the pass runs.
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
    // Clears every bit without checking which are set, since no view depends on them.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns true for any id, including ids this layout does not declare, and drops the value.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
