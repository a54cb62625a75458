/*
 * One Function1 serves two targets chosen by mode. Target and argument are cast on each call, so a
 * mismatched pair throws ClassCastException, and each path that returns yields Unit.
 */
package app.chat.ui;

import com.miraren.inbox.MessageFeedActivity;

import app.chat.view.FeedCallbackAdapter;
import app.data.Resource;
import app.data.Status;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Mode 0 forwards a Long result for a ChatsViewHolder, tagged 19. Other modes update
 * MessageFeedActivity chat counts from an Integer result.
 */
public final class ResultCallback implements Function1 {
    public final int mode;
    /**
     * Must be a ChatsViewHolder for mode 0 and a MessageFeedActivity otherwise.
     */
    public final Object target;

    public ResultCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                FeedCallbackAdapter feedCallbackAdapter = ((ChatsViewHolder) this.target).listener;
                Resource resource = (Resource) obj;
                Status status = resource.status;
                Object data = resource.data;
                // Any failed condition returns early: a non-success status, a payload that is not
                // a Long, or a holder without a listener.
                if (status != Status.SUCCESS || !(data instanceof Long) || feedCallbackAdapter == null) {
                    return Unit.INSTANCE;
                }
                ArrayList arrayList = new ArrayList();
                arrayList.add(data);
                // The list holds the Long and then the tag. message must parse as a decimal
                // integer, which becomes the first argument of onListLoaded.
                arrayList.add(19);
                String str = resource.message;
                feedCallbackAdapter.onListLoaded(Integer.parseInt(str), arrayList);
                break;
            default:
                MessageFeedActivity messageFeedActivity = (MessageFeedActivity) this.target;
                Resource countResource = (Resource) obj;
                int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
                // Ordinal 0 updates counts only when data is non-null. Ordinals 1 and 2 do
                // nothing. Any other ordinal throws NoWhenBranchMatchedException.
                int ordinal = countResource.status.ordinal();
                if (ordinal != 0) {
                    if (!(ordinal == 1 || ordinal == 2)) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                } else {
                    // When the ordinal is 0 the cast requires an Integer payload, and the null
                    // check then skips the update.
                    Number number = (Integer) countResource.data;
                    if (number != null) {
                        messageFeedActivity.updateMatChatCounts(number.intValue());
                        break;
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
