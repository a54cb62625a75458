package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.miraren.R;

/**
 * Binding of upi_payment_screen.xml: the UPI payment screen: two images, header and footer text and three buttons in a scroll view.
 */
public final class ScrollButtonBindingImpl extends ScrollButtonBindingBase {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.first_image, 1);
    sViewsWithIds.put(R.id.header_text, 2);
    sViewsWithIds.put(R.id.second_image, 3);
    sViewsWithIds.put(R.id.first_button, 4);
    sViewsWithIds.put(R.id.second_button, 5);
    sViewsWithIds.put(R.id.third_button, 6);
    sViewsWithIds.put(R.id.footer_text, 7);
  }

  public long mDirtyFlags;

  public ScrollButtonBindingImpl(DataBindingComponent bindingComponent, View root,
      com.google.android.material.button.MaterialButton firstButton,
      com.google.android.material.button.MaterialButton secondButton,
      com.google.android.material.button.MaterialButton thirdButton,
      com.google.android.material.textview.MaterialTextView headerText,
      com.google.android.material.imageview.ShapeableImageView firstImage,
      com.google.android.material.imageview.ShapeableImageView secondImage,
      android.widget.ScrollView scrollView,
      com.google.android.material.textview.MaterialTextView footerText) {
    super(bindingComponent, root, firstButton, secondButton, thirdButton, headerText, firstImage, secondImage, scrollView, footerText);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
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
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
