package com.miraren;

import com.miraren.preference.CTPrefManager;

/**
 * Moves the legacy app data to the media directory, then deletes the old root directory.
 * Each step is guarded by its own pref flag, so completed steps are skipped on later runs.
 */
public final class LegacyDataMigrationTask implements Runnable {
    @Override
    public void run() {
        try {
            final CTPrefManager prefManager = new CTPrefManager();

            // Both flags are read once, before either step runs.
            final boolean isMoved = (boolean) prefManager.getPref(false, "IsCTDataMovedToMediaDirectory");
            final boolean isDeleted = (boolean) prefManager.getPref(false, "IsCTDataDeletedFromRootDirectory");

            if (!isMoved) {
                ActivityLogger.logActivityEvent(VVPollApp.instance.getApplicationContext(), "ct_legacy_data_transfer_start", true);
                CTFileUtils.moveRootDirectoryToMedia();
                // The flag is set only after the move returns. If the move throws, the catch skips
                // the delete, and both steps run again on the next launch.
                prefManager.setPref(true, "IsCTDataMovedToMediaDirectory");
            }

            if (!isDeleted) {
                CTFileUtils.removeSourceDirectory();
                prefManager.setPref(true, "IsCTDataDeletedFromRootDirectory");
				ActivityLogger.logActivityEvent(VVPollApp.instance.getApplicationContext(), "ct_legacy_data_transfer_done", true);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed; any step whose flag is still unset is retried on
            // a later run.
            ActivityLogger.logErrorReport("CTFileUtils migrateAppData bkg error :", e, true);
        }
    }
}
