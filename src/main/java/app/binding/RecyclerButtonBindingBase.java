package app.binding;

import android.view.View;

public abstract class RecyclerButtonBindingBase extends c1.e_2 {


    public final com.google.android.material.button.MaterialButton button;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleText;

    public RecyclerButtonBindingBase(c1.c_2 bindingComponent, View root,
                                     com.google.android.material.button.MaterialButton button,
                                     androidx.recyclerview.widget.RecyclerView recyclerView,
                                     android.widget.TextView titleText) {
        super(root, 0, bindingComponent);


        this.button = button;
        this.recyclerView = recyclerView;
        this.titleText = titleText;


    }
}
