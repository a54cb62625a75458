/*
 * Builds and evolves the app's local SQLite schema: onCreate creates every shared table plus the
 * per-profile chat tables, and onUpgrade brings an older file forward to version 51. Upgrade steps
 * run in a set order: CommunityID and MainIndex are read from Config before Config is emptied, old
 * Messages rows are copied into CTMsgFeed before Messages is dropped, and MenuLookup is read
 * before it is dropped. Most schema steps can be repeated, since they use CREATE TABLE IF NOT
 * EXISTS and column adds whose errors are swallowed. Static helpers add columns, clear or drop
 * tables, read MainIndex and build per-profile table names from the current profile's ID.
 */
package com.miraren;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.share.RatePromptHelper;

import java.util.TimeZone;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MirarenDatabaseHelper extends SQLiteOpenHelper
  {
  public MirarenDatabaseHelper(Context context)
    {
    // Version 51 is the value onUpgrade's gates compare against; each gate such as 34, 35, 49 or
    // 51 runs only when the stored version is below it, so a new gated step needs this number
    // raised to at least its own.
    super(context, "Comm_Miraren.db", null, 51);
    }

    /**
     * Fresh installs get the full current schema directly, so no column adds are needed here;
     * every statement uses IF NOT EXISTS, and the per-profile chat tables are only added when a
     * member is logged in with a nonzero profile ID.
     */
    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CTMsgFeed (MessageID INTEGER PRIMARY KEY,IsImportant INTEGER DEFAULT 0,IsFreezeUnread INTEGER DEFAULT 0,"
                + "IsShowSingle INTEGER DEFAULT 0,IsShowNotification INTEGER DEFAULT 0,IsByCTAdmin INTEGER DEFAULT 0,Title TEXT NOT NULL DEFAULT '',"
                + "NativeTitle TEXT NOT NULL DEFAULT '',IsPersonal INTEGER DEFAULT 0,IsSaveLocal INTEGER DEFAULT 0,"
                + "ContentUrl TEXT NOT NULL DEFAULT '',ThumbUrl TEXT NOT NULL DEFAULT '',LargePhotoUrl TEXT NOT NULL DEFAULT '',"
                + "RelationProfileID1 INTEGER DEFAULT 0,RelationProfileID2 INTEGER DEFAULT 0,PostedByProfileID INTEGER DEFAULT 0,"
                + "MessageType TEXT NOT NULL DEFAULT '',MessageText TEXT NOT NULL DEFAULT '',VideosJson TEXT NOT NULL DEFAULT '',"
                + "PhotosJson TEXT NOT NULL DEFAULT '',WishID INTEGER DEFAULT 0,Command TEXT NOT NULL DEFAULT '',DateTimeSent INTEGER DEFAULT 0,"
                + "IsProcessed INTEGER DEFAULT 0,IsAlertProcessed INTEGER DEFAULT 0,WhenRead INTEGER DEFAULT 0,IsDeleted INTEGER DEFAULT 0,"
                + "DisplayOrder INTEGER DEFAULT 0,ShareUrl TEXT NOT NULL DEFAULT '',IsAutoPlay INTEGER DEFAULT 0,IsSuggestPaid INTEGER DEFAULT 0,"
                + "WhatsAppNo TEXT NOT NULL DEFAULT '',IsRelationLink INTEGER DEFAULT 0,XFeedPersonalTargeting TEXT NOT NULL DEFAULT '',"
                + "IsMore INTEGER DEFAULT 0,IsMainTab INTEGER DEFAULT 0,NativeStreamJson TEXT NOT NULL DEFAULT '');");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Config (ApiUrl TEXT,V1ApiUrl TEXT,MainIndex TEXT,Surname TEXT,AppPath TEXT,AppVersion TEXT,"
                + "ScheduleInterval TEXT,CommunityID INTEGER,messageLimitForDeletion INTEGER,thumbnailLimitForDeletion INTEGER,VPSite TEXT,"
                + "MessagePOSTUrl TEXT,IsVastipatrakMenu INTEGER,IsProfileMenu INTEGER,IsGroupMenu INTEGER,IsSettingMenu INTEGER,"
                + "IsMessagePostMenu INTEGER,UpdateReminderDays TEXT,IsForceUpdate INTEGER,ContactNumber TEXT,SplashInterval INTEGER,SplashGap INTEGER,"
                + "DefaultLanguage TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Profiles (ClientID INTEGER, ProfileID INTEGER,ServerID INTEGER,Name TEXT NOT NULL DEFAULT '',"
                + "Village TEXT NOT NULL DEFAULT '',Area TEXT NOT NULL DEFAULT '',ImageURL TEXT NOT NULL DEFAULT '',"
                + "RelativeProfileIDs TEXT NOT NULL DEFAULT '',OldMsgChecked INTEGER,TableCleanUpCheck INTEGER,ConfigUpdateCheck INTEGER,"
                + "TagsUpdateCheck INTEGER,RelativesProfilesCheck INTEGER,ProfilesUpdateCheck INTEGER,CleanUpStartTime INTEGER,"
                + "AppUpdateCheck INTEGER,LastAdvtDisplay INTEGER,CurrentAppVersion REAL,VPLanguage TEXT NOT NULL DEFAULT '',"
                + "Gender TEXT NOT NULL DEFAULT '',MaritalStatus TEXT NOT NULL DEFAULT '');");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS Groups (Category TEXT,Name TEXT,IsChecked INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CTPhotoUpload (MessageRequestID TEXT,ImageUrl TEXT,IsUploaded INTEGER,ImageUploadStatus INTEGER,ImageInfo TEXT,ReqType INTEGER,SentWhen TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CTAdvtIntegration (AdType TEXT,AdSlots TEXT,AdmobAdUnitID TEXT,FacebookAdUnitID TEXT," +
                "showAd INTEGER,AdsInterval INTEGER,GapItems INTEGER,AdmobNativeAdvancedIDLarge TEXT,FBNativeIDInbox TEXT," +
                "FBNativeIDMessage TEXT,LastAdDisplay INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CTIgnorePendingEdit (EditActionType TEXT,ProfileID INTEGER);");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CTFeedComments (WishID INTEGER PRIMARY KEY, CommentText TEXT NOT NULL DEFAULT '');");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CTScrollBanners (ID INTEGER PRIMARY KEY,LastModified TEXT NOT NULL DEFAULT '',BannerType TEXT NOT NULL DEFAULT '',Details TEXT NOT NULL DEFAULT '',SortOrder INTEGER NOT NULL DEFAULT 0);");
        // Its boolean result is ignored; a fresh install with nobody logged in simply has no chat
        // tables yet.
        createChatTables(sqLiteDatabase);
    }

    /**
     * Runs on every version bump regardless of distance; gated blocks handle one-time steps, while
     * the ungated create and column-add calls are written to be harmless when the table or column
     * already exists.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if (newVersion >= 34 && oldVersion < 34) {
            try { updateGujaratiMenuName(db); } catch (Exception e) { AppUtils.logThrowableGlobal(e); }
        }
        // Both preference updates happen on every upgrade, not only on certain version crossings.
        long now = System.currentTimeMillis(); VVPollApp.setLongPref(now, "lastMsgRead");
        RatePromptHelper.resetRatePrefs();
        int myCid = 0; Cursor cursor = null;
        try { cursor = db.rawQuery("SELECT CommunityID FROM Config", null); if (cursor != null && cursor.getCount() > 0) { cursor.moveToFirst(); myCid = cursor.getInt(cursor.getColumnIndex("CommunityID")); } }
        catch (Exception e) { } finally { if (cursor != null) cursor.close(); }
        VVPollApp.setMyCid(myCid);
        // Recreating tables with IF NOT EXISTS leaves existing tables untouched, so older copies
        // keep their old columns until the add*Column calls further down fill in the gaps.
        db.execSQL("CREATE TABLE IF NOT EXISTS CTPhotoUpload (MessageRequestID TEXT,ImageUrl TEXT,IsUploaded INTEGER,ImageUploadStatus INTEGER,ImageInfo TEXT,ReqType INTEGER,SentWhen TEXT);");
        dropTable(db, "Thumbnails"); dropTable(db, "CTAds"); dropTable(db, "MenuLookup"); dropTable(db, "SplashAds"); dropTable(db, "UsefulInfo");
        db.execSQL("CREATE TABLE IF NOT EXISTS CTMsgFeed (MessageID INTEGER PRIMARY KEY,IsImportant INTEGER DEFAULT 0,IsFreezeUnread INTEGER DEFAULT 0," +
                "IsShowSingle INTEGER DEFAULT 0,IsShowNotification INTEGER DEFAULT 0,IsByCTAdmin INTEGER DEFAULT 0,Title TEXT NOT NULL DEFAULT '',NativeTitle TEXT NOT NULL DEFAULT '',IsPersonal INTEGER DEFAULT 0," +
                "IsSaveLocal INTEGER DEFAULT 0,ContentUrl TEXT NOT NULL DEFAULT '',ThumbUrl TEXT NOT NULL DEFAULT '',LargePhotoUrl TEXT NOT NULL DEFAULT '',RelationProfileID1 INTEGER DEFAULT 0," +
                "RelationProfileID2 INTEGER DEFAULT 0,PostedByProfileID INTEGER DEFAULT 0,MessageType TEXT NOT NULL DEFAULT '',MessageText TEXT NOT NULL DEFAULT '',VideosJson TEXT NOT NULL DEFAULT '',PhotosJson TEXT NOT NULL DEFAULT '',WishID INTEGER DEFAULT 0," +
                "Command TEXT NOT NULL DEFAULT '',DateTimeSent INTEGER DEFAULT 0,IsProcessed INTEGER DEFAULT 0,IsAlertProcessed INTEGER DEFAULT 0,WhenRead INTEGER DEFAULT 0,IsDeleted INTEGER DEFAULT 0," +
                "DisplayOrder INTEGER DEFAULT 0,ShareUrl TEXT NOT NULL DEFAULT '',IsAutoPlay INTEGER DEFAULT 0,IsSuggestPaid INTEGER DEFAULT 0,WhatsAppNo TEXT NOT NULL DEFAULT '',IsRelationLink INTEGER DEFAULT 0," +
                "XFeedPersonalTargeting TEXT NOT NULL DEFAULT '',IsMore INTEGER DEFAULT 0,IsMainTab INTEGER DEFAULT 0,NativeStreamJson TEXT NOT NULL DEFAULT '');");
        // All three gated steps share one try, so an exception in an earlier step skips the later
        // ones in this block (a failure at 93 skips the SortOrder add at 95), and the error is
        // only logged.
        try
            {
            if (newVersion >= 35 && oldVersion < 35)
                {
                // Messages is dropped only if the migration returns normally;
                // migrateMessagesToFeed rethrows on failure, which skips the drop and leaves the
                // old rows in place.
                try { migrateMessagesToFeed(db); dropTable(db, "Messages"); }
                catch (Exception e) { }
                clearTable(db, "CTAdvtIntegration");
                }
            if (newVersion >= 49 && oldVersion < 49 && VVPollApp.getConfigUrl().isEmpty())
                VVPollApp.setConfigUrl(getMainIndex(db) + "Config.json");
            if (newVersion >= 51 && oldVersion < 51)
                addIntColumn(db, "CTScrollBanners", "SortOrder", 0);
            }
        catch (Exception e) { AppUtils.logThrowableGlobal(e); }
        // Config rows are deleted on every upgrade, so any later read of Config in this method
        // sees no rows.
        addTextColumn(db, "Config", "V1ApiUrl"); clearTable(db, "Config");
        db.execSQL("CREATE TABLE IF NOT EXISTS CTAdvtIntegration (AdType TEXT,AdSlots TEXT,AdmobAdUnitID TEXT,FacebookAdUnitID TEXT," +
                "showAd INTEGER,AdsInterval INTEGER,GapItems INTEGER,AdmobNativeAdvancedIDLarge TEXT,FBNativeIDInbox TEXT," +
                "FBNativeIDMessage TEXT,LastAdDisplay INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS CTIgnorePendingEdit (EditActionType TEXT,ProfileID INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS CTFeedComments (WishID INTEGER PRIMARY KEY, CommentText TEXT NOT NULL DEFAULT '');");
        db.execSQL("CREATE TABLE IF NOT EXISTS CTScrollBanners (ID INTEGER PRIMARY KEY,LastModified TEXT NOT NULL DEFAULT '',BannerType TEXT NOT NULL DEFAULT '',Details TEXT NOT NULL DEFAULT '',SortOrder INTEGER NOT NULL DEFAULT 0);");
        // Each add below fails silently when the column already exists, so the whole list can run
        // on any older version; text columns get NOT NULL DEFAULT '' and int columns the given
        // default.
        addTextColumn(db, "Profiles", "VPLanguage"); addTextColumn(db, "Profiles", "ImageURL");
        // Resets ConfigUpdateCheck for every profile row on each upgrade; a failure is logged and
        // the upgrade continues.
        try { db.execSQL("UPDATE Profiles SET ConfigUpdateCheck=0"); } catch (Exception e) { AppUtils.logThrowableGlobal(e); }
        addTextColumn(db, "CTPhotoUpload", "ImageInfo"); addIntColumn(db, "CTPhotoUpload", "ImageUploadStatus", 0);
        // ReqType defaults to -1 for rows that predate the column, unlike the 0 used for the other
        // int columns.
        addIntColumn(db, "CTPhotoUpload", "ReqType", -1); addTextColumn(db, "CTPhotoUpload", "SentWhen");
        addIntColumn(db, "CTAdvtIntegration", "GapItems", 0); addIntColumn(db, "CTMsgFeed", "DisplayOrder", 0);
        addTextColumn(db, "CTMsgFeed", "ShareUrl"); addIntColumn(db, "CTMsgFeed", "IsAutoPlay", 0);
        addIntColumn(db, "CTMsgFeed", "IsSuggestPaid", 0); addTextColumn(db, "CTMsgFeed", "WhatsAppNo");
        addTextColumn(db, "Profiles", "Gender"); addTextColumn(db, "Profiles", "MaritalStatus");
        addIntColumn(db, "CTMsgFeed", "IsRelationLink", 0);
        addTextColumn(db, "CTMsgFeed", "XFeedPersonalTargeting");
        addIntColumn(db, "CTMsgFeed", "IsMore", 0);
        addIntColumn(db, "CTMsgFeed", "IsMainTab", 0);
        addTextColumn(db, "CTMsgFeed", "NativeStreamJson");
        addTextColumn(db, "Profiles", "Area");
        // Only upgrades crossing version 16 clear the files in the private DDSplashThumbs
        // directory; the outer catch swallows anything the inner handler does not report.
        if (newVersion >= 16 && oldVersion < 16)
            try {
                Context context = VVPollApp.instance.getApplicationContext();
                // delete all files of the splash thumbnails folder
                try
                    {
                    ContextWrapper cw = new ContextWrapper(context);
                    File directory = cw.getDir("DDSplashThumbs", Context.MODE_PRIVATE);
                    File[] files = directory.listFiles();

                    for (File file : files) {
                        file.delete();
                    }
                    }
                catch (Exception ex)
                    {
                    ActivityLogger.logErrorReport("deleteAllFiles error:", ex, true);
                    }
            } catch (Exception e) { }
        // Chat tables are per profile, so the ID is read from the first Profiles row in this
        // database; a missing table, no rows or a failed read leaves it 0 and the chat columns are
        // not added.
        try { if (AppUtils.isMemberLoggedIn()) { long profileId = 0; Cursor c = null;
            try { c = db.query("Profiles", new String[]{"ProfileID"}, null, null, null, null, null);
                if (c != null && c.moveToFirst()) profileId = c.getLong(c.getColumnIndexOrThrow("ProfileID")); }
            catch (Exception e) { ActivityLogger.logErrorReport("DatabaseHelper getProfileID error:", e, true); }
            finally { if (c != null) c.close(); }
            // Adds the two newer chat columns to an existing CTChatMessage table; on a table that
            // already has them, or a missing table, the ALTER fails silently.
            if (profileId != 0) { addIntColumn(db, "CTChatMessage_" + profileId, "IsDeleted", 0); addIntColumn(db, "CTChatMessage_" + profileId, "IsRemoveConversation", 0); } } }
        catch (Exception e) { ActivityLogger.logErrorReport("DB update Chat Table error:", e, true); }
    }

    /**
     * Copies the legacy Messages rows into CTMsgFeed, renaming columns (ContentFile to ContentUrl,
     * ThumbnailFile to ThumbUrl, Summary to Command, IsRead to WhenRead); errors are logged and
     * rethrown as RuntimeException so the caller can skip dropping Messages.
     */
    public static void migrateMessagesToFeed(SQLiteDatabase db)
        {
        try {
        // Rows hidden from the user are removed first so they are never copied.
        db.execSQL("delete from Messages where IsDisplayToUser=0;");
        // NativeTitle, SaveLocal and WishID may be missing from older Messages tables, so each one
        // joins both the column list and the SELECT only when hasColumn finds it.
        boolean hasNT = hasColumn(db,"NativeTitle"), hasSL = hasColumn(db,"SaveLocal"), hasWID = hasColumn(db,"WishID");
        db.execSQL("INSERT INTO CTMsgFeed(MessageID,Title,"+(hasNT?"NativeTitle,":"")+"IsPersonal,"+(hasSL?"IsSaveLocal,":"")+"ContentUrl,ThumbUrl,"+(hasWID?"WishID,":"")+"Command,DateTimeSent,WhenRead,IsDeleted) "
            +"SELECT MessageID,Title,"+(hasNT?"NativeTitle,":"")+"IsPersonal,"+(hasSL?"SaveLocal,":"")+"ContentFile,ThumbnailFile,"+(hasWID?"WishID,":"")+"Summary,DateTimeSent,IsRead,IsDeleted FROM Messages;");
        // Stored thumbnail names become full URLs: with MainIndex "M/" and ThumbUrl "a.jpg" the
        // result is "M/Thumbnails125/a.jpg"; empty thumbnails are left empty.
        db.execSQL("update CTMsgFeed set ThumbUrl='" + getMainIndex(db) + "Thumbnails125/' || ThumbUrl where ThumbUrl<>''");
        db.execSQL("update CTMsgFeed set IsByCTAdmin=1,IsProcessed=1,IsAlertProcessed=1;");
        db.execSQL("update CTMsgFeed set Command='' where Command not like '##%';");
        db.execSQL("delete from CTMsgFeed where Command<>'';");
        // Every migrated row gets the current time as WhenRead, replacing the old IsRead value, so
        // all carried-over messages count as read.
        db.execSQL("update CTMsgFeed set WhenRead=" + System.currentTimeMillis());
        deleteRecentFeedMessages(db); }
            catch (Exception e) { AppUtils.logThrowableGlobal(e); throw new RuntimeException(e); }
        }
    /**
     * Looks up the MenuLookup row whose ENGName matches the stored English menu name; if several
     * match, the loop keeps the last row's GUJName, and an empty result leaves the stored value
     * unchanged.
     */
    public static void updateGujaratiMenuName(SQLiteDatabase db)
        {
        // With no English name stored there is nothing to match, so the query is skipped.
        if (VVPollApp.getMenuEnglishName().length() > 0) { String gujName = ""; Cursor cursor = null;
            try { cursor = db.query("MenuLookup", new String[] {"GUJName"}, "ENGName=?", new String[]{VVPollApp.getMenuEnglishName()}, null, null, null);
                if (cursor != null && cursor.getCount() > 0) { cursor.moveToFirst(); while (!cursor.isAfterLast()) { gujName = cursor.getString(cursor.getColumnIndex("GUJName")); cursor.moveToNext(); } } }
            catch (Exception e) { } finally { if (cursor != null) cursor.close(); }
            if (gujName.length() > 0) VVPollApp.setMenuGujaratiName(gujName);
        } }
    /**
     * Any failure, including a column that already exists or a missing table, is swallowed without
     * logging, which is what lets onUpgrade call this on every upgrade.
     */
    public static void addTextColumn(SQLiteDatabase sqLiteDatabase, String tableName, String columnName) { try { sqLiteDatabase.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " TEXT NOT NULL DEFAULT ''"); } catch (Exception e) { } }
    /**
     * The default is written into the SQL as text, so -1 becomes "INTEGER DEFAULT -1"; errors are
     * swallowed like addTextColumn.
     */
    public static void addIntColumn(SQLiteDatabase sqLiteDatabase, String tableName, String columnName, int i) { try { sqLiteDatabase.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " INTEGER DEFAULT " + String.valueOf(i)); } catch (Exception e) { } }
    /**
     * Unlike the column helpers, clearTable and dropTable log their failures before continuing.
     */
    public static void clearTable(SQLiteDatabase sqLiteDatabase, String tableName) { try { sqLiteDatabase.execSQL("delete from ".concat(tableName)); } catch (Exception e) { AppUtils.logThrowableGlobal(e); } }
    public static void dropTable(SQLiteDatabase sqLiteDatabase, String tableName) { try { sqLiteDatabase.execSQL("DROP TABLE IF EXISTS ".concat(tableName)); } catch (Exception e) { AppUtils.logThrowableGlobal(e); } }

    /**
     * Removes feed rows whose MessageID, read as text, starts with today's or yesterday's
     * eight-digit yyyyMMdd stamp.
     */
    public static void deleteRecentFeedMessages(SQLiteDatabase sqLiteDatabase)
        {
        try
            {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // The stamps are formatted in GMT, while the one-day step is taken on a Calendar in
            // the device's default zone.
            sDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Calendar calendar = Calendar.getInstance();
            String for_today = sDateFormat.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            String for_yesterday = sDateFormat.format(calendar.getTime());

            // LIKE compares the integer MessageID as text, so only IDs whose decimal digits begin
            // with the stamp match.
            String sqlForTd = "delete from CTMsgFeed where MessageID like '" + for_today + "%' ;";
            sqLiteDatabase.execSQL(sqlForTd);

            String sqlForYd = "delete from CTMsgFeed where MessageID like '" + for_yesterday + "%' ;";
            sqLiteDatabase.execSQL(sqlForYd);

            }
        catch (Exception ex)
            {
            AppUtils.logThrowableGlobal(ex);
            }
        }

    /**
     * Probes only the Messages table by selecting the column from one row; any exception,
     * including a missing column or a missing Messages table, yields false.
     */
    public static boolean hasColumn(SQLiteDatabase db, String col) {
        Cursor c=null;
        try { c=db.rawQuery("Select "+col+" from Messages limit 1",null); return true; }
        catch(Exception e) { return false; }
        finally { if(c!=null)c.close(); }
    }

    /**
     * Returns MainIndex from the first Config row, or "" when Config has no rows or the query
     * fails.
     */
    public static String getMainIndex(SQLiteDatabase db) { String mi=""; Cursor c=null;
            try { c=db.rawQuery("SELECT MainIndex FROM Config",null);
                if (c!=null && c.getCount()>0) { c.moveToFirst(); mi=c.getString(c.getColumnIndex("MainIndex")); } }
            catch (Exception e) { AppUtils.logThrowableGlobal(e); }
            finally { if(c!=null) c.close(); }
            return mi;
        }


    // CHAT MESSAGE TABLE METHODS
    public static String getChatMessageTableName()
        {
        try
            {
            ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
            if (profileInfo != null && profileInfo.ProfileID != 0)
                return "CTChatMessage_" + profileInfo.ProfileID;
            }
        catch (Exception ex)
            {
            ActivityLogger.logErrorReport("DB getTableCtChatMessageName error:", ex,true);
            }
        return null;
        }

    /**
     * Same rule as getChatMessageTableName, with the CTBlocked_ prefix.
     */
    public static String getBlockedTableName()
        {
        try
            {
            ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
            if (profileInfo != null && profileInfo.ProfileID != 0)
                return "CTBlocked_" + profileInfo.ProfileID;
            }
        catch (Exception ex)
            {
            ActivityLogger.logErrorReport("DB getTableCtBlockedName error:", ex,true);
            }
        return null;
        }

    /**
     * Same rule as getChatMessageTableName, with the CTMutedNotification_ prefix.
     */
    public static String getMutedNotificationTableName()
        {
        try
            {
            ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
            if (profileInfo != null && profileInfo.ProfileID != 0)
                return "CTMutedNotification_" + profileInfo.ProfileID;
            }
        catch (Exception ex)
            {
            ActivityLogger.logErrorReport("DB getTableCtMutedNotifications error:", ex,true);
            }
        return null;
        }

    /**
     * Same rule as getChatMessageTableName, with the CTChatMessageWith_ prefix.
     */
    public static String getChatMessageWithTableName()
        {
        try
            {
            ProfileInfo profileInfo = ProfileRepository.getInstance().getProfile();
            if (profileInfo != null && profileInfo.ProfileID != 0)
                return "CTChatMessageWith_" + profileInfo.ProfileID;
            }
        catch (Exception ex)
            {
            ActivityLogger.logErrorReport("DB getTableNameCtChatMessageWith error:", ex,true);
            }
        return null;
        }

    /**
     * Returns true only when a member is logged in with a nonzero profile ID and all four tables
     * were created or already existed; any SQL error is logged and yields false.
     */
    public static boolean createChatTables(SQLiteDatabase sqLiteDatabase)
        {
        try
            {
            if (AppUtils.isMemberLoggedIn())
                {
                long memberProfileID = ProfileRepository.getInstance().getProfileId();
                if (memberProfileID == 0)
                    return false; //no need to create tables if there is no memberID
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CTChatMessage_" + String.valueOf(memberProfileID) +
                                       " (" + "MessageID INTEGER PRIMARY KEY," + "FromProfile INTEGER DEFAULT 0," +
                                       "ToProfile INTEGER DEFAULT 0," + "MessageTime TEXT NOT NULL DEFAULT ''," +
                                       "MessageText TEXT NOT NULL DEFAULT ''," + "DeliveryTime INTEGER DEFAULT 0," +
                                       "ReadTime INTEGER DEFAULT 0," + "DeliveryConfirmationSent INTEGER DEFAULT 0," +
                                       "ReadConfirmationSent INTEGER DEFAULT 0," + "IsRestored INTEGER DEFAULT 0," +
                                       "IsRead INTEGER DEFAULT 0," + "DeliveryStatus INTEGER DEFAULT 0," +
                                       "IsDeleted INTEGER DEFAULT 0," + "IsRemoveConversation INTEGER DEFAULT 0" + ");");
                // An existing older chat table keeps its old schema under IF NOT EXISTS, so these
                // adds fill in the two newer columns; on a freshly created table they fail
                // silently.
                addIntColumn(sqLiteDatabase, "CTChatMessage_" + String.valueOf(memberProfileID), "IsDeleted", 0);
                addIntColumn(sqLiteDatabase, "CTChatMessage_" + String.valueOf(memberProfileID), "IsRemoveConversation", 0);
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CTChatMessageWith_" + String.valueOf(memberProfileID) +
                                        " (ProfileID INTEGER PRIMARY KEY,WhenCreated INTEGER DEFAULT 0);");
                //Each user has its own CTBlocked table holding the profiles blocked by that user
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CTBlocked_" + String.valueOf(memberProfileID) +
                                       " (" + "ProfileID INTEGER  PRIMARY KEY," + "WhenBlocked INTEGER DEFAULT 0" + ");");
                //Each user has its own CTMutedNotification table holding the profiles muted by that user
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS CTMutedNotification_" + String.valueOf(memberProfileID) +
                                       " (" + "ProfileID INTEGER PRIMARY KEY," + "WhenMuted INTEGER DEFAULT 0," +
                                       "MuteDuration INTEGER DEFAULT 0" + ");");
                return true;
                }
            return false;
            }
        catch (Exception ex)
            {
            ActivityLogger.logErrorReport("DB createChatTables error:", ex,true);
            return false;
            }
        }

}
