/*
 * Reads a one-shot Boolean result with take; only a non-null true sets AppSettings.authFlag to 1
 * and authMode to 3, while false or null leaves both settings as they were.
 */
package app.feed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.premium.AppSettings;

import com.miraren.auth.OneShotValue;
import com.miraren.inbox.MessageFeedActivity;

public final class AuthResultHandler implements Function1<OneShotValue<Boolean>, Unit> {
    @Override
    public Unit invoke(OneShotValue<Boolean> value) {
        int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
        Boolean resultTarget = value.take();
        if (resultTarget != null && resultTarget) {
            AppSettings.authFlag = 1;
            AppSettings.authMode = 3;
        }
        return Unit.INSTANCE;
    }
}
