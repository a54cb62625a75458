package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import c1.c_2;
import com.miraren.R;
import com.google.android.material.button.MaterialButton;

public final class InviteBinding extends AbstractInviteBinding {

    public static final SparseIntArray viewIds;
    static {
        // Five ids map to indices 1 to 5. barrier_bottom and img_logo are mapped though the base
        // keeps no field for them, and the card view has no entry.
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.img_logo, 1
                );
        viewIds.put(
                R.id.txt_msg, 2
                );
        viewIds.put(
                R.id.barrier_bottom, 3
                );
        viewIds.put(
                R.id.btn_invite, 4
                );
        viewIds.put(
                R.id.btn_already_joined, 5
                );
    }

    public long dirtyFlags;

    @Override
    public final void h() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean k() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    /**
     * Sets bit 1 under the lock, then calls p() once the lock is released.
     */
    @Override
    public final void m() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        p();
    }

    /**
     * inviteButton and alreadyJoinedButton are both MaterialButton, so only their position tells
     * them apart.
     */
    public InviteBinding(c_2 contextComponent, View rootComponent, MaterialButton inviteButton, MaterialButton alreadyJoinedButton, CardView cardView, TextView messageText) {
        super(contextComponent, rootComponent, inviteButton, alreadyJoinedButton, cardView, messageText);
    }
}
