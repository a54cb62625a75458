/*
 * Runs one contacts-provider query per non-empty phone number and one per non-empty email address,
 * and collects the contact ids that come back into a single map shared by every query. Phone
 * numbers go through the PhoneLookup filter URI, which matches the number itself, and addresses go
 * through an exact ADDRESS match on the Email table. Because merge looks up all numbers before any
 * address, a contact's list holds its matched numbers first. A query that throws is logged and
 * adds nothing, and the other values are still looked up.
 */
package com.miraren.sync;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Finds the device contacts that hold any of the given phone numbers or email addresses: contact
 * id -> the numbers and addresses found under it, in the order they were first matched.
 */
public final class ContactMerger {

	/**
	 * Only static methods are used, so no instances are made.
	 */
	private ContactMerger() {
	}

	public static LinkedHashMap<String, ArrayList<String>> merge(ArrayList<String> phoneNumbers, ArrayList<String> emails) {
		LinkedHashMap<String, ArrayList<String>> matches = new LinkedHashMap<>();
		ContentResolver resolver = VVPollApp.instance.getApplicationContext().getContentResolver();
		if (phoneNumbers != null) {
			for (String number : phoneNumbers) {
				if (number == null || number.isEmpty()) {
					continue;
				}
				// Uri.encode keeps characters such as '+' or '#' from breaking the path segment.
				// The filter URI does the matching itself, so no selection is passed.
				Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
				addMatches(resolver, uri, ContactsContract.PhoneLookup._ID, null, null, number, matches);
			}
		}
		if (emails != null) {
			for (String email : emails) {
				if (email == null || email.isEmpty()) {
					continue;
				}
				// The address is bound as a selection argument, so it must match the stored
				// ADDRESS exactly, case included.
				addMatches(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID,
						ContactsContract.CommonDataKinds.Email.ADDRESS + " = ?", new String[]{email}, email, matches);
			}
		}
		return matches;
	}

	private static void addMatches(ContentResolver resolver, Uri uri, String idColumn, String selection,
			String[] selectionArgs, String value, LinkedHashMap<String, ArrayList<String>> matches) {
		Cursor cursor = null;
		try {
			// Only the id column is projected, which is why it is read as column 0 below.
			cursor = resolver.query(uri, new String[]{idColumn}, selection, selectionArgs, null);
			if (cursor == null) {
				return;
			}
			while (cursor.moveToNext()) {
				String contactId = cursor.getString(0);
				if (contactId == null) {
					continue;
				}
				// The first time a contact id is seen fixes its place in the map order. Example:
				// numbers ["111", "222"], where contact 7 holds both and contact 9 holds only
				// "222", gives {7: [111, 222], 9: [222]}.
				ArrayList<String> values = matches.get(contactId);
				if (values == null) {
					values = new ArrayList<>();
					matches.put(contactId, values);
				}
				// Several rows of one contact can match the same value, and this check keeps it
				// listed once.
				if (!values.contains(value)) {
					values.add(value);
				}
			}
		} catch (Exception e) {
			// The map keeps any ids added before the failure.
			ActivityLogger.logErrorReport("ContactMerger merge error :", e, true);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
