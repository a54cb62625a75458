package app.feed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observer that ignores its value and returns Unit.INSTANCE for every call.
 */
public final class MessageFeedBooleanObserver implements Function1 {
    @Override
    public Object invoke(Object obj) {
        // The observed value is not used.
        return Unit.INSTANCE;
    }
}
