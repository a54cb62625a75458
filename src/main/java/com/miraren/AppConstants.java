package com.miraren;

import android.app.AlarmManager;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Values shared across the app: the registration status of an active member (the code compares
 * the stored RegReqStatus with it under several names), local broadcast actions, and the first
 * delay of the feed alarm.
 */
public final class AppConstants {
    public static final String ACTIVE_MEMBER_TYPE = "Active";
    public static final String REG_REQ_STATUS_ACTIVE = ACTIVE_MEMBER_TYPE;
    public static final String REG_STATUS_APPROVED = ACTIVE_MEMBER_TYPE;
    public static final String REG_STATUS_CONFIRMED = ACTIVE_MEMBER_TYPE;
    public static final String REGISTERED_STATUS = ACTIVE_MEMBER_TYPE;
    public static final String STATUS_APPROVED = ACTIVE_MEMBER_TYPE;
    public static final String STATUS_REGISTERED = ACTIVE_MEMBER_TYPE;
    public static final String STATUS_NONE = ACTIVE_MEMBER_TYPE;
    public static final String APPROVED = ACTIVE_MEMBER_TYPE;
    public static final String GUEST = ACTIVE_MEMBER_TYPE;
    public static final String CT_REG_PETIT_APRVD = ACTIVE_MEMBER_TYPE;
    public static final String PROFILE_KEY = ACTIVE_MEMBER_TYPE;
    public static final String COMM_CODE = ACTIVE_MEMBER_TYPE;
    public static final String approvedRegStatus = ACTIVE_MEMBER_TYPE;
    public static final String approvedStatus = ACTIVE_MEMBER_TYPE;

    public static final String RELOAD_ACTION = "com.miraren.action.RELOAD";
    public static final String FEED_REFRESH_ACTION = "com.miraren.action.FEED_REFRESH";
    // Asks the storage cleaner to prune old files; extra "IsCacheDir" picks the cache folder.
    public static final String PRUNE_CACHE_ACTION = "com.miraren.action.PRUNE_CACHE";
    public static final String ACTION_LOAD_TOP_CHATS = "com.miraren.action.LOAD_TOP_CHATS";
    public static final String ACTION_SOUND_SETTING_CHANGED = "com.miraren.action.SOUND_SETTING_CHANGED";
        public static final String WISH_REFRESH_ACTION = "com.miraren.action.WISH_REFRESH";
    public static final String ACTION_RELOAD_WISH = WISH_REFRESH_ACTION;
    public static final String ACTION_CHAT_MESSAGE_RECEIVED = "com.miraren.action.CHAT_MESSAGE_RECEIVED";
    public static final String ACTION_UPDATE_CHAT_ITEM = "com.miraren.action.UPDATE_CHAT_ITEM";
    public static final String RELOAD_CT_STORIES_BROADCAST = "com.miraren.action.RELOAD_CT_STORIES";
    public static final String USER_ACTION_UPDATED = "com.miraren.action.USER_ACTION_UPDATED";
    public static final String webViewReloadAction = WISH_REFRESH_ACTION;

    public static final long ALARM_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    public static final Pattern WEB_URL = Patterns.WEB_URL;

    /**
     * The link text as the patterns match it: without surrounding white space.
     */
    public static CharSequence normalize(String text) {
        return text.trim();
    }
}
