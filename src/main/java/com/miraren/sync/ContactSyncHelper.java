/*
 * prepare calls ContactMerger.merge, treats the first contact in the result as the one to edit,
 * and then builds a ContentValues row for each input value that this contact does not already
 * list. Only the first contact's values count as saved, so values found only under other contacts
 * still get rows. Results are left in the public fields and are set only after prepare has run.
 * contentValues is never cleared, so a second call to prepare appends the same rows again.
 */
package com.miraren.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Prepares a contact for the phone's contacts editor (SaveContactActivity): the numbers and
 * addresses that the phone does not hold yet, as ContentValues rows. When a device contact already
 * holds some of them, contactRowId and lookupKey name it, so the editor opens on that contact.
 */
public final class ContactSyncHelper {
    public final ArrayList<String> mobileNos;
    public final ArrayList<String> emailIds;
    public final ArrayList<ContentValues> contentValues = new ArrayList<>();
    /**
     * These stay "" and 0 when no device contact matched. They are the same "not set" values that
     * SaveContactActivity.saveContact tests before choosing the edit path.
     */
    public String lookupKey = "";
    public long contactRowId = 0;

    public ContactSyncHelper(ArrayList<String> mobileNos, ArrayList<String> emailIds) {
        this.mobileNos = mobileNos;
        this.emailIds = emailIds;
    }

    public void prepare() {
        LinkedHashMap<String, ArrayList<String>> matches = ContactMerger.merge(mobileNos, emailIds);
        ArrayList<String> saved = new ArrayList<>();
        if (!matches.isEmpty()) {
            // The first key is the contact matched earliest, and numbers are looked up before
            // addresses. Example: with number "111" held by contact 7 and address "a@x" held by
            // contact 9, contact 7 is chosen.
            String contactId = matches.keySet().iterator().next();
            saved.addAll(matches.get(contactId));
            // The key came from an integer id column, so it parses as a long.
            contactRowId = Long.parseLong(contactId);
            // If this lookup fails, lookupKey is "" while contactRowId is still set.
            lookupKey = readLookupKey(contactId);
        }
        if (mobileNos != null) {
            for (String number : mobileNos) {
                // Null and empty numbers are skipped, as in merge. A number that appears twice in
                // mobileNos and is not saved gets a row for each time it appears.
                if (number != null && !number.isEmpty() && !saved.contains(number)) {
                    ContentValues row = new ContentValues();
                    row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
                    // Every new number is typed as mobile, whatever kind of number it is.
                    row.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    contentValues.add(row);
                }
            }
        }
        if (emailIds != null) {
            for (String email : emailIds) {
                if (email != null && !email.isEmpty() && !saved.contains(email)) {
                    ContentValues row = new ContentValues();
                    row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                    row.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
                    // Every new address is typed as work.
                    row.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                    contentValues.add(row);
                }
            }
        }
    }

    /**
     * Reads LOOKUP_KEY from the Contacts row with this _ID. It returns "" when there is no row, no
     * cursor or an exception.
     */
    private static String readLookupKey(String contactId) {
        Cursor cursor = null;
        try {
            cursor = VVPollApp.instance.getApplicationContext().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.LOOKUP_KEY}, ContactsContract.Contacts._ID + " = ?", new String[]{contactId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ContactSyncHelper readLookupKey error :", e, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
