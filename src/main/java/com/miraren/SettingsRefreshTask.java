/*
 * Refreshes the given settings activity: closes its progress dialog, reloads its labels and sets
 * its title to the translated "Settings".
 */
package com.miraren;

import com.miraren.translation.CTLangManager;

public final class SettingsRefreshTask implements Runnable
{
    public final SettingsActivity activity;
    public SettingsRefreshTask(final SettingsActivity s) {
        this.activity = s;
    }

    @Override
    public final void run()
    {
        activity.dismissProgressDialog();
        activity.updateLabels();
        activity.setToolbarTitle(CTLangManager.getInstance().translate("Settings"));
    }
}
