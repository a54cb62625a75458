/*
 * Keeps a ChatFragment's contextual action mode in step with the chat selection, called with the
 * list of selected chats. A non-empty selection starts the mode once and sets its title to the
 * count. An empty selection finishes the mode and clears the fragment's reference.
 */
package app.profiles;

import android.app.Activity;
import android.view.ActionMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ActionModeUpdater implements Function1 {

    public final ChatFragment fragment;

    public ActionModeUpdater(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p1) {
        // Any argument that is not a List throws ClassCastException.
        List selectedChats = (List) p1;

        ChatFragment fragment = this.fragment;

        boolean hasSelected = !selectedChats.isEmpty();

        if (hasSelected) {
            if (fragment.actionMode == null) {
                Activity activity = fragment.getActivity();
                // With no attached activity the mode stays null, the title step below is skipped,
                // and the next call tries to start it again.
                fragment.actionMode = (activity != null) ? activity.startActionMode(fragment.actionModeCallback) : null;
            }

            ActionMode mode = fragment.actionMode;
            if (mode != null) {
                // Three selected chats give the title "3 selected".
                StringBuilder sb = new StringBuilder();
                sb.append(selectedChats.size());
                sb.append(" selected");
                mode.setTitle(sb.toString());
            }
        } else {
            ActionMode mode = fragment.actionMode;
            if (mode != null) {
                mode.finish();
            }
            // Cleared even when it was already null, so the next non-empty selection starts a new
            // mode.
            fragment.actionMode = null;
        }

        return Unit.INSTANCE;
    }
}
