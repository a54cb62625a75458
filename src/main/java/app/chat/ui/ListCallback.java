/*
 * Adapts one Function1 to two targets whose types are fixed by mode. It casts both target and the
 * argument on each call and always returns Unit.
 */
package app.chat.ui;

import android.graphics.Color;
import android.view.View;

import com.miraren.inbox.MessageFeedActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Mode 0 highlights a ChatsViewHolder row when its conversation is in the given list. Other modes
 * pass an Integer count to MessageFeedActivity.
 */
public final class ListCallback implements Function1 {
    public final int mode;
    public final Object target;

    public ListCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        // Starting from transparent on every call clears a highlight left over from an earlier
        // call on the same row.
        int color = Color.TRANSPARENT;
        switch (this.mode) {
            case 0:
                ChatsViewHolder holder = (ChatsViewHolder) this.target;
                List list = (List) obj;
                // Membership uses equals against holder.conversation, so an equal but distinct
                // object also counts.
                boolean contains = CollectionsKt.contains(list, holder.conversation);
                View itemView = holder.itemView;
                if (contains) {
                    // Rows not in the list stay transparent.
                    color = Color.LTGRAY;
                }
                itemView.setBackgroundColor(color);
                break;
            default:
                MessageFeedActivity messageFeedActivity = (MessageFeedActivity) this.target;
                Integer num = (Integer) obj;
                int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
                // The count is passed on exactly as received, with no status to inspect.
                messageFeedActivity.updateMatChatCounts(num);
                break;
        }
        return Unit.INSTANCE;
    }
}
