/*
 * Binds the chat detail screen. It is the only class here that calls ViewDataBinding.mapBindings.
 * The public constructor maps the root into 22 slots, using viewIds to place views by id, and
 * hands the array to the private constructor. That constructor casts each slot to its view type,
 * passes the views to ToolbarFormBindingBase, clears the tags and finally calls invalidateAll().
 * executeBindings() only clears the flag, and setVariable() and onFieldChange() ignore their
 * input.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

public final class ChatDetailBinding extends ToolbarFormBindingBase {

    /**
     * Covers slots 2 to 21. Slots 0 and 1 have no entry here, so mapBindings fills them from the
     * root and from tagged views rather than by id.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.tool_bar, 2
                );
        viewIds.put(
                R.id.nav_back_iv, 3
                );
        viewIds.put(
                R.id.pro_pic_iv, 4
                );
        viewIds.put(
                R.id.call_iv, 5
                );
        viewIds.put(
                R.id.video_call_iv, 6
                );
        viewIds.put(
                R.id.offline_display_name_tv, 7
                );
        viewIds.put(
                R.id.offline_group, 8
                );
        viewIds.put(
                R.id.online_group, 9
                );
        viewIds.put(
                R.id.online_display_name_tv, 10
                );
        viewIds.put(
                R.id.recycler_view, 11
                );
        viewIds.put(
                R.id.ignore_chat_container, 12
                );
        viewIds.put(
                R.id.ignore_chat_tv, 13
                );
        viewIds.put(
                R.id.accept_chat_btn, 14
                );
        viewIds.put(
                R.id.message_container, 15
                );
        viewIds.put(
                R.id.emoji_ic, 16
                );
        viewIds.put(
                R.id.camera_ic, 17
                );
        viewIds.put(
                R.id.attach_ic, 18
                );
        viewIds.put(
                R.id.message_edit_text, 19
                );
        viewIds.put(
                R.id.send_mic_btn, 20
                );
        viewIds.put(
                R.id.progress_bar, 21
                );
    }

    /**
     * Starts at -1, with every bit set, so hasPendingBindings() reports true until the constructor's invalidateAll() call sets
     * it to 64.
     */
    public long dirtyFlags = -1;

    public ChatDetailBinding(DataBindingComponent contextComponent, View rootComponent) {
        // 22 is the slot count, one more than 21, the highest index in viewIds. The null argument
        // means there are no included layouts.
        this(contextComponent, rootComponent, ViewDataBinding.mapBindings(contextComponent, rootComponent, 22, null, viewIds));
    }

    // Takes the views mapped from the root, indexed by their binding positions
    private ChatDetailBinding(DataBindingComponent contextComponent, View rootComponent, Object[] bindings) {
        // Each cast must match the view type in its slot; if the layout and viewIds disagree, a
        // ClassCastException is thrown here. The arguments follow the base constructor's parameter
        // order, not slot order, so slot 1 is passed in tenth place and slot 2 last.
        super(contextComponent, rootComponent, (MaterialButton) bindings[14], (ImageView) bindings[17],
                (ConstraintLayout) bindings[12], (TextView) bindings[13], (ConstraintLayout) bindings[15],
                (TextInputEditText) bindings[19], (ImageView) bindings[3], (TextView) bindings[7],
                (TextView) bindings[10], (TextView) bindings[1], (ShapeableImageView) bindings[4],
                (ProgressBar) bindings[21], (RecyclerView) bindings[11], (ImageView) bindings[20],
                (MaterialToolbar) bindings[2]);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Clears the tag on footerText, just as on the root layout above.
        footerText.setTag(null);
        // setRootTag(rootComponent) and invalidateAll() run only after all views are assigned and the tags are cleared.
        // invalidateAll() comes last, so the first dirty value is set on a fully built binding.
        setRootTag(rootComponent);
        invalidateAll();
    }

    /**
     * Only resets the flag. No view is written here, so views keep whatever values they already
     * have.
     */
    @Override
    protected final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    /**
     * Any nonzero value counts as pending, including the starting value of -1 and the 64 that
     * invalidateAll() writes.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 64 is bit 6 alone. executeBindings() resets it to 0.
            dirtyFlags = 64;
        }
        // Called after the lock is released, so scheduling the rebind does not hold this object's
        // monitor.
        requestRebind();
    }

    /**
     * Returns true for every variable id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Always returns false, so no observed field change causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
