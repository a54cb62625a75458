package com.miraren.auth;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.miraren.ActivityLogger;
import com.miraren.sync.KeyValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

/**
 * Reads the phone contacts for the registration sync: each display name with its numbers (key =
 * number with only digits, '+', '*' and '#', value = the account type).
 */
final class DeviceContactsReader {

    private static final Pattern NOT_DIALABLE = Pattern.compile("[^\\d+*#]");

    private DeviceContactsReader() {
    }

    static LinkedHashMap<String, ArrayList<KeyValuePair>> read(Context context) {
        LinkedHashMap<String, ArrayList<KeyValuePair>> contacts = new LinkedHashMap<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.RawContacts.ACCOUNT_TYPE};
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            if (cursor == null) return contacts;
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (number == null) continue;
                KeyValuePair item = new KeyValuePair();
                item.key = NOT_DIALABLE.matcher(number).replaceAll("");
                item.value = cursor.getString(2);
                if (item.key.isEmpty()) continue;
                String key = name != null ? name : "";
                ArrayList<KeyValuePair> numbers = contacts.get(key);
                if (numbers == null) {
                    numbers = new ArrayList<>();
                    contacts.put(key, numbers);
                }
                numbers.add(item);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("readDeviceContacts error:", e, true);
        }
        return contacts;
    }
}
