/*
 * Turns a server contact response into prepared contact rows. Only when preparation yields at
 * least one row does it post a ContactRecordRunnable to the main executor to open the save screen.
 */
package com.miraren.profile;

import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.ContactSyncHelper;

import app.feed.AppExecutors;

public final class ContactSaveRunnable implements Runnable {
    public final Object response;
    public final ViewProfileActivity activity;

    public ContactSaveRunnable(Object obj, ViewProfileActivity viewProfileActivity) {
        this.response = obj;
        this.activity = viewProfileActivity;
    }

    @Override
    public final void run() {
        Object obj = this.response;
        ViewProfileActivity viewProfileActivity = this.activity;
        try {
            // A response of any other type is ignored without logging.
            if (obj instanceof GetJSONResponseHelper.GetCTContactResponse) {
                ContactSyncHelper contactSyncHelper = new ContactSyncHelper(((GetJSONResponseHelper.GetCTContactResponse) obj).MobileNos, ((GetJSONResponseHelper.GetCTContactResponse) obj).EmailIDs);
                contactSyncHelper.prepare();
                if (contactSyncHelper.contentValues.size() > 0) {
                    AppExecutors.getInstance().mainExecutor.execute(new ContactRecordRunnable(viewProfileActivity, contactSyncHelper, obj));
                }
            }
        } catch (Exception e) {
            // Any exception from building or preparing the helper is logged with a report flag
            // instead of leaving run.
            ActivityLogger.logErrorReport("ViewProfileActivity saveCTContactRecord success response error:", e, true);
        }
    }
}
