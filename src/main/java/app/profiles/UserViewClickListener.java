/*
 * When the user view is tapped, opens the profile dialog for the chat activity's current profile,
 * tagged "user_view".
 */
package app.profiles;

import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.chat.ChatMessagesActivity;

public final class UserViewClickListener implements View.OnClickListener {

    public final ChatMessagesActivity chatActivity;

    public UserViewClickListener(ChatMessagesActivity activity) {
        chatActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // profileId is read at click time, so the dialog uses whatever profile the activity holds
        // at that moment.
        CTNavigation.showProfileDialog(chatActivity.profileId, chatActivity , "", "user_view");
    }
}
