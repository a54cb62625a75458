package app.binding;

import android.view.View;

public abstract class PromptBindingBase extends c1.e_2 {


    public final android.widget.LinearLayout layout;
    public final android.widget.TextView promptText;

    public PromptBindingBase(c1.c_2 bindingComponent, View root,
                             android.widget.LinearLayout layout,
                             android.widget.TextView promptText) {
        super(root, 0, bindingComponent);


        this.layout = layout;
        this.promptText = promptText;


    }
}
