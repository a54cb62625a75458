/*
 * Premium matrimony list listener that ignores both callbacks, so neither ready data nor an error
 * code has any effect.
 */
package app.feed;

import com.miraren.matrimony.CTPremiumMatrimony;

public final class EmptyMatrimonyListener implements CTPremiumMatrimony.PremiumListListener {
    public EmptyMatrimonyListener() {}

    @Override
    public void onPremiumDataReady(CTPremiumMatrimony matdata) {
        // No-op
    }

    @Override
    public void onPremiumListError(int errorCode) {
        // No-op
    }
}
