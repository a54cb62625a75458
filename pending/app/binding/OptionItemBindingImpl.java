package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c1.c_2;
import com.miraren.R;

public final class OptionItemBindingImpl extends OptionItemBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only two ids are mapped, to slots 1 and 2. The option layout has no entry here.
    sViewsWithIds.put(R.id.img_option, 1);
    sViewsWithIds.put(R.id.txt_option, 2);
  }

  public long mDirtyFlags;

  public OptionItemBindingImpl(View root, ImageView optionImage, LinearLayout optionLayout,
      TextView optionText, c_2 bindingComponent) {
    super(root, optionImage, optionLayout, optionText, bindingComponent);
  }

  @Override
  public final void m() {
    synchronized(this) {
        // Assigns 0x1 and overwrites earlier bits rather than adding to them.
        mDirtyFlags = 0x1L;
    }
    p();
  }

  @Override
  public final boolean k() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final void h() {
    // No view updates follow. Clearing the flags is all this pass does.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
