/*
 * Runs on the main executor after ContactSaveRunnable has prepared a ContactSyncHelper. Opens the
 * save-contact screen with the prepared rows, the helper's lookup key and row id, and the name,
 * prompt, first mobile number and blocking flag from the server response.
 */
package com.miraren.profile;

import android.content.ContentValues;

import com.miraren.CTNavigation;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.ContactSyncHelper;

import java.util.ArrayList;

public final class ContactRecordRunnable implements Runnable {
    public final ViewProfileActivity activity;
    public final ContactSyncHelper syncHelper;
    public final Object response;

    public ContactRecordRunnable(ViewProfileActivity viewProfileActivity, ContactSyncHelper contactSyncHelper, Object obj) {
        this.activity = viewProfileActivity;
        this.syncHelper = contactSyncHelper;
        this.response = obj;
    }

    @Override
    public final void run() {
        ContactSyncHelper contactSyncHelper = this.syncHelper;
        ArrayList<ContentValues> arrayList = contactSyncHelper.contentValues;
        // These getClass calls act only as null checks: a null row list, contact name or prompt
        // throws NullPointerException before navigation starts.
        arrayList.getClass();
        String lookupKey = contactSyncHelper.lookupKey;
        long contactRowId = contactSyncHelper.contactRowId;
        GetJSONResponseHelper.GetCTContactResponse getCTContactResponse = (GetJSONResponseHelper.GetCTContactResponse) this.response;
        String contactName = getCTContactResponse.ContactName;
        contactName.getClass();
        String promptMessage = getCTContactResponse.PromptMessage;
        promptMessage.getClass();
        ArrayList<String> mobileNos = getCTContactResponse.MobileNos;
        // A null or empty MobileNos list passes a null number; the source tag is always "profile".
        CTNavigation.openSaveContact(this.activity.activity, arrayList, lookupKey, contactRowId, contactName, promptMessage, mobileNos != null && mobileNos.size() > 0 ? getCTContactResponse.MobileNos.get(0) : null, getCTContactResponse.IsBlocking, "profile");
    }
}
