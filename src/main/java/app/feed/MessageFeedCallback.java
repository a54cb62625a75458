/*
 * Kotlin Function1 callback that ignores its argument, reads MessageFeedActivity.DEFAULT_POSITION
 * and always returns Unit.INSTANCE.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MessageFeedCallback implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
        return Unit.INSTANCE;
    }
}
