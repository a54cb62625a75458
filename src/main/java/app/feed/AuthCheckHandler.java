/*
 * Kotlin function over a one-shot Boolean: invoke calls take on the value and returns Unit, with
 * no branch on what take returned.
 */
package app.feed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.miraren.auth.OneShotValue;
import com.miraren.inbox.MessageFeedActivity;

public final class AuthCheckHandler implements Function1<OneShotValue<Boolean>, Unit> {
    @Override
    public Unit invoke(OneShotValue<Boolean> value) {
        int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
        Boolean allowed = value.take(); // Consuming value
        return Unit.INSTANCE;
    }
}
