/*
 * Calls take on the OneShotValue argument, casts the result to UserPreferences and returns Unit,
 * with no further use of it.
 */
package app.feed;

import com.miraren.UserPreferences;
import com.miraren.auth.OneShotValue;

public final class ProfileResultHandler implements kotlin.jvm.functions.Function1 {

    @Override
    public Object invoke(Object o) {
        UserPreferences profile = (UserPreferences) ((OneShotValue) o).take();

        return kotlin.Unit.INSTANCE;
    }
}
