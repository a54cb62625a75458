package app.chat.ui;

import android.view.View;

import com.miraren.inbox.MessageFeedActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * Mode 0 highlights a ChatViewHolder2 row when its conversation is in the given list. Other modes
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
        int color = 0;
        switch (this.mode) {
            case 0:
                ChatViewHolder2 chatViewHolder2 = (ChatViewHolder2) this.target;
                List list = (List) obj;
                boolean contains = CollectionsKt.contains(list, chatViewHolder2.conversation);
                View itemView = chatViewHolder2.itemView;
                if (contains) {
                    // -3355444 is 0xFFCCCCCC, opaque light grey. Rows not in the list get 0, which
                    // is transparent.
                    color = -3355444;
                }
                itemView.setBackgroundColor(color);
                break;
            default:
                MessageFeedActivity messageFeedActivity = (MessageFeedActivity) this.target;
                Integer num = (Integer) obj;
                int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
                messageFeedActivity.updateMatChatCounts(num);
                break;
        }
        return Unit.INSTANCE;
    }
}
