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
        arrayList.getClass();
        String str = contactSyncHelper.lookupKey;
        long j = contactSyncHelper.contactRowId;
        GetJSONResponseHelper.GetCTContactResponse getCTContactResponse = (GetJSONResponseHelper.GetCTContactResponse) this.response;
        String str2 = getCTContactResponse.ContactName;
        str2.getClass();
        String str3 = getCTContactResponse.PromptMessage;
        str3.getClass();
        ArrayList<String> mobileNos = getCTContactResponse.MobileNos;
        // Only the first mobile number is passed. It is null when the list is null or empty.
        CTNavigation.openSaveContact(this.activity.activity, arrayList, str, j, str2, str3, mobileNos != null && mobileNos.size() > 0 ? getCTContactResponse.MobileNos.get(0) : null, getCTContactResponse.IsBlocking, "profile");
    }
}
