/*
 * Data binding for the candidate preview card with no variables to bind. The views come in through
 * the base constructor. invalidateAll sets a dirty mark and asks for a rebind, hasPendingBindings
 * reports that mark, and executeBindings only clears it without touching any view. Each flag
 * access holds the binding's own lock, so a mark set on one thread is seen on another.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.miraren.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class CandidatePreviewBindingImpl extends CandidatePreviewBinding {

  /**
   * Thirteen ids map to slots 1 to 13. Keys must be distinct, because a repeated id keeps only its
   * last slot.
   */
  public static final SparseIntArray sViewIds;
  static {
    sViewIds = new SparseIntArray();
    sViewIds.put(R.id.img_profile, 1);
    sViewIds.put(R.id.txt_person_name, 2);
    sViewIds.put(R.id.layout_age, 3);
    sViewIds.put(R.id.txt_main_info, 4);
    sViewIds.put(R.id.btn_suggest, 5);
    sViewIds.put(R.id.img_btn_short_list, 6);
    // btn_suggest, img_btn_short_list and btn_short_list match none of the base binding's fields.
    sViewIds.put(R.id.btn_short_list, 7);
    sViewIds.put(R.id.hr_education, 8);
    sViewIds.put(R.id.layout_education, 9);
    sViewIds.put(R.id.txt_education, 10);
    sViewIds.put(R.id.hr_occupation, 11);
    sViewIds.put(R.id.layout_occupation, 12);
    sViewIds.put(R.id.txt_occupation, 13);
  }

  /**
   * Stays 0 after construction because this constructor does not call invalidateAll().
   */
  public long mDirtyFlags;

  public CandidatePreviewBindingImpl(DataBindingComponent bindingComponent, View root, View topDivider,
      View bottomDivider, RoundedImageView profileImage, LinearLayout educationLayout,
      CardView cardContainer, LinearLayout occupationLayout, LinearLayout ageLayout,
      TextView nameText, TextView ageText, TextView occupationText) {
    // Views go in the base constructor's order, topDivider before bottomDivider.
    super(bindingComponent, root, topDivider, bottomDivider, profileImage, educationLayout,
        cardContainer, occupationLayout, ageLayout, nameText, ageText, occupationText);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    // requestRebind is called after the lock is released, so the lock is not held while the rebind
    // is scheduled.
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

  /**
   * Executes pending data bindings and clears out the dirty flags.
   */
  @Override
  protected final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any variable id gets true, and the value is not stored anywhere.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a field change never leads to a rebind.
    return false;
  }
}
