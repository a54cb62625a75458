/*
 * Abstract base holding a button, a recycler list and a title text, with an inflate helper for one
 * fixed layout. The constructor only stores the three views.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.miraren.R;
import android.view.View;

public abstract class RecyclerBindingBase extends ViewDataBinding {


    public final com.google.android.material.button.MaterialButton button;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleText;

    public RecyclerBindingBase(DataBindingComponent bindingComponent, View root,
                               com.google.android.material.button.MaterialButton button,
                               androidx.recyclerview.widget.RecyclerView recyclerView,
                               android.widget.TextView titleText) {
        super(bindingComponent, root, 0);


        this.button = button;
        this.recyclerView = recyclerView;
        this.titleText = titleText;


    }

  /**
   * Inflates lang_choose_fragmentt into root, attaching it only if attachToRoot is true, with no
   * binding component. The result is cast to RecyclerBindingBase at the call, so that layout must
   * be bound by one of its subclasses, or a ClassCastException follows.
   */
  public static RecyclerBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.lang_choose_fragmentt, root, attachToRoot, null);
  }
}
