/*
 * Wraps one SharedPreferences file chosen at construction and offers typed reads and writes that
 * pick their type from the value's class. It also keeps named items in that file: a JSON list of
 * notification items, a skipped feed ID, a feed suffix, the last message ID, a set of banner video
 * strings, a stream sound setting and a snapshot of five user settings. Every method works through
 * the single prefs field. Writes are applied asynchronously, except in setLastMsgId, which
 * commits.
 */
package com.miraren.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miraren.AppUtils;
import com.miraren.UserPreferences;
import com.miraren.VVPollApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CTPrefManager {
	/**
	 * Set once in the constructor and exposed, so callers can read or edit the file directly.
	 */
	public final SharedPreferences prefs;

	/**
	 * A null or empty file name selects the app's default preferences file; any other name opens
	 * that file in private mode. This needs VVPollApp.instance to be set, because the application
	 * context comes from it.
	 */
	public CTPrefManager(String prefFileName){
		Context app = VVPollApp.instance.getApplicationContext();
		if(prefFileName !=null && !prefFileName.equals(""))
			prefs = app.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
		else
			prefs = PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * Uses the default preferences file.
	 */
	public CTPrefManager(){
		this(null);
	}

	/**
	 * Chooses the typed getter from the runtime class of defaultValue, which is also returned when
	 * the key is absent; for example, getPref(0L, k) reads a long and getPref(true, k) reads a
	 * boolean. A default of any other type, including Float or null, returns Boolean.FALSE without
	 * reading anything. A key stored with a different type makes the getter throw
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getPref(T defaultValue, String key) {
		if(defaultValue instanceof String) return (T) prefs.getString(key, (String) defaultValue);
		else if(defaultValue instanceof Long) return (T) (Long) prefs.getLong(key, (Long) defaultValue);
		else if(defaultValue instanceof Integer) return (T) (Integer) prefs.getInt(key, (Integer) defaultValue);
		else if(defaultValue instanceof Boolean) return (T) (Boolean) prefs.getBoolean(key, (Boolean) defaultValue);
		return (T) Boolean.FALSE;
	}

	/**
	 * Writes one value through putPref and applies it asynchronously.
	 */
	public void setPref(Object value, String key) {
		SharedPreferences.Editor editor = prefs.edit();
		putPref(editor, key, value);
		editor.apply();
	}

	/**
	 * Dispatches on the value's class to the matching putter. A value of any other type, null
	 * included, never reaches the editor, so nothing is stored for it.
	 */
	public static void putPref(SharedPreferences.Editor editor, String key, Object value) {
		if(value instanceof String) editor.putString(key, (String) value);
		if(value instanceof Long) editor.putLong(key, (Long) value);
		else if(value instanceof Integer) editor.putInt(key, (Integer) value);
		else if(value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
	}

	/**
	 * Entry in the JSON list stored under NotificationMessages. The constructor sets every field
	 * to 0 or an empty string, so fields missing from the JSON keep those values when Gson builds
	 * the entry.
	 */
	public static final class NotificationItem{
		public int kind;
		public String title;
		public String text;
		public String url;
		public String imageUrl;
		public NotificationItem(){
			kind = 0;
			title = "";
			text = "";
			url = "";
			imageUrl = "";
		}
	}

	/**
	 * Loads the whole list, appends the item and writes the list back as JSON. A null item is
	 * ignored.
	 */
	public void addNotificationMessage(NotificationItem item){
		if(item == null) return;
		ArrayList<NotificationItem> items = getNotificationMessages();
		items.add(item);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("NotificationMessages" , new Gson().toJson(items));
		editor.apply();
	}

	/**
	 * Returns an empty list when nothing is stored or when the stored JSON cannot be parsed.
	 */
	public ArrayList<NotificationItem> getNotificationMessages() {
		ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		String json = (String) getPref("", "NotificationMessages");
		if(json.length() > 0){
			try {
				Type typ = new TypeToken<List<NotificationItem>>() {}.getType();
				items = new Gson().fromJson(json, typ);
			}catch (Exception exception){
				// On a parse error, items still refers to the fresh empty list, because it was
				// never replaced.
				items.clear();
			}
		}
		return items;
	}

	private static final String CT_FEED_SUFFIX = "CTFeedSuffix";
	/**
	 * Default suffix, returned when no suffix is stored.
	 */
	private static final String CT_FEED_V2_SUFFIX = "V2";
	private static final String CT_NOTIFICATION_SKIPPED_FEEDID_TO_LOAD = "CTNotificationSkippedFeedIDToLoad";
	/**
	 * Keeps the smallest non-zero feed ID. A new ID is skipped only when both the stored and the
	 * new ID are non-zero and the new one is not smaller. For example, with 500 stored, 400 is
	 * saved but 500 or 600 is not; with 0 stored, any value is saved, and passing 0 always resets
	 * the stored value to 0.
	 */
	public void setSkippedFeedId(long newFeedIdToLoadIfGreater){
		long initialFeedIdToLoad = prefs.getLong(CT_NOTIFICATION_SKIPPED_FEEDID_TO_LOAD,  0);
		if((initialFeedIdToLoad != 0) && (newFeedIdToLoadIfGreater != 0) && (newFeedIdToLoadIfGreater >= initialFeedIdToLoad)) return;
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(CT_NOTIFICATION_SKIPPED_FEEDID_TO_LOAD, newFeedIdToLoadIfGreater);
			editor.apply();
		} catch (Exception e) {
			AppUtils.logThrowableGlobal(e);
		}
	}

	/**
	 * Returns the stored suffix, or V2 when none is stored. If the key holds a value that is not a
	 * string, the getter throws ClassCastException and the key is replaced with V2.
	 */
	public String getFeedSuffix(){
		try {
			return prefs.getString(CT_FEED_SUFFIX, CT_FEED_V2_SUFFIX);
		}catch (ClassCastException e){
			// The remove and the put go through one editor, so V2 ends up stored.
			prefs.edit().remove(CT_FEED_SUFFIX).putString(CT_FEED_SUFFIX, CT_FEED_V2_SUFFIX).apply();
			return CT_FEED_V2_SUFFIX;
		}
	}

	/**
	 * A null choice removes the key, after which getFeedSuffix falls back to V2.
	 */
	public void setFeedSuffix(String choice){
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(CT_FEED_SUFFIX, choice);
			editor.apply();
		} catch (Exception e) {
			AppUtils.logThrowableGlobal(e);
		}
	}

	private static final String CT_FEED_LASTMSG_ID = "CTFeedLastMsgID";
	/**
	 * Written with commit, so the value has been written when this method returns, unlike the
	 * other setters here.
	 */
	public void setLastMsgId( String lastMsgID){
		try {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(CT_FEED_LASTMSG_ID, lastMsgID);
			editor.commit();
		} catch (Exception e) {
			AppUtils.logThrowableGlobal(e);
		}
	}

	public String getLastMsgId(){
		return prefs.getString(CT_FEED_LASTMSG_ID, "");
	}

	private static final String CT_FEED_TOP_BANNER_VIDEOS_SET = "CTFeedTopBannerVideos";
	/**
	 * Copies the stored set before adding to it, because the set returned by getStringSet must not
	 * be modified. Adding a string that is already there leaves the set unchanged.
	 */
	public void addTopBannerVideo(String strMd5) {
		try {
			Set<String> videos = new HashSet<String>(prefs.getStringSet(CT_FEED_TOP_BANNER_VIDEOS_SET, new HashSet<String>()));
			videos.add(strMd5);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putStringSet(CT_FEED_TOP_BANNER_VIDEOS_SET, videos);
			edit.apply();
		}catch (Exception e){
			AppUtils.logThrowableGlobal(e);
		}
	}
	/**
	 * Returns the stored set, an empty set when none is stored, or null when reading throws, so
	 * callers must handle null. The returned set must be treated as read-only.
	 */
	public Set<String> getTopBannerVideos() {
		try {
			return prefs.getStringSet(CT_FEED_TOP_BANNER_VIDEOS_SET, new HashSet<String>());
		}catch (Exception e){
			AppUtils.logThrowableGlobal(e);
			return null;
		}
	}

	private static final String CT_NOTIFICATION_STREAM_VIDEOS = "CTStreamVideosSoundSetting";
	/**
	 * Stored as an int: 1 means sound is allowed and 2 means it is not, so a missing key stays
	 * distinct from both.
	 */
	public void setStreamVideosSound(boolean isAllow) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(CT_NOTIFICATION_STREAM_VIDEOS, isAllow ? 1 : 2);
		editor.apply();
	}

	/**
	 * Compares the five stored settings with the given ones. A missing string reads as "" and a
	 * missing font size as -1, so before the first saveSettings this reports a change unless the
	 * given values equal those defaults; a null field in userPreferences also counts as a change.
	 * Font size uses exact float equality.
	 */
	public boolean isSettingsChanged(UserPreferences userPreferences){
		String appLanguage = prefs.getString("appLanguage", "");
		String deviceLanguage = prefs.getString("deviceLanguage", "");
		String theme = prefs.getString("theme", "");
		float fontSize = prefs.getFloat("fontSize", -1);
		String keyboardLanguage = prefs.getString("keyboardLanguage", "");

		return !(appLanguage.equals(userPreferences.appLanguage)
				&& deviceLanguage.equals(userPreferences.deviceLanguage)
				&& theme.equals(userPreferences.theme)
				&& fontSize == userPreferences.fontSize
				&& keyboardLanguage.equals(userPreferences.keyboardLanguage)
		);
	}

	/**
	 * Stores the same five keys that isSettingsChanged reads, so once this has run, the next check
	 * with the same values returns false.
	 */
	public void saveSettings(UserPreferences userPreferences){
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("appLanguage", userPreferences.appLanguage);
		edit.putString("deviceLanguage", userPreferences.deviceLanguage);
		edit.putString("theme", userPreferences.theme);
		edit.putFloat("fontSize", userPreferences.fontSize);
		edit.putString("keyboardLanguage", userPreferences.keyboardLanguage);
		edit.apply();
	}
}
