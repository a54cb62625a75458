package app.binding;

import android.view.View;

public abstract class ProgressToolbarBindingBase extends c1.e_2 {


    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView progressText;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView titleText;
    public final com.google.android.material.appbar.MaterialToolbar toolbar;

    public ProgressToolbarBindingBase(c1.c_2 bindingComponent, View root,
                                      android.widget.ProgressBar progressBar,
                                      android.widget.TextView progressText,
                                      androidx.recyclerview.widget.RecyclerView recyclerView,
                                      android.widget.TextView titleText,
                                      com.google.android.material.appbar.MaterialToolbar toolbar) {
        super(root, 0, bindingComponent);


        this.progressBar = progressBar;
        this.progressText = progressText;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.toolbar = toolbar;


    }
}
