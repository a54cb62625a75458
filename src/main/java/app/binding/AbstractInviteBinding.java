/*
 * Base binding for an invite card that holds a message text and two buttons, one to invite and one
 * for those already joined. InviteBinding extends it with the flag handling.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;

public abstract class AbstractInviteBinding extends ViewDataBinding {

    public static final int layoutVersion = 0;

    public final MaterialButton inviteButton;
    public final MaterialButton alreadyJoinedButton;
    public final CardView cardView;
    public final TextView messageText;

    /**
     * The card parameter is named inviteCard and is stored in cardView. Every view is kept as
     * passed, with no null checks.
     */
    public AbstractInviteBinding(DataBindingComponent contextComponent, View rootComponent, MaterialButton inviteButton, MaterialButton alreadyJoinedButton, CardView inviteCard, TextView messageText) {
        super(contextComponent, rootComponent, layoutVersion);
        this.inviteButton = inviteButton;
        this.alreadyJoinedButton = alreadyJoinedButton;
        this.cardView = inviteCard;
        this.messageText = messageText;
    }
}
