/*
 * Kotlin function over a Boolean that ignores its argument, changes no state and returns Unit.
 */
package app.feed;

import com.miraren.inbox.MessageFeedActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MessageFeedBooleanHandler implements Function1<Boolean, Unit> {
    @Override public Unit invoke(Boolean value) {
        int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
        return Unit.INSTANCE;
    }
}
