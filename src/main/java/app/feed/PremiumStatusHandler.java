/*
 * Takes a one-shot premium family status, stores it in ConfigManager's config and then has the
 * activity check permissions again.
 */
package app.feed;

import app.model.ConfigManager;
import com.miraren.auth.OneShotValue;
import com.miraren.inbox.MessageFeedActivity;

public final class PremiumStatusHandler implements kotlin.jvm.functions.Function1 {
    public final MessageFeedActivity activity;

    public PremiumStatusHandler(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object data) {
        OneShotValue oneShotValue = (OneShotValue) data;

        Boolean isPremium = (Boolean) oneShotValue.take();
        // A null value from take() leaves the config unchanged and skips the permission check.
        if (isPremium != null) {
            boolean isPremiumMember = isPremium;
            ConfigManager.getInstance().config.isPremiumFamilyMember = isPremiumMember;
            activity.checkPermissions();
        }

        return kotlin.Unit.INSTANCE;
    }
}
