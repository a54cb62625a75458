package com.miraren.sync;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.miraren.ActivityLogger;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Reads contacts from the device address book, one DeviceContact per contact id with all of its
 * phone numbers.
 */
public final class ContactSyncer {
	private static final String[] PROJECTION = {"contact_id", "display_name", "data4", "data1", "account_type", "data2"};

	public final Context context;

	public ContactSyncer(Context context) {
		this.context = context;
	}

	/**
	 * All contacts with a name, in display-name order. Null when the address book cannot be read
	 * or is empty.
	 */
	public ArrayList<DeviceContact> loadDeviceContacts() {
		return readContacts(null, null);
	}

	/**
	 * The contact with this contact id, or null when there is none.
	 */
	public DeviceContact findContact(String contactId) {
		if (contactId == null) {
			return null;
		}
		ArrayList<DeviceContact> contacts = readContacts("contact_id = ?", new String[]{contactId});
		return contacts == null || contacts.isEmpty() ? null : contacts.get(0);
	}

	private ArrayList<DeviceContact> readContacts(String selection, String[] selectionArgs) {
		ArrayList<DeviceContact> list = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					PROJECTION, selection, selectionArgs, "display_name ASC, contact_id ASC");
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<>();
				DeviceContact contact = new DeviceContact();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String contactId = readString(cursor, "contact_id");
					// Rows come grouped per contact id; a new id closes the previous contact.
					if (contactId != null && !contactId.equals(contact.contactId)) {
						addIfNamed(list, contact);
						contact = new DeviceContact();
						contact.contactId = contactId;
					}
					contact.name = readString(cursor, "display_name");
					KeyValuePair phone = readCellContact(cursor);
					if (phone != null) {
						contact.phoneNumbers.add(phone);
					}
					cursor.moveToNext();
				}
				addIfNamed(list, contact);
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("ContactSyncer readContacts error :", e, true);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private static void addIfNamed(ArrayList<DeviceContact> list, DeviceContact contact) {
		if (contact.contactId != null && contact.name != null && !contact.name.trim().isEmpty()) {
			list.add(contact);
		}
	}

	private static String readString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index != -1 && !cursor.isNull(index) ? cursor.getString(index) : null;
	}

	/**
	 * The row's number (normalized number, else the displayed number without formatting) and its
	 * account type.
	 */
	private static KeyValuePair readCellContact(Cursor cursor) {
		String phoneNo = readString(cursor, ContactsContract.Data.DATA4);
		if (phoneNo == null || phoneNo.isEmpty()) {
			String displayNo = readString(cursor, ContactsContract.Data.DATA1);
			phoneNo = displayNo == null ? null : Pattern.compile("[^\\d+*#]").matcher(displayNo).replaceAll("");
		}
		if (phoneNo == null) {
			return null;
		}
		KeyValuePair kvp = new KeyValuePair();
		kvp.key = phoneNo;
		kvp.value = readString(cursor, ContactsContract.RawContacts.ACCOUNT_TYPE);
		return kvp;
	}
}
