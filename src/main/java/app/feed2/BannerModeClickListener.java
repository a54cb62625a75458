/*
 * Toggles the banner view mode that is shared through the holder's settings state. The flag is
 * flipped first, so the saved "BannerViewMode" preference and every listener both see the new
 * value.
 */
package app.feed2;

import android.view.View;

import com.miraren.preference.CTPrefManager;

public final class BannerModeClickListener implements View.OnClickListener {
  public final ScrollBannerGroupsViewHolder holder;

  public BannerModeClickListener(final ScrollBannerGroupsViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    final SettingsState settings = holder.sharedState;
    settings.enabled = !settings.enabled;

    final CTPrefManager ctPrefManager = settings.prefManager;
    // With no preference manager the new mode applies only in memory, and listeners are still
    // notified.
    if (ctPrefManager != null) {
      ctPrefManager.setPref(settings.enabled, "BannerViewMode");
    }
    for (final SettingsState.OnEnabledChangedListener listener : settings.listeners) {
      // Each listener runs inside its own try block, so one listener that throws does not stop the
      // rest from hearing the change.
      try {
        listener.onEnabledChanged(settings.enabled);
      }
      catch (Exception ignored) {
      }
    }
  }
}
