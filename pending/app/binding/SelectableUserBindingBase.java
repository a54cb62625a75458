/*
 * Abstract base for a list row that shows one existing account with an image, a name, community
 * and contact texts, a selection checkbox, a divider and an action button. The constructor only
 * stores the seven views it is handed. Subclasses own the three variables below and decide,
 * through the abstract setters, how a change to them reaches the views.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

public abstract class SelectableUserBindingBase extends c1.e_2 {

    public final com.google.android.material.button.MaterialButton actionButton;
    public final com.google.android.material.checkbox.MaterialCheckBox selectCheckBox;
    public final View divider;
    public final TextView communityText;
    public final TextView contactText;
    public final com.google.android.material.textview.MaterialTextView nameText;
    public final com.google.android.material.imageview.ShapeableImageView userImage;
    // variables
    public int mSelectedIndex;
    public app.session.ExistingAccount mUser;
    public auth.viewmodel.LoginViewModel mScreenModel;

    public SelectableUserBindingBase(c1.c_2 bindingComponent, View root,
                                     com.google.android.material.button.MaterialButton actionButton,
                                     com.google.android.material.checkbox.MaterialCheckBox selectCheckBox,
                                     View divider,
                                     TextView communityText,
                                     TextView contactText,
                                     com.google.android.material.textview.MaterialTextView nameText,
                                     com.google.android.material.imageview.ShapeableImageView userImage) {
        super(root, 0, bindingComponent);


        this.actionButton = actionButton;
        this.selectCheckBox = selectCheckBox;
        this.divider = divider;
        this.communityText = communityText;
        this.contactText = contactText;
        this.nameText = nameText;
        this.userImage = userImage;


    }

    /**
     * UserSelectionBinding stores the account in mUser, sets dirty bit 2, and then calls e() and
     * p().
     */
    public abstract void setUser(app.session.ExistingAccount user);

    /**
     * The index is kept as given and never checked against a range; UserSelectionBinding forwards
     * it unchanged when the row is tapped.
     */
    public abstract void setSelectedIndex(int selectedIndex);

    public abstract void setScreenModel(auth.viewmodel.LoginViewModel screenModel);
}
