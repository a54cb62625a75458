package app.feed;

import nb.y_2;
import ac.l_2;

/**
 * Observer that ignores its value and returns y_2.a for every call.
 */
public final class MessageFeedBooleanObserver implements l_2 {
    @Override
    public Object invoke(Object obj) {
        // The observed value is not used.
        return y_2.a;
    }
}
