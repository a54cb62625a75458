package com.miraren.sync;

import java.util.ArrayList;

/**
 * One contact of the device address book: its contact id, display name and phone numbers
 * (key = number, value = account type).
 */
public final class DeviceContact {
	public String contactId;
	public String name;
	public ArrayList<KeyValuePair> phoneNumbers = new ArrayList<>();

	public DeviceContact() {
	}
}
