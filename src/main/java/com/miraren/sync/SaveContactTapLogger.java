package com.miraren.sync;

import com.miraren.ActivityLogger;
import com.miraren.preference.CTPrefManager;

/**
 * Logs the save contact button tap event and stores the tap time.
 *
 */
public final class SaveContactTapLogger implements Runnable {

	public final SaveContactActivity activity;

	public SaveContactTapLogger(SaveContactActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
			
		// log save contact button tap time
		try {
			// Both steps share one try. If logging the event throws, the tap time is not stored
			// and the error is only reported.
			ActivityLogger.logActivityEvent(activity, "ct_save_admin_contact_click", true);
			new CTPrefManager().setPref(System.currentTimeMillis(), "Save Contact Btn Tap Time");
		} catch (Exception e) {
			ActivityLogger.logErrorReport("SaveContactActivity logSaveContactBtnTapTime error:", e, true);
		}
	}

}
