/*
 * Abstract base with the same three views as RecyclerBindingBase (a button, a recycler list and a
 * title text) but no inflate helper. The constructor stores each view and passes 0 to
 * ViewDataBinding, so no observable fields are watched.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;

public abstract class RecyclerButtonBindingBase extends ViewDataBinding {


    public final com.google.android.material.button.MaterialButton button;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleText;

    public RecyclerButtonBindingBase(DataBindingComponent bindingComponent, View root,
                                     com.google.android.material.button.MaterialButton button,
                                     androidx.recyclerview.widget.RecyclerView recyclerView,
                                     android.widget.TextView titleText) {
        super(bindingComponent, root, 0);


        this.button = button;
        this.recyclerView = recyclerView;
        this.titleText = titleText;


    }
}
