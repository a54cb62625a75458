package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import c1.c_2;
import c1.e_2;
import com.google.android.material.button.MaterialButton;

public abstract class AbstractInviteBinding extends e_2 {

    public static final int layoutVersion = 0;

    public final MaterialButton inviteButton;
    public final MaterialButton alreadyJoinedButton;
    public final CardView cardView;
    public final TextView messageText;

    /**
     * inviteCard is stored as cardView. Both buttons are MaterialButton, so swapping them at a
     * call site compiles but binds the wrong buttons.
     */
    public AbstractInviteBinding(c_2 contextComponent, View rootComponent, MaterialButton inviteButton, MaterialButton alreadyJoinedButton, CardView inviteCard, TextView messageText) {
        super(rootComponent, layoutVersion, contextComponent);
        this.inviteButton = inviteButton;
        this.alreadyJoinedButton = alreadyJoinedButton;
        this.cardView = inviteCard;
        this.messageText = messageText;
    }
}
