/*
 * Implements the binding cycle for the registration success screen, with bit 0x2 as its only flag.
 * invalidateAll() sets that bit and requests a rebind, hasPendingBindings() reports it, and
 * executeBindings() clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.miraren.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class RegistrationSuccessBindingImpl extends RegistrationSuccessBinding {
  /**
   * Twelve layout ids take slots 1 to 12. The logo, success icon and skip view are mapped even
   * though the superclass keeps no field for them.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.app_logo, 1);
    sViewsWithIds.put(R.id.success_icon, 2);
    sViewsWithIds.put(R.id.success_message, 3);
    sViewsWithIds.put(R.id.direct_message, 4);
    sViewsWithIds.put(R.id.features_card, 5);
    sViewsWithIds.put(R.id.feature_family_tree, 6);
    sViewsWithIds.put(R.id.feature_death_messages, 7);
    sViewsWithIds.put(R.id.feature_matrimony, 8);
    sViewsWithIds.put(R.id.feature_news, 9);
    sViewsWithIds.put(R.id.feature_promote_business, 10);
    sViewsWithIds.put(R.id.complete_registration_button, 11);
    sViewsWithIds.put(R.id.skip_for_now, 12);
  }

  /**
   * Stays zero after construction. The constructor does not call invalidateAll(), so
   * hasPendingBindings() is false until it is called.
   */
  public long mDirtyFlags;

  public RegistrationSuccessBindingImpl(DataBindingComponent bindingComponent, View root,
      MaterialButton completeRegistrationButton, TextView successMessageText,
      MaterialCheckBox featureFamilyTreeCheck, MaterialCheckBox featureDeathMessagesCheck,
      MaterialCheckBox featureMatrimonyCheck, MaterialCheckBox featureNewsCheck,
      MaterialCheckBox featurePromoteBusinessCheck, TextView directMessageText,
      TextView featuresCardText) {
    super(bindingComponent, root, completeRegistrationButton, successMessageText,
        featureFamilyTreeCheck, featureDeathMessagesCheck, featureMatrimonyCheck,
        featureNewsCheck, featurePromoteBusinessCheck, directMessageText, featuresCardText);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Assigns 0x2 rather than ORing it in, which discards any other bit; 0x2 is the only bit
        // used here.
        mDirtyFlags = 0x2L;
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
    // No views are updated from flags here. The pass only clears them, so hasPendingBindings() returns false until
    // invalidateAll() runs again.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is accepted, and the value is discarded.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because the superclass constructor registered no observable fields.
    return false;
  }
}
