/*
 * Wraps one shared SQLiteDatabase as the app's local store for feeds, chat messages, blocked and
 * muted profiles, queued photo uploads, feed comments, ad slot settings, scroll banners, the
 * Config row and the Profiles row. Callers get the singleton through getInstance, which creates it
 * and reopens the connection on demand. Most write methods open their own transaction through the
 * three small wrappers, mark it successful after their statements ran, and end it in finally, so
 * an exception rolls the work back. Feed ordering rests on the DisplayOrder column: 0 marks a feed
 * not yet placed, positive values are read back highest first, and new values are handed out above
 * getLastDisplayOrder. A WhenRead of 0 means unread, and most list and count queries drop feeds
 * whose poster appears in a semicolon-separated blocked-profiles string.
 */
package com.miraren;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.miraren.chat.model.json.ChatDeliveryStatus;
import com.miraren.chat.model.json.ChatMessage;
import com.miraren.imgpicker.ImageInfo;
import com.miraren.inbox.model.CTFeedMyComment;
import com.miraren.model.json.Feed;
import com.miraren.model.json.MyFeed;
import com.miraren.preference.CTPrefManager;
import com.google.gson.Gson;

import app.config.FeedApi;
import app.model.AdSlotConfig;
import app.model.AppConfig;
import app.model.PhotoUpload;
import app.model.ProfileInfo;
import app.model.ProfileRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class AppDatabase {
    /**
     * Process-wide singleton, created by initialize and returned by getInstance. It is public, so
     * code that reads it directly skips the reopen check that getInstance performs.
     */
    public static AppDatabase instance;
    /**
     * Opens the database file and creates the connection. Kept static and separate from the
     * connection, so it survives closeDatabase and ensureOpen can reuse it.
     */
    public static MirarenDatabaseHelper dbHelper;
    /**
     * Connection that every query and update in this class goes through. It is null until
     * ensureOpen first runs and is closed after closeDatabase, which is why getInstance tests
     * isOpen before returning the instance.
     */
    public SQLiteDatabase database;

    /**
     * Android SQLite transactions pair each begin with one end. If setTransactionSuccessful was
     * not called in between, the end rolls back every statement since the begin.
     */
    public void beginDbTransaction(){
        database.beginTransaction();
    }

    /**
     * Must come after the last statement of the unit and before endDbTransaction. Database work
     * done after this call but before the end still belongs to the transaction.
     */
    public void setTransactionSuccessful(){
        database.setTransactionSuccessful();
    }

    /**
     * Called from finally blocks, so it also runs when an earlier step threw, and sometimes when
     * the matching begin never ran.
     */
    public void endDbTransaction(){
        try {
            database.endTransaction();
        }  catch (Exception e) {
            // SQLiteDatabase.endTransaction throws IllegalStateException when no transaction is
            // open. That case is dropped quietly, so ending without a begin is harmless, while any
            // other failure is reported.
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB endTransaction error:", e, true);
        }
    }

    /**
     * Creates the singleton and the helper at most once. It is synchronized so two threads
     * starting together cannot each build their own. It does not open the database; ensureOpen
     * does that on first use.
     */
    public static synchronized void initialize(Context context){
        if(instance == null)
            instance = new AppDatabase();
        if(dbHelper==null)
            dbHelper = new MirarenDatabaseHelper(context);
    }

    /**
     * Entry point for callers. It initializes from the application context if nothing has, then
     * reopens the connection when it is null or was closed, so on a normal return the instance
     * holds an open database.
     */
    public static synchronized AppDatabase getInstance(){
        if(instance == null)
            AppDatabase.initialize(VVPollApp.instance.getApplicationContext());
        SQLiteDatabase db = instance.database;
        // A connection closed by closeDatabase is reopened here rather than handed out closed.
        if(db==null||!db.isOpen())
            instance.ensureOpen();
        return instance;
    }

    // No-op; the database stays open between calls.
    public synchronized void releaseLock() {
    }

    /**
     * Closes the SQLite database; ensureOpen opens it again when next needed.
     */
    public synchronized void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Builds the helper if initialize never ran, then asks it for a writable connection only when
     * none is open. An exception from getWritableDatabase, for example when the file cannot be
     * opened, reaches whoever called getInstance.
     */
    public synchronized void ensureOpen(){
        if(dbHelper==null)
            dbHelper = new MirarenDatabaseHelper(VVPollApp.instance.getApplicationContext());
        if(database==null||!database.isOpen())
            database = dbHelper.getWritableDatabase();
    }


    /**
     * Inserts each feed through insertMyFeed, so every feed gets its own transaction. insertMyFeed
     * catches its own errors, so one bad feed does not stop the rest. A null list throws at size()
     * and is reported here.
     */
    public void insertMyFeeds(ArrayList<MyFeed> CTMyFeeds) {
        try{
            for(int i=0;i<CTMyFeeds.size();i++)
                insertMyFeed(CTMyFeeds.get(i));
        }
        catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB saveMyFeeds error:", e, true);
        } finally {
            releaseLock();
        }
    }

    /**
     * Stores a feed posted by the current profile as a local row that is already read. The poster
     * is the logged-in profile, WhenRead is the insert time, both processed flags are true and
     * DisplayOrder is -1. The server-side flags and URLs are written as false or empty rather than
     * taken from the object.
     */
    public void insertMyFeed(MyFeed CTMyFeed) {
        try{
            beginDbTransaction();
            ContentValues values = new ContentValues();
            values.put("MessageID", CTMyFeed.MessageID);
            values.put("IsImportant", false);
            values.put("IsFreezeUnread", false);
            values.put("IsShowSingle", false);
            values.put("IsShowNotification", false);
            values.put("IsByCTAdmin", false);
            values.put("Title", CTMyFeed.Title);
            values.put("NativeTitle", CTMyFeed.NativeTitle);
            values.put("IsPersonal", false);
            values.put("IsSaveLocal", false);
            values.put("ContentUrl", "");
            values.put("ThumbUrl", "");
            values.put("LargePhotoUrl", "");
            values.put("RelationProfileID1", CTMyFeed.RelationProfileID1);
            values.put("RelationProfileID2", CTMyFeed.RelationProfileID2);
            // The poster comes from ProfileRepository, not from the feed object, so the row is
            // always attributed to the logged-in profile.
            values.put("PostedByProfileID", ProfileRepository.getInstance().getProfileId());
            values.put("MessageType", CTMyFeed.MessageType);
            values.put("MessageText", CTMyFeed.MessageText);
            values.put("VideosJson", CTMyFeed.VideosJson);
            values.put("NativeStreamJson", CTMyFeed.NativeStreamJson);
            values.put("PhotosJson", CTMyFeed.PhotosJson);
            values.put("WishID", CTMyFeed.WishID);
            values.put("Command", "");
            values.put("DateTimeSent", CTMyFeed.getDateTimeSentMillis());
            values.put("IsProcessed", true);
            values.put("IsAlertProcessed", true);
            // -1 keeps the row out of every query that selects DisplayOrder=0 or DisplayOrder>0.
            // The ordering pass therefore never renumbers it, the shift in saveMsgFeedsAsRead
            // never moves it, and getMyCommFeeds never lists it.
            values.put("DisplayOrder", -1);
            values.put("ShareUrl", "");
            values.put("IsAutoPlay", false);
            // A non-zero WhenRead counts as read everywhere, because the unread queries test
            // WhenRead=0.
            values.put("WhenRead", System.currentTimeMillis());
            // insert reports a rejected row by returning -1 instead of throwing. A row that fails
            // a table constraint is therefore dropped without an error, and the transaction still
            // commits.
            database.insert("CTMsgFeed", null, values);
            setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            endDbTransaction();
        }
    }

    /**
     * Refreshes stored feeds from a server list without inserting. updateFeedRecord changes only
     * rows whose MessageID is already stored; then every listed ID, stored or not, gets a fresh
     * DisplayOrder above the current maximum, in list order.
     */
    public void saveMsgFeeds(ArrayList<Feed> CTMsgFeedsList) {
        try {
            for(int i=0;i<CTMsgFeedsList.size();i++){
                updateFeedRecord(CTMsgFeedsList.get(i));
            }
            // Runs after all the updates, so the orders are assigned once over the whole list. An
            // empty list returns inside that method before any transaction begins.
            updateFeedDisplayOrderMoreTag(CTMsgFeedsList);
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB saveMsgFeeds error:", e, true);
        }
    }

    /**
     * Upserts each feed through saveFeed, each in its own transaction, so a failure rolls back
     * only that feed.
     */
    public void saveFeedsWithAlert(ArrayList<Feed> CTMsgFeedsList) {
        try {
            for (Feed f : CTMsgFeedsList) {
                // Other-community feeds are marked alert-processed before saving, so
                // getFeedsToNotify, which selects IsAlertProcessed=0, skips them. This holds only
                // for rows newly inserted: for a stored feed, saveFeed updates just the titles and
                // order.
                if(FeedApi.isOtherCommunityFeed(f))
                    f.IsAlertProcessed = true;
                saveFeed(f);
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB saveMsgFeeds error:", e, true);
        } finally {
            releaseLock();
        }
    }

    /**
     * Saves a batch as read and puts it at the low end of the display order. Existing positive
     * orders are first shifted up by the batch size, then the batch takes 1..n in the order
     * FeedDateComparator sorts it. Example: with stored orders 1 and 2 and three incoming feeds,
     * the stored rows become 4 and 5 and the new ones take 1, 2 and 3.
     */
    public void saveMsgFeedsAsRead(ArrayList<Feed> CTMsgFeedsList) {
        try{
            long currentTime = System.currentTimeMillis();
            int feedsCount = CTMsgFeedsList.size();
            // An empty list changes nothing and opens no transaction.
            if(feedsCount > 0) {
                beginDbTransaction();
                try {
                    // The shift is committed in its own transaction before any feed is saved, so a
                    // later failing saveFeed does not undo it. Rows at 0 or -1 are not shifted.
                    database.execSQL("UPDATE CTMsgFeed SET DisplayOrder = DisplayOrder + ? WHERE DisplayOrder > 0", new Object[] {feedsCount});
                    setTransactionSuccessful();
                } finally {
                    endDbTransaction();
                }

                // The sort decides which feed gets 1. Lists read DisplayOrder DESC, so the feed
                // placed first here is read back last within the batch.
                Collections.sort(CTMsgFeedsList, new FeedDateComparator());
                long displayOrder = 1;
                for(Feed f : CTMsgFeedsList) {
                    if(FeedApi.isOtherCommunityFeed(f)) {
                        f.IsAlertProcessed = true;
                    }
                    // saveFeed writes WhenRead and the full row only on insert. For a feed already
                    // stored it changes just the titles and DisplayOrder, so a stored unread row
                    // keeps WhenRead 0.
                    f.WhenRead = currentTime;
                    f.DisplayOrder = displayOrder;
                    saveFeed(f);
                    displayOrder += 1;
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB saveMsgFeedsAsRead error:", e, true);
        } finally {
            releaseLock();
        }
    }

    /**
     * Inserts a feed with every column. When the insert is rejected, the row is treated as already
     * stored and only Title, NativeTitle and a positive DisplayOrder are updated, so stored read
     * state and flags are kept.
     */
    public void saveFeed(Feed feed) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("MessageID", feed.MessageID);
            values.put("IsImportant", feed.IsImportant);
            values.put("IsFreezeUnread", feed.IsFreezeUnread);
            values.put("IsShowSingle", feed.IsShowSingle);
            values.put("IsShowNotification", feed.IsShowNotification);
            values.put("IsByCTAdmin", feed.IsByCTAdmin);
            values.put("Title", feed.Title);
            values.put("NativeTitle", feed.NativeTitle);
            values.put("IsPersonal", feed.IsPersonal);
            values.put("IsSaveLocal", feed.IsSaveLocal);
            values.put("ContentUrl", feed.ContentUrl);
            values.put("ThumbUrl", feed.ThumbUrl);
            values.put("LargePhotoUrl", feed.LargePhotoUrl);
            values.put("RelationProfileID1", feed.RelationProfileID1);
            values.put("RelationProfileID2", feed.RelationProfileID2);
            values.put("PostedByProfileID", feed.PostedByProfileID);
            values.put("MessageType", feed.MessageType);
            values.put("MessageText", feed.MessageText);
            values.put("VideosJson", feed.VideosJson);
            values.put("NativeStreamJson", feed.NativeStreamJson);
            values.put("PhotosJson", feed.PhotosJson);
            values.put("WishID", feed.WishID);
            values.put("Command", feed.Command);
            values.put("DateTimeSent", feed.getDateTimeSentMillis());
            values.put("IsProcessed", feed.IsProcessed);
            values.put("IsAlertProcessed", feed.IsAlertProcessed);
            values.put("ShareUrl", feed.ShareUrl);
            values.put("IsAutoPlay", feed.IsAutoPlay);
            values.put("IsSuggestPaid", feed.IsSuggestPaid);
            values.put("WhatsAppNo", feed.WhatsAppNo);
            values.put("IsDeleted", feed.IsDeleted);
            values.put("IsRelationLink", feed.IsRelationLink);
            values.put("XFeedPersonalTargeting", feed.XFeedPersonalTargeting);
            values.put("IsMore", feed.IsMore);
            values.put("IsMainTab", feed.IsMainTab);
            // 0 means no order yet. Leaving the column out lets the table default apply on insert,
            // and on the update path it keeps the stored order.
            if(feed.DisplayOrder > 0)
                values.put("DisplayOrder", feed.DisplayOrder);
            // WhenRead is written only when set; 0 leaves the column default on insert.
            if(feed.WhenRead > 0)
                values.put("WhenRead", feed.WhenRead);

            // insert returns -1 rather than throwing when the row is rejected. That result, not a
            // prior lookup, picks between insert and update.
            if(database.insert("CTMsgFeed", null, values) == -1){
                //if the feed already exists, update only the titles and display order to keep the other states (ex. WhenRead)
                ContentValues values1 = new ContentValues();
                values1.put("Title", feed.Title);
                values1.put("NativeTitle", feed.NativeTitle);
                if(feed.DisplayOrder > 0)
                    values1.put("DisplayOrder", feed.DisplayOrder);
                // Matched by MessageID passed as text. The update count is not checked, so when no
                // stored row matches, nothing changes and the transaction still commits.
                database.update("CTMsgFeed", values1, "MessageID = ?",
                        new String[] {String.valueOf(feed.MessageID)});
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB saveFeed error:", e, true);
        } finally {
            // A failure is logged by the catch. The transaction then ends
            // unmarked, and the row written above is rolled back.
            endDbTransaction();
        }
    }

    /**
     * Replaces the Details text of one banner. The transaction is marked successful only when a
     * row matched, so an unknown bannerId ends in a rollback of an update that changed nothing.
     */
    public void updateScrollBannerDetails(int bannerId, String details) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("Details", details);

            int rowsUpdated = database.update("CTScrollBanners", values, "ID = ?",
                    new String[] {String.valueOf(bannerId)});
            if(rowsUpdated > 0)
                setTransactionSuccessful();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("DB updateScrollBannerDetails error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Saves one feed through saveFeed's insert-or-update, in saveFeed's own transaction.
     */
    public void saveMsgFeed(Feed chatfeed) {
        try{
            saveFeed(chatfeed);
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB saveMsgFeed error:", e, true);
        }
        finally {
            releaseLock();
        }
    }

    /**
     * Overwrites the server-side fields of a stored feed, found by MessageID, and forces both
     * processed flags to true. MessageType, DisplayOrder, WhenRead, IsMore and IsMainTab are not
     * written. A feed with no stored row changes nothing.
     */
    public void updateFeedRecord(Feed feed) {
        try {
            ContentValues values = new ContentValues();
            values.put("IsImportant", feed.IsImportant);
            values.put("IsFreezeUnread", feed.IsFreezeUnread);
            values.put("IsShowSingle", feed.IsShowSingle);
            values.put("IsShowNotification", feed.IsShowNotification);
            values.put("IsByCTAdmin", feed.IsByCTAdmin);
            values.put("Title", feed.Title);
            values.put("NativeTitle", feed.NativeTitle);
            values.put("IsPersonal", feed.IsPersonal);
            values.put("IsSaveLocal", feed.IsSaveLocal);
            values.put("ContentUrl", feed.ContentUrl);
            values.put("ThumbUrl", feed.ThumbUrl);
            values.put("LargePhotoUrl", feed.LargePhotoUrl);
            values.put("RelationProfileID1", feed.RelationProfileID1);
            values.put("RelationProfileID2", feed.RelationProfileID2);
            values.put("PostedByProfileID", feed.PostedByProfileID);
            values.put("MessageText", feed.MessageText);
            values.put("VideosJson", feed.VideosJson);
            values.put("NativeStreamJson", feed.NativeStreamJson);
            values.put("PhotosJson", feed.PhotosJson);
            values.put("WishID", feed.WishID);
            values.put("Command", feed.Command);
            values.put("DateTimeSent", feed.getDateTimeSentMillis());
            // With both flags forced to true, a refreshed feed no longer matches
            // getUnProcessedMessages (IsProcessed=0) or getFeedsToNotify (IsAlertProcessed=0).
            values.put("IsProcessed", true);
            values.put("IsAlertProcessed", true);
            values.put("ShareUrl", feed.ShareUrl);
            values.put("IsAutoPlay", feed.IsAutoPlay);
            values.put("IsSuggestPaid", feed.IsSuggestPaid);
            values.put("WhatsAppNo", feed.WhatsAppNo);
            values.put("IsDeleted", feed.IsDeleted);
            values.put("IsRelationLink", feed.IsRelationLink);
            values.put("XFeedPersonalTargeting", feed.XFeedPersonalTargeting);

            // updateFeed runs its own transaction, so each feed in saveMsgFeeds commits
            // separately. Errors are logged inside updateFeed and do not stop the loop.
            updateFeed(feed.MessageID, values);
        }  catch (Exception e) {
        }
    }

    /**
     * Applies any column values to one feed row. It returns true once the update statement ran,
     * even if no row has that MessageID, and false only when it threw.
     */
    public boolean updateFeed(long messageId, ContentValues updateValues) {
        try {
            beginDbTransaction();
            database.update("CTMsgFeed", updateValues, "MessageID=?", new String[]{String.valueOf(messageId)});
            setTransactionSuccessful();

            return true;
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB updateFeed error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
        return false;
    }

    /**
     * Rewrites the stored chat row found by messageId with the message's fields, including the
     * message's own MessageID, which may differ from messageId. It returns 0 on success and on
     * most failures, and 1555 when the rewrite collides with a primary key, so callers can tell
     * that case apart.
     */
    public int updateChatMessage(long messageId, ChatMessage message) {
        int errorCode = 0;
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("MessageID", message.getMessageID());
            values.put("FromProfile", message.getFromProfileID());
            values.put("ToProfile", message.getToProfileID());
            values.put("MessageTime", message.getMessageTime());
            values.put("MessageText", message.getMessageText());
            values.put("DeliveryStatus", message.getDeliveryStatus());

            // The table name comes from MirarenDatabaseHelper, as in the other chat methods that
            // use getChatMessageTableName.
            database.update(MirarenDatabaseHelper.getChatMessageTableName(), values, "MessageID=?", new String[]{String.valueOf(messageId)});
            setTransactionSuccessful();
            return 0;
        } catch (Exception e) {
            // The code is detected by searching the exception's printed trace for the number, so
            // any constraint failure whose text contains 1555 counts. Other constraint failures
            // return 0 without being logged.
            if(e instanceof SQLiteConstraintException) {
                //1555 is SQLite's primary key constraint error code
                if(Log.getStackTraceString(e).contains("1555"))
                    errorCode = 1555;
            } else if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB updateChatMessage error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
        return errorCode;
    }

    /**
     * Writes the single Config row: update when one exists, insert otherwise. updateConfig opens
     * and ends its own transaction, so only the insert branch begins one here, and the finally
     * ends it under the same condition.
     */
    public void insertConfigDetails(AppConfig configDetails) {
        Boolean DoesConfigExists = false;
        try {
            // doesConfigurationExist returns false when its query fails, so a failed check leads
            // to the insert branch.
            DoesConfigExists = doesConfigurationExist();
            if (DoesConfigExists) {
                updateConfig(configDetails);
            } else {
                beginDbTransaction();

                ContentValues values = new ContentValues();
                values.put("ApiUrl", configDetails.ApiUrl);
                values.put("V1ApiUrl", configDetails.V1ApiUrl);
                values.put("MainIndex", configDetails.Index);
                values.put("Surname", configDetails.Surname);

                values.put("AppPath", configDetails.AppPath);
                values.put("AppVersion", configDetails.AppVersion);
                values.put("ScheduleInterval", configDetails.ScheduleInterval);
                values.put("CommunityID", configDetails.CommunityID);
                values.put("messageLimitForDeletion", configDetails.messageLimitForDeletion);
                values.put("thumbnailLimitForDeletion", configDetails.thumbnailLimitForDeletion);
                values.put("VPSite", configDetails.VPSite);
                values.put("MessagePOSTUrl", configDetails.MessagePOSTUrl);

                values.put("IsVastipatrakMenu", configDetails.IsVastipatrakMenu);
                values.put("IsProfileMenu", configDetails.IsProfileMenu);
                values.put("IsGroupMenu", configDetails.IsGroupMenu);
                values.put("IsSettingMenu", configDetails.IsSettingMenu);
                values.put("IsMessagePostMenu", configDetails.IsMessagePostMenu);
                values.put("UpdateReminderDays", configDetails.UpdateReminderDays);
                values.put("IsForceUpdate", configDetails.IsForceUpdate);
                values.put("ContactNumber", configDetails.ContactNumber);
                values.put("SplashInterval", configDetails.SplashInterval);
                values.put("SplashGap", configDetails.SplashGap);
                values.put("DefaultLanguage", configDetails.DefaultLanguage);

                database.insert("Config", null, values);
                setTransactionSuccessful();
            }
        }  catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB InsertConfigDetails error:", e, true);
        } finally {
            // An exception thrown after the begin in the insert branch still reaches this end
            // call, which then rolls the insert back.
            if (!DoesConfigExists) {
                endDbTransaction();
                releaseLock();
            }
        }
    }

    /**
     * Inserts one ad slot row without checking for an existing row of the same AdType. Whether a
     * second row appears depends on the table's constraints; getAdvtByType returns the last
     * matching row its cursor reads.
     */
    public void insertAdvtDetails(AdSlotConfig f5adsRules) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("AdType", f5adsRules.adType);
            values.put("AdSlots", f5adsRules.adSlots);
            values.put("GapItems", f5adsRules.gapItems);
            values.put("AdmobAdUnitID", f5adsRules.admobAdUnitId);
            values.put("FacebookAdUnitID", f5adsRules.facebookAdUnitId);
            values.put("showAd", f5adsRules.showAd);
            values.put("AdsInterval", f5adsRules.adsInterval);
            values.put("AdmobNativeAdvancedIDLarge", f5adsRules.admobNativeAdvancedIdLarge);
            values.put("FBNativeIDInbox", f5adsRules.fbNativeIdInbox);
            values.put("FBNativeIDMessage", f5adsRules.fbNativeIdMessage);
            values.put("LastAdDisplay", f5adsRules.lastAdDisplay);

            database.insert("CTAdvtIntegration", null, values);
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB InsertAdvtDetails error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Queues photos for upload in one transaction. ImageInfo is stored as Gson JSON and read back
     * with Gson in getAllImagestoUpload, so the fields of that class define the stored format. A
     * rejected insert returns -1 and is skipped, while a thrown exception, such as from a null
     * element, rolls back the whole batch.
     */
    public void insertPhotoUploads(ArrayList<PhotoUpload> photoUploads) {
        try {
            beginDbTransaction();
            for(int i=0;i<photoUploads.size();i++) {
                PhotoUpload photoUpload = photoUploads.get(i);
                ContentValues values = new ContentValues();
                values.put("MessageRequestID", photoUpload.MessageRequestID);
                values.put("ImageUrl", photoUpload.ImageUrl);
                values.put("IsUploaded", photoUpload.IsUploaded);
                values.put("ImageInfo", new Gson().toJson(photoUpload.ctImageInfo));
                values.put("ReqType", photoUpload.reqType);
                values.put("SentWhen", photoUpload.sentWhen);

                database.insert("CTPhotoUpload", null, values);
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB InsertAllMessageImagesToUpload error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Saves chat messages one by one. Each is tagged with isRestored and, when toProfileId is
     * non-zero, given that recipient. Returns how many rows were inserted or updated. Example: two
     * new messages plus one stored message gaining its DeliveryTime give 3.
     */
    public int saveChatMessages(ArrayList<ChatMessage> messages, boolean isRestored, long toProfileId) {
        int updateOrInsertCount = 0;

        try {
            for (ChatMessage message : messages) {
                // These setters change the caller's objects as well as what is stored.
                message.setIsRestored(isRestored);
                if(toProfileId != 0)
                    message.setToProfileID(toProfileId);
                updateOrInsertCount += saveChatMessage(message);
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB saveChatMessages error:", e, true);
        } finally {
            releaseLock();
        }

        return updateOrInsertCount;
    }

    //if the message exists then update otherwise insert
    public int saveChatMessage(ChatMessage message) {
        // Returns 1 when a row was inserted, the update count when a stored row had fields filled
        // in, and 0 when the insert was rejected or an exception occurred. The lookup and the
        // write share one transaction, and exceptions are not logged.
        int updateOrInsertCount = 0;

        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            // The ID is looked up inside the transaction, so the insert-or-update choice and the
            // write see the same state. A failed lookup returns null and leads to an insert
            // attempt.
            ChatMessage dbMessage = getChatMessageById(String.valueOf(message.getMessageID()));
            long insertRecId;
            if(dbMessage == null) {
                values.put("MessageID", message.getMessageID());
                values.put("FromProfile", message.getFromProfileID());
                values.put("ToProfile", message.getToProfileID());
                values.put("MessageTime", message.getMessageTime() != null ? message.getMessageTime() : "");
                values.put("MessageText", message.getMessageText());
                values.put("IsRestored", message.getIsRestored() ? 1 : 0);
                values.put("DeliveryTime", message.getDeliveryTime());
                values.put("ReadTime", message.getReadTime());
                values.put("ReadConfirmationSent", message.getReadConfirmationSent() ? 1 : 0);
                values.put("DeliveryConfirmationSent", message.getDeliveryConfirmationSent() ? 1 : 0);
                // The checks run in this order. A message with a ReadTime is stored as READ, else
                // one with a DeliveryTime as DELIVERED, else one with a MessageTime as UNKNOWN.
                // With all three times null, DeliveryStatus keeps the column default.
                if(message.getReadTime() != null)
                    values.put("DeliveryStatus", ChatDeliveryStatus.READ.ordinal());
                else if(message.getDeliveryTime() != null)
                    values.put("DeliveryStatus", ChatDeliveryStatus.DELIVERED.ordinal());
                else if(message.getMessageTime() != null)
                    values.put("DeliveryStatus", ChatDeliveryStatus.UNKNOWN.ordinal());

                insertRecId = database.insert(MirarenDatabaseHelper.getChatMessageTableName(), null, values);
            } else {
                //fill only the fields that are still missing for a pending message
                if (dbMessage.getFromProfileID() == 0 && message.getFromProfileID() != 0)
                    values.put("FromProfile", message.getFromProfileID());
                if (dbMessage.getToProfileID() == 0 && message.getToProfileID() != 0)
                    values.put("ToProfile", message.getToProfileID());
                if (dbMessage.getMessageTime() == null && message.getMessageTime() != null)
                    values.put("MessageTime", message.getMessageTime());
                if (dbMessage.getMessageText() == null && message.getMessageText() != null)
                    values.put("MessageText", message.getMessageText());
                // DELIVERED and READ are written only when the matching time arrives for the first
                // time. If both arrive in the same call, the READ put comes second and overwrites
                // DELIVERED in values.
                if (dbMessage.getDeliveryTime() == null && message.getDeliveryTime() != null) {
                    values.put("DeliveryTime", message.getDeliveryTime());
                    values.put("DeliveryStatus", ChatDeliveryStatus.DELIVERED.ordinal());
                }
                if (dbMessage.getReadTime() == null && message.getReadTime() != null) {
                    values.put("ReadTime", message.getReadTime());
                    values.put("DeliveryStatus", ChatDeliveryStatus.READ.ordinal());
                }
                // When no field is missing, values stays empty and SQLiteDatabase.update throws
                // IllegalArgumentException for empty values. The catch swallows it, the count
                // stays 0, and the empty transaction rolls back.
                updateOrInsertCount = database.update(MirarenDatabaseHelper.getChatMessageTableName(), values, "MessageID=?", new String[]{String.valueOf(message.getMessageID())});
                // -1 here keeps the check below from replacing the update count with 1.
                insertRecId = -1;
            }

            // insert returns the new row ID or -1, so any other value means one row was added.
            if(insertRecId != -1)
                updateOrInsertCount = 1;

            setTransactionSuccessful();
        }  catch (Exception e) {
        } finally {
            endDbTransaction();
        }

        return updateOrInsertCount;
    }

    /**
     * Applies server deletion notices to the owner's chat table. Entry i marks every message
     * exchanged with fromIDs[i] before beforeTimes[i] as deleted, and sets the remove-conversation
     * flag from entry i. The three lists must be non-null and of equal length; otherwise the
     * method returns without doing anything.
     */
    public void markChatsAsDeleted(List<Long> fromIDs, List<String> beforeTimes, List<Boolean> removeConversation) {
        if (fromIDs == null || beforeTimes == null || removeConversation == null ||
                fromIDs.size() != beforeTimes.size() || fromIDs.size() != removeConversation.size()) {
            return;
        }

        try {
            long myProfileId = ProfileRepository.getInstance().getProfileId();
            // With no logged-in profile there is no table name to build, so the method returns
            // before a transaction begins. The finally still runs, and endDbTransaction absorbs
            // the IllegalStateException from ending a transaction that never started.
            if (myProfileId == 0)
                return;

            beginDbTransaction();

            for (int i = 0; i < fromIDs.size(); i++) {
                long fromId = fromIDs.get(i);
                String beforeTime = beforeTimes.get(i);
                int shouldRemoveConversation = removeConversation.get(i) ? 1 : 0;

                ContentValues values = new ContentValues();
                values.put("IsDeleted", 1);
                values.put("IsRemoveConversation", shouldRemoveConversation);

                // Rows are flagged, not removed. The table name is built from the owner's profile
                // ID rather than taken from getChatMessageTableName. MessageTime is compared with
                // beforeTime as stored values, so both need the same format for the cutoff to
                // hold.
                database.update("CTChatMessage_" + myProfileId, values,
                        "((FromProfile = ? OR ToProfile = ?) AND MessageTime < ?)",
                        new String[]{String.valueOf(fromId), String.valueOf(fromId), beforeTime});
            }

            setTransactionSuccessful();
        } catch (Exception e) {
            if (!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB markDeletedChatsFromServer error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Upserts banners with replace (INSERT OR REPLACE), so a row that conflicts on a key is
     * deleted and the new row inserted whole. The whole list shares one transaction.
     */
    public void insertOrUpdateScrollBanners(ArrayList<ScrollBanner> scrollBanners) {
        try {
            beginDbTransaction();
            for(ScrollBanner scrollBanner : scrollBanners) {
                ContentValues values = new ContentValues();
                values.put("ID", scrollBanner.id);
                values.put("LastModified", scrollBanner.lastModified);
                values.put("BannerType", scrollBanner.bannerType);
                values.put("Details", scrollBanner.details);
                values.put("SortOrder", scrollBanner.sortOrder);

                database.replace("CTScrollBanners", null, values);
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("DB insertOrUpdateScrollBanners error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Updates every stored ad row whose AdType matches, so all rows of one type get the same
     * values. A type with no row is not created; insertAdvtDetails does that.
     */
    public void updateAdvtDetails(AdSlotConfig f5adsRules) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("AdType", f5adsRules.adType);
            values.put("AdSlots", f5adsRules.adSlots);
            values.put("GapItems", f5adsRules.gapItems);
            values.put("AdmobAdUnitID", f5adsRules.admobAdUnitId);
            values.put("FacebookAdUnitID", f5adsRules.facebookAdUnitId);
            values.put("showAd", f5adsRules.showAd);
            values.put("AdsInterval", f5adsRules.adsInterval);
            values.put("AdmobNativeAdvancedIDLarge", f5adsRules.admobNativeAdvancedIdLarge);
            values.put("FBNativeIDInbox", f5adsRules.fbNativeIdInbox);
            values.put("FBNativeIDMessage", f5adsRules.fbNativeIdMessage);
            values.put("LastAdDisplay", f5adsRules.lastAdDisplay);

            database.update("CTAdvtIntegration", values, "AdType=?", new String[]{f5adsRules.adType});
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB UpdateAdvtDetails error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Sets the upload status on every queued row with this image URL. An empty sentWhen keeps the
     * stored SentWhen. A null one throws at length(), which is logged, and nothing changes.
     */
    public void updatePhotoUploadStatus(int status, String imageUrl, String sentWhen) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("ImageUploadStatus", status);
            if(sentWhen.length() > 0)
                values.put("SentWhen", sentWhen);

            database.update("CTPhotoUpload", values, "ImageUrl=?", new String[]{imageUrl});
            setTransactionSuccessful();
        }  catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB UpdateCTPhotoUploadEntry error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Sets IsUploaded to 1 for the URL, which takes those rows out of getPendingPhotoUploadCount
     * and out of getAllImagestoUpload(0).
     */
    public void markPhotoUploaded(String imageUrl) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("IsUploaded", 1);

            database.update("CTPhotoUpload", values, "ImageUrl=?", new String[]{imageUrl});
            setTransactionSuccessful();
        }  catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB UpdateCTPhotoUploadEntry error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Stores a comment for a feed under its WishID using replace, so a row that conflicts on a key
     * is replaced whole.
     */
    public void insertFeedComment(long aFeedId, String userFeedComments) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("WishID", aFeedId);
            values.put("CommentText", userFeedComments);

            database.replace("CTFeedComments", null, values);
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB insertCTFeedComment error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Changes the text of a comment already stored. With no row for that WishID nothing is stored,
     * unlike insertFeedComment.
     */
    public void updateFeedComment(long aFeedId, String userFeedComments) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("CommentText", userFeedComments);

            database.update("CTFeedComments", values, "WishID=?", new String[]{String.valueOf(aFeedId)});
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB updateCTUserFeedComment error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    //to reset display order for all feeds still without one
    public void updateFeedDisplayOrder() {
        // Places every processed, undeleted, non-More feed still at DisplayOrder 0 above the
        // current maximum. getFeedIdsToSetDisplayOrder lists the most urgent first; reversing that
        // list gives the most urgent the largest number, so DisplayOrder DESC queries show it
        // first. Example: with a maximum of 50 and IDs [A, B, C], C gets 51, B 52 and A 53, and
        // the welcome feed gets 54.
        try{
            ArrayList<Long> previousFeedIds = getFeedIdsToSetDisplayOrder();
            Collections.reverse(previousFeedIds);
            long counter = getLastDisplayOrder();
            // All renumbering, including the welcome feed's, commits or rolls back together,
            // because updateWelcomeMsgDisplayOrder runs inside this transaction.
            beginDbTransaction();
            for(int i=0;i<previousFeedIds.size();i++) {
                Long orderingID = previousFeedIds.get(i);
                ContentValues values = new ContentValues();
                values.put("DisplayOrder", ++counter);
                database.update("CTMsgFeed", values, "MessageID=?", new String[] {String.valueOf(orderingID)});
            }
            //update Display Order for CTWelcomeMsg
            updateWelcomeMsgDisplayOrder(counter + 1);
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB updateFeedDisplayOrder error:", e, true);
        } finally {
            endDbTransaction();
        }
    }

    //update Display Order for CTWelcomeMsg
    public void updateWelcomeMsgDisplayOrder(long displayOrder) {
        // Runs inside the caller's transaction and has no try of its own, so a failure here rolls
        // back the caller's renumbering too. It moves the feed titled "Welcome to " plus the
        // community name only while the member joined at most 7 days ago or the app was updated at
        // most 3 days ago.
        CTPrefManager ctPrefManager = new CTPrefManager();
        long joinedCommunityTime = (Long) ctPrefManager.getPref(0L, "communityJoinTime");
        long appUpdateTime = (Long) ctPrefManager.getPref(0L, "CTAppUpdateTime");
        // 10080 minutes is 7 days and 4320 is 3 days, and both tests must pass to skip the update.
        // A preference that was never set reads as 0, which is far past either limit. Example:
        // joined 2 days ago and updated 10 days ago means the first test fails, so the welcome
        // feed still moves.
        if (AppUtils.minutesBetween(joinedCommunityTime, System.currentTimeMillis()) > 10080L && AppUtils.minutesBetween(appUpdateTime, System.currentTimeMillis()) > 4320L) {
            return;
        }

        ContentValues updateValues = new ContentValues();
        updateValues.put("DisplayOrder", displayOrder);
        // Matched on the exact title text, so a different community name or wording matches no row
        // and nothing moves.
        database.update("CTMsgFeed", updateValues, "Title=?", new String[] {"Welcome to " + VVPollApp.getCommName()});
    }

    /**
     * Gives each listed feed, in list order, the next DisplayOrder above the current maximum, so
     * the last feed in the list is read back first. Example: with a maximum of 40, feeds [X, Y]
     * become X 41 and Y 42. IDs with no stored row are skipped by the update.
     */
    public void updateFeedDisplayOrderMoreTag(ArrayList<Feed> CTMsgFeedsList) {
        try{
            ArrayList<Long> recentAlteredIDs = new ArrayList<>();
            for (Feed f : CTMsgFeedsList)
                recentAlteredIDs.add(f.MessageID);

            if(recentAlteredIDs.size() == 0)
                return;

            long lastDisplayOrder = getLastDisplayOrder();
            beginDbTransaction();
            for(Long orderID : recentAlteredIDs) {
                ContentValues values = new ContentValues();
                values.put("DisplayOrder", ++lastDisplayOrder);
                database.update("CTMsgFeed", values, "MessageID=?", new String[] {String.valueOf(orderID)});
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB updateFeedDisplayOrderMoreTag error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Deletes non-personal feeds sent more than 365 days ago, leaving out those the given profile
     * posted when myProfileId is positive. Among the old rows, only important own-community feeds
     * of type Death, New Born, New Marriage, Engagement or Matrimony are kept. Everything else
     * found is deleted in one statement.
     */
    @SuppressLint("Range")
    public void cleanUpMessageRecordsAdv(long myProfileId) {
        Cursor CTFeeds = null;
        ArrayList<Long> CTFeedsToDeleteList = new ArrayList<Long>();
        // 31536000000 ms is 365 days of 86400000 ms.
        long oldRecordsEndDate = System.currentTimeMillis() - 31536000000L;

        try {
            String[] CTFeedsAvlColumns = {"MessageID", "PostedByProfileID", "XFeedPersonalTargeting", "RelationProfileID1", "IsByCTAdmin", "MessageType", "IsImportant"};
            String query = "DateTimeSent<? AND IsPersonal=?";

            if (myProfileId > 0) {
                //all non-personal feeds except member's own
                query = query + " AND PostedByProfileID<>" + myProfileId;
            }

            CTFeeds = database.query("CTMsgFeed", CTFeedsAvlColumns, query, new String[]{Long.toString(oldRecordsEndDate), Integer.toString(0)}, null, null, null);
            if (CTFeeds != null && CTFeeds.getCount() > 0) {
                CTFeeds.moveToFirst();
                while (!CTFeeds.isAfterLast()) {
                    Feed aMsgFeed = new Feed();
                    aMsgFeed.MessageID = CTFeeds.getLong(CTFeeds.getColumnIndex("MessageID"));
                    aMsgFeed.PostedByProfileID = CTFeeds.getLong(CTFeeds.getColumnIndex("PostedByProfileID"));
                    aMsgFeed.XFeedPersonalTargeting = CTFeeds.getString(CTFeeds.getColumnIndex("XFeedPersonalTargeting"));
                    aMsgFeed.RelationProfileID1 = CTFeeds.getLong(CTFeeds.getColumnIndex("RelationProfileID1"));
                    aMsgFeed.IsByCTAdmin = CTFeeds.getInt(CTFeeds.getColumnIndex("IsByCTAdmin")) == 1;
                    aMsgFeed.MessageType = CTFeeds.getString(CTFeeds.getColumnIndex("MessageType"));
                    aMsgFeed.IsImportant = CTFeeds.getInt(CTFeeds.getColumnIndex("IsImportant")) == 1;

                    // isOtherCommunityFeed is tested only for important feeds; an unimportant feed
                    // goes straight to the delete list. A null MessageType throws here, which ends
                    // the pass before anything is deleted.
                    if(aMsgFeed.IsImportant && !FeedApi.isOtherCommunityFeed(aMsgFeed)) {
                        if(aMsgFeed.IsImportant && !aMsgFeed.MessageType.equalsIgnoreCase("Death") && !aMsgFeed.MessageType.equalsIgnoreCase("New Born")
                                && !aMsgFeed.MessageType.equalsIgnoreCase("New Marriage")
                                && !aMsgFeed.MessageType.equalsIgnoreCase("Engagement")
                                && !aMsgFeed.MessageType.equalsIgnoreCase("Matrimony"))
                        {
                            CTFeedsToDeleteList.add(aMsgFeed.MessageID);
                        }
                    }
                    else {
                        CTFeedsToDeleteList.add(aMsgFeed.MessageID);
                    }

                    CTFeeds.moveToNext();
                }
            }

            if(CTFeeds != null)
                CTFeeds.close();

            if(CTFeedsToDeleteList.size() > 0) {
                beginDbTransaction();
                // The IDs go into one IN list built by joinIds. The list is non-empty at this
                // point, so the SQL never has an empty IN.
                database.delete("CTMsgFeed", "MessageID in (" + joinIds(CTFeedsToDeleteList) + ")", null);
                setTransactionSuccessful();
            }
        }
        catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB cleanUpMessageRecordsAdv error:", e, true);
        }
        finally{
            if (CTFeeds != null) {
                CTFeeds.close();
            }
            // Ends the transaction under the same test that began it. If an exception came after
            // IDs were collected but before the begin, this call finds no transaction, and
            // endDbTransaction absorbs that.
            if(CTFeedsToDeleteList.size() > 0)
                endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Marks every unread feed sent more than 24 hours ago (86400000 ms) as read, stamping the
     * current time as WhenRead. Because the shared WHERE tests WhenRead=0, feeds already read keep
     * their time.
     */
    public void markFeedAsReadOlderThanADay() {
        try {
            beginDbTransaction();

            long startDate = System.currentTimeMillis() - 86400000L;
            ContentValues updateValues = new ContentValues();
            updateValues.put("WhenRead", System.currentTimeMillis());
            database.update("CTMsgFeed", updateValues, "DateTimeSent<? AND WhenRead=?", new String[]{Long.toString(startDate), Integer.toString(0)});
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB markFeedAsReadOlderThanADay error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Empties the upload queue, uploaded rows and pending rows alike.
     */
    public void deletePhotoUploads() {
        try {
            beginDbTransaction();

            database.delete("CTPhotoUpload", null, null);
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB DeleteCTPhotoUploadEntry error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Counts queued photos not yet uploaded. It returns 0 on error as well as when nothing is
     * pending.
     */
    public int getPendingPhotoUploadCount() {
        try {
            return (int) DatabaseUtils.longForQuery(database,
                    "SELECT COUNT(MessageRequestID) AS RCount FROM CTPhotoUpload WHERE IsUploaded='0'", null);
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB getCTPhotoUploadCount error:", e, true);
        } finally {
            releaseLock();
        }
        return 0;
    }

    /**
     * Chat messages not deleted whose DeliveryStatus is the given one, from chatProfileId (0 means
     * from anyone). An empty list when nothing matches or the query fails.
     */
    public ArrayList<ChatMessage> getChatMessagesByStatus(long chatProfileId, String deliveryStatus) {
        ArrayList<ChatMessage> chats = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection = "IsDeleted=? AND DeliveryStatus=?";
            ArrayList<String> paramsList = new ArrayList<>();
            paramsList.add(Integer.toString(0));
            paramsList.add(deliveryStatus);
            if (chatProfileId != 0) {
                selection += " AND FromProfile=?";
                paramsList.add(String.valueOf(chatProfileId));
            }
            cursor = database.query(MirarenDatabaseHelper.getChatMessageTableName(), null,
                    selection, paramsList.toArray(new String[0]), null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    chats.add(readChatMessage(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB getChatMessagesByStatus error:", e, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }
        return chats;
    }

    /**
     * Marks the stored feed as a "more" feed (IsMore), one the server lists under MoreFeedID.
     */
    public void updateMoreFeed(long moreFeedId) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("IsMore", 1);
            database.update("CTMsgFeed", values, "MessageID=?", new String[]{String.valueOf(moreFeedId)});
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB updateMoreFeed error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Adds or removes a profile in the blocked table. Returns true whenever no exception occurred;
     * a rejected block insert returns -1 without throwing, so re-blocking a profile that is
     * already blocked still reports true.
     */
    public boolean blockUnblockChat(long profileId, boolean block) {
        try {
            beginDbTransaction();

            if(block) {
                ContentValues values = new ContentValues();
                values.put("ProfileID", profileId);
                values.put("WhenBlocked", System.currentTimeMillis());

                database.insert(MirarenDatabaseHelper.getBlockedTableName(), null, values);
            } else {
                database.delete(MirarenDatabaseHelper.getBlockedTableName(), "ProfileID=?", new String[]{String.valueOf(profileId)});
            }
            setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB blockUnblockChat error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
        return false;
    }

    /**
     * Returns the stored chat with this ID, or null when none exists or the query fails. With a
     * limit of 1 and MessageTime DESC ordering, the loop reads at most one row.
     */
    public ChatMessage getChatMessageById(String messageId) {
        Cursor cursor = null;
        ChatMessage chatMessage = null;
        try {
            cursor = database.query(MirarenDatabaseHelper.getChatMessageTableName(), null,
                    "MessageID=?", new String[]{messageId}, null, null, "MessageTime DESC",
                    "1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    chatMessage = readChatMessage(cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB getChatMessageByColumn error:", e, true);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return chatMessage;
    }

    /**
     * Collects messages sent to the logged-in profile that still owe a confirmation. With
     * retentionType "D" only an unsent delivery confirmation counts; otherwise an unsent delivery
     * or read confirmation does. Deleted and restored messages are left out, and a non-zero
     * fromProfileId limits the sender. Returns null when no member is logged in.
     */
    public ArrayList<ChatMessage> getNonSentDeliveredChats(long fromProfileId, String retentionType) {
        if(!AppUtils.isMemberLoggedIn())
            return null;

        ArrayList<ChatMessage> chats = new ArrayList<>();
        boolean recallOnError;
        do {
            recallOnError = false;
            Cursor cursor = null;
            try {
                long toProfileId = ProfileRepository.getInstance().getProfileId();

                String selection;
                ArrayList<String> paramsList = new ArrayList<>();
                // A null retentionType throws here; the general catch logs it and the empty list
                // is returned.
                if (retentionType.equals("D")) {
                    selection = "IsDeleted = ? AND DeliveryConfirmationSent=? and IsRestored=? and ToProfile=?";
                    paramsList.add(Integer.toString(0));//not deleted
                    paramsList.add(Integer.toString(0));//delivery not sent
                    paramsList.add(Integer.toString(0));//not restored msgs
                    paramsList.add(String.valueOf(toProfileId));
                } else {
                    selection = "IsDeleted = ? AND (DeliveryConfirmationSent=? OR ReadConfirmationSent=?) and IsRestored=? and ToProfile=?";
                    paramsList.add(Integer.toString(0));//not deleted
                    paramsList.add(Integer.toString(0));//delivery not sent
                    paramsList.add(Integer.toString(0));//read not sent
                    paramsList.add(Integer.toString(0));//not restored msgs
                    paramsList.add(String.valueOf(toProfileId));
                }

                if (fromProfileId != 0) {
                    selection += " and FromProfile=?";
                    paramsList.add(String.valueOf(fromProfileId));
                }

                String[] params = paramsList.toArray(new String[0]);
                cursor = database.query(MirarenDatabaseHelper.getChatMessageTableName(), null,
                        selection, params, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            chats.add(readChatMessage(cursor));
                        } while (cursor.moveToNext());
                    }
                }
            } catch (SQLiteException se) {
                // On a missing chat table the tables are created and the whole query runs again,
                // repeating while creation reports success. When creation reports false the loop
                // ends, and the list is still empty because the query failed before any row was
                // added.
                if (Log.getStackTraceString(se).contains("no such table")) {
                    recallOnError = createChatTables();
                } else {
                    ActivityLogger.logErrorReport("DB getNonSentDeliveredChats error:", se, true);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("DB getNonSentDeliveredChats error:", e, true);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                releaseLock();
            }
        } while (recallOnError);

        return chats;
    }

    /**
     * Creates the chat tables through MirarenDatabaseHelper inside a transaction and returns what
     * the helper reports, or false when it threw.
     */
    public boolean createChatTables() {
        try {
            beginDbTransaction();

            boolean queryExecuted;
            queryExecuted = MirarenDatabaseHelper.createChatTables(database);

            setTransactionSuccessful();
            return queryExecuted;
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB createChatTables error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
        return false;
    }

    /**
     * Stamps ReadTime with the current millis and marks the read confirmation as sent, so
     * getUnreadChatsCount stops counting the message. Returns true when the update ran, even for
     * an unknown ID.
     */
    public boolean markChatMessageAsRead(long chatMessageId) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("ReadTime", System.currentTimeMillis());
            values.put("ReadConfirmationSent", 1);

            database.update(MirarenDatabaseHelper.getChatMessageTableName(), values, "MessageID=?", new String[]{String.valueOf(chatMessageId)});
            setTransactionSuccessful();
            return true;
        }  catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB markChatMessageAsRead error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
        return false;
    }

    /**
     * A duration of 0 unmutes by deleting the profile's row. Any other value mutes: the row is
     * inserted, or, when the insert is rejected, the stored row is updated with the new values.
     */
    public boolean muteUnMuteChat(long profileID, long muteDuration) {
        try {
            beginDbTransaction();

            if(muteDuration == 0) {
                database.delete(MirarenDatabaseHelper.getMutedNotificationTableName(), "ProfileID=?", new String[]{String.valueOf(profileID)});
            } else {
                ContentValues values = new ContentValues();
                values.put("ProfileID", profileID);
                values.put("WhenMuted", System.currentTimeMillis());
                values.put("MuteDuration", muteDuration);

                long result = database.insert(MirarenDatabaseHelper.getMutedNotificationTableName(), null, values);
                if(result == -1) {
                    // The update rewrites WhenMuted as well, so muting again restarts the period
                    // from now.
                    database.update(MirarenDatabaseHelper.getMutedNotificationTableName(), values, "ProfileID=?",
                            new String[]{String.valueOf(profileID)});
                }
            }
            setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB muteUnMuteChat error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
        return false;
    }

    /**
     * Reads the Config row into a new AppConfig and never returns null. With several rows the last
     * one read wins; with none, or on error, the object keeps its default field values.
     */
    @SuppressLint("Range")
    public AppConfig getConfigDetails() {
        AppConfig configDetails = new AppConfig();
        Cursor cursor = null;

        try {
            String projectionArray[] = new String[]{"ApiUrl", "V1ApiUrl", "MainIndex", "Surname", "AppPath", "AppVersion", "ScheduleInterval", "CommunityID", "messageLimitForDeletion", "thumbnailLimitForDeletion", "VPSite", "MessagePOSTUrl"
                    , "IsVastipatrakMenu", "IsProfileMenu", "IsGroupMenu", "IsSettingMenu", "IsMessagePostMenu", "UpdateReminderDays", "IsForceUpdate", "ContactNumber",
                    "SplashInterval", "SplashGap", "DefaultLanguage"};
            // The MainIndex column fills the Index field; the other columns map to fields of the
            // same name.
            cursor = database.query("Config", projectionArray, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    configDetails.ApiUrl = cursor.getString(cursor.getColumnIndex("ApiUrl"));
                    configDetails.V1ApiUrl = cursor.getString(cursor.getColumnIndex("V1ApiUrl"));
                    configDetails.Index = cursor.getString(cursor.getColumnIndex("MainIndex"));
                    configDetails.Surname = cursor.getString(cursor.getColumnIndex("Surname"));
                    configDetails.AppPath = cursor.getString(cursor.getColumnIndex("AppPath"));
                    configDetails.AppVersion = cursor.getString(cursor.getColumnIndex("AppVersion"));
                    configDetails.ScheduleInterval = cursor.getString(cursor.getColumnIndex("ScheduleInterval"));
                    configDetails.CommunityID = cursor.getInt(cursor.getColumnIndex("CommunityID"));
                    configDetails.messageLimitForDeletion = cursor.getInt(cursor.getColumnIndex("messageLimitForDeletion"));
                    configDetails.thumbnailLimitForDeletion = cursor.getInt(cursor.getColumnIndex("thumbnailLimitForDeletion"));
                    configDetails.VPSite = cursor.getString(cursor.getColumnIndex("VPSite"));
                    configDetails.MessagePOSTUrl = cursor.getString(cursor.getColumnIndex("MessagePOSTUrl"));
                    configDetails.IsVastipatrakMenu = cursor.getInt(cursor.getColumnIndex("IsVastipatrakMenu"));
                    configDetails.IsProfileMenu = cursor.getInt(cursor.getColumnIndex("IsProfileMenu"));
                    configDetails.IsGroupMenu = cursor.getInt(cursor.getColumnIndex("IsGroupMenu"));
                    configDetails.IsSettingMenu = cursor.getInt(cursor.getColumnIndex("IsSettingMenu"));
                    configDetails.IsMessagePostMenu = cursor.getInt(cursor.getColumnIndex("IsMessagePostMenu"));
                    configDetails.UpdateReminderDays = cursor.getString(cursor.getColumnIndex("UpdateReminderDays"));
                    configDetails.IsForceUpdate = cursor.getInt(cursor.getColumnIndex("IsForceUpdate"));
                    configDetails.ContactNumber = cursor.getString(cursor.getColumnIndex("ContactNumber"));
                    configDetails.SplashInterval = cursor.getInt(cursor.getColumnIndex("SplashInterval"));
                    configDetails.SplashGap = cursor.getInt(cursor.getColumnIndex("SplashGap"));
                    configDetails.DefaultLanguage = cursor.getString(cursor.getColumnIndex("DefaultLanguage"));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB getConfigDetails error:", e, false);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock();
        }
        return configDetails;
    }

    /**
     * True when the Config table has at least one row. False when it is empty or the query fails.
     */
    public Boolean doesConfigurationExist() {
        Boolean configExists = false;
        Cursor cursor = null;

        try {
            cursor = database.query("Config", new String[]{"MainIndex"}, null, null, null, null, null);
            configExists = cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB DoesConfigurationAlreadyExists error:", e, true);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock();
        }
        return configExists;
    }

    /**
     * True when the Profiles table has at least one row. False when it is empty or the query
     * fails.
     */
    public Boolean doesProfileExist() {
        Boolean profileExists = false;
        Cursor cursor = null;

        try {
            cursor = database.query("Profiles", new String[]{"ProfileID"}, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0)
                profileExists = true;
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB DoesProfileAlreadyExists error:", e, true);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock();
        }
        return profileExists;
    }

    /**
     * Loads the Profiles row into a new ProfileInfo, the last row winning if there are several. An
     * empty table or a failure returns the defaults, never null. The Area column fills Suburb.
     */
    @SuppressLint("Range")
    public ProfileInfo getProfile() {
        ProfileInfo profile = new ProfileInfo();
        Cursor cursor = null;

        try {
            String projectionArray[] = new String[]{"ClientID", "ProfileID", "ServerID", "Name", "Village", "RelativeProfileIDs", "OldMsgChecked", "TableCleanUpCheck", "ConfigUpdateCheck",
                    "TagsUpdateCheck", "RelativesProfilesCheck", "ProfilesUpdateCheck", "CleanUpStartTime", "AppUpdateCheck", "LastAdvtDisplay", "CurrentAppVersion", "VPLanguage", "ImageURL", "Gender",
                    "MaritalStatus", "Area"};
            cursor = database.query("Profiles", projectionArray, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    profile.ClientID = cursor.getLong(cursor.getColumnIndex("ClientID"));
                    profile.ProfileID = cursor.getLong(cursor.getColumnIndex("ProfileID"));
                    profile.ServerID = cursor.getLong(cursor.getColumnIndex("ServerID"));
                    profile.Name = cursor.getString(cursor.getColumnIndex("Name"));
                    profile.Village = cursor.getString(cursor.getColumnIndex("Village"));
                    profile.Suburb = cursor.getString(cursor.getColumnIndex("Area"));
                    profile.RelativeProfileIDs = cursor.getString(cursor.getColumnIndex("RelativeProfileIDs"));
                    profile.OldMsgChecked = cursor.getLong(cursor.getColumnIndex("OldMsgChecked"));
                    profile.TableCleanUpCheck = cursor.getLong(cursor.getColumnIndex("TableCleanUpCheck"));
                    profile.ConfigUpdateCheck = cursor.getLong(cursor.getColumnIndex("ConfigUpdateCheck"));
                    profile.TagsUpdateCheck = cursor.getLong(cursor.getColumnIndex("TagsUpdateCheck"));
                    profile.RelativesProfilesCheck = cursor.getLong(cursor.getColumnIndex("RelativesProfilesCheck"));
                    profile.ProfilesUpdateCheck = cursor.getLong(cursor.getColumnIndex("ProfilesUpdateCheck"));
                    profile.CleanUpStartTime = cursor.getLong(cursor.getColumnIndex("CleanUpStartTime"));
                    profile.AppUpdateCheck = cursor.getLong(cursor.getColumnIndex("AppUpdateCheck"));
                    profile.LastAdvtDisplay = cursor.getLong(cursor.getColumnIndex("LastAdvtDisplay"));
                    profile.CurrentAppVersion = cursor.getDouble(cursor.getColumnIndex("CurrentAppVersion"));
                    profile.VPLanguage = cursor.getString(cursor.getColumnIndex("VPLanguage"));
                    profile.ImageURL = cursor.getString(cursor.getColumnIndex("ImageURL"));
                    profile.Gender = cursor.getString(cursor.getColumnIndex("Gender"));
                    profile.MaritalStatus = cursor.getString(cursor.getColumnIndex("MaritalStatus"));

                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB getProfile error:", e, true);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock();
        }

        return profile;
    }

    /**
     * Returns every banner ordered by SortOrder, or an empty list on failure. Note that the
     * constructor takes sortOrder second, before lastModified.
     */
    public ArrayList<ScrollBanner> getAllScrollBanners() {
        ArrayList<ScrollBanner> scrollBanners = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = database.query("CTScrollBanners", null, null, null, null, null, "SortOrder ASC");

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    int banner_id = cursor.getInt(cursor.getColumnIndex("ID"));
                    String lastModified = cursor.getString(cursor.getColumnIndex("LastModified"));
                    String bannerType = cursor.getString(cursor.getColumnIndex("BannerType"));
                    String details = cursor.getString(cursor.getColumnIndex("Details"));
                    int showOrder = cursor.getInt(cursor.getColumnIndex("SortOrder"));

                    scrollBanners.add(new ScrollBanner(banner_id, showOrder, lastModified, bannerType, details));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("DB getAllScrollBanners error:", e, true);
        } finally {
            if (cursor != null) cursor.close();
            releaseLock();
        }

        return scrollBanners;
    }

    /**
     * Returns the banner's Details text. Null when no banner has that ID or the query fails.
     */
    public String getScrollBannerDetails(int bannerId) {
        Cursor cursor = null;
        String details = null;

        try {
            cursor = database.query("CTScrollBanners",
                    new String[]{"Details"},
                    "ID = ?",
                    new String[]{String.valueOf(bannerId)},
                    null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                details = cursor.getString(cursor.getColumnIndex("Details"));
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("DB getScrollBannerDetails error:", e, true);
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock();
        }

        return details;
    }

    /**
     * Maps one full CTMsgFeed row onto a new Feed. The cursor must carry every column read here:
     * getColumnIndex returns -1 for an absent column and the getter then throws. That is why
     * callers that project only a few columns build Feed objects by hand. Flags are stored as
     * integers and read as true only for exactly 1.
     */
    @SuppressLint("Range")
    public static Feed readFeed(Cursor cursor) {
        Feed aMsgFeed = new Feed();
        aMsgFeed.MessageID = cursor.getLong(cursor.getColumnIndex("MessageID"));
        aMsgFeed.IsImportant = (cursor.getInt(cursor.getColumnIndex("IsImportant")) == 1);
        aMsgFeed.IsFreezeUnread = (cursor.getInt(cursor.getColumnIndex("IsFreezeUnread")) == 1);
        aMsgFeed.IsShowSingle = (cursor.getInt(cursor.getColumnIndex("IsShowSingle")) == 1);
        aMsgFeed.IsShowNotification = (cursor.getInt(cursor.getColumnIndex("IsShowNotification")) == 1);
        aMsgFeed.IsByCTAdmin = cursor.getInt(cursor.getColumnIndex("IsByCTAdmin")) == 1;
        aMsgFeed.Title = cursor.getString(cursor.getColumnIndex("Title"));
        aMsgFeed.NativeTitle = cursor.getString(cursor.getColumnIndex("NativeTitle"));
        aMsgFeed.IsPersonal = cursor.getInt(cursor.getColumnIndex("IsPersonal")) == 1;
        aMsgFeed.IsSaveLocal = cursor.getInt(cursor.getColumnIndex("IsSaveLocal")) == 1;
        aMsgFeed.ContentUrl = cursor.getString(cursor.getColumnIndex("ContentUrl"));
        aMsgFeed.ThumbUrl = cursor.getString(cursor.getColumnIndex("ThumbUrl"));
        aMsgFeed.LargePhotoUrl = cursor.getString(cursor.getColumnIndex("LargePhotoUrl"));
        aMsgFeed.RelationProfileID1 = cursor.getLong(cursor.getColumnIndex("RelationProfileID1"));
        aMsgFeed.RelationProfileID2 = cursor.getLong(cursor.getColumnIndex("RelationProfileID2"));
        aMsgFeed.PostedByProfileID = cursor.getLong(cursor.getColumnIndex("PostedByProfileID"));
        aMsgFeed.MessageType = cursor.getString(cursor.getColumnIndex("MessageType"));
        aMsgFeed.MessageText = cursor.getString(cursor.getColumnIndex("MessageText"));
        aMsgFeed.VideosJson = cursor.getString(cursor.getColumnIndex("VideosJson"));
        aMsgFeed.NativeStreamJson = cursor.getString(cursor.getColumnIndex("NativeStreamJson"));
        aMsgFeed.PhotosJson = cursor.getString(cursor.getColumnIndex("PhotosJson"));
        aMsgFeed.WishID = cursor.getLong(cursor.getColumnIndex("WishID"));
        aMsgFeed.Command = cursor.getString(cursor.getColumnIndex("Command"));
        // DateTimeSent is stored as epoch millis, which is what getDateTimeSentMillis supplies on
        // write.
        aMsgFeed.DateTimeSent = new Date(cursor.getLong(cursor.getColumnIndex("DateTimeSent")));
        aMsgFeed.IsProcessed = cursor.getInt(cursor.getColumnIndex("IsProcessed")) == 1;
        aMsgFeed.IsAlertProcessed = cursor.getInt(cursor.getColumnIndex("IsAlertProcessed")) == 1;
        aMsgFeed.WhenRead = cursor.getLong(cursor.getColumnIndex("WhenRead"));
        aMsgFeed.IsDeleted = cursor.getInt(cursor.getColumnIndex("IsDeleted")) == 1;
        aMsgFeed.DisplayOrder = cursor.getLong(cursor.getColumnIndex("DisplayOrder"));
        aMsgFeed.ShareUrl = cursor.getString(cursor.getColumnIndex("ShareUrl"));
        aMsgFeed.IsAutoPlay = cursor.getInt(cursor.getColumnIndex("IsAutoPlay")) == 1;
        aMsgFeed.IsSuggestPaid = cursor.getInt(cursor.getColumnIndex("IsSuggestPaid")) == 1;
        aMsgFeed.WhatsAppNo = cursor.getString(cursor.getColumnIndex("WhatsAppNo"));
        aMsgFeed.IsRelationLink = cursor.getInt(cursor.getColumnIndex("IsRelationLink")) == 1;
        aMsgFeed.XFeedPersonalTargeting = cursor.getString(cursor.getColumnIndex("XFeedPersonalTargeting"));
        aMsgFeed.IsMore = cursor.getInt(cursor.getColumnIndex("IsMore")) == 1;
        aMsgFeed.IsMainTab = cursor.getInt(cursor.getColumnIndex("IsMainTab")) == 1;
        return aMsgFeed;
    }

    /**
     * Maps one chat row onto a new ChatMessage; every column read here must be present. A restored
     * message reports UNKNOWN whatever DeliveryStatus is stored.
     */
    @SuppressLint("Range")
    public static ChatMessage readChatMessage(Cursor cursor) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageID(cursor.getLong(cursor.getColumnIndex("MessageID")));
        chatMessage.setFromProfileID(cursor.getLong(cursor.getColumnIndex("FromProfile")));
        chatMessage.setToProfileID(cursor.getLong(cursor.getColumnIndex("ToProfile")));
        chatMessage.setMessageTime(cursor.getString(cursor.getColumnIndex("MessageTime")));
        chatMessage.setMessageText(cursor.getString(cursor.getColumnIndex("MessageText")));
        chatMessage.setDeliveryTime(cursor.getString(cursor.getColumnIndex("DeliveryTime")));
        chatMessage.setReadTime(cursor.getString(cursor.getColumnIndex("ReadTime")));
        chatMessage.setDeliveryConfirmationSent(cursor.getInt(cursor.getColumnIndex("DeliveryConfirmationSent")) == 1);
        chatMessage.setReadConfirmationSent(cursor.getInt(cursor.getColumnIndex("ReadConfirmationSent")) == 1);
        chatMessage.setIsRestored((cursor.getInt(cursor.getColumnIndex("IsRestored"))== 1));
        if(chatMessage.getIsRestored()) {
            chatMessage.setDeliveryStatus(ChatDeliveryStatus.UNKNOWN.ordinal());
            return chatMessage;
        }
        chatMessage.setDeliveryStatus(cursor.getInt(cursor.getColumnIndex("DeliveryStatus")));
        return chatMessage;
    }

    /**
     * Inserts each blocked profile in one transaction and returns how many rows were actually
     * added. Inserts that return -1 are not counted.
     */
    public int saveBlockProfiles(ArrayList<Long> blockedProfiles) {
        int recsInserted = 0;
        try {
            beginDbTransaction();

            for(Long blockedProfileId : blockedProfiles) {
                ContentValues values = new ContentValues();
                values.put("ProfileID", blockedProfileId);
                values.put("WhenBlocked", System.currentTimeMillis());
                // A per-row exception is dropped, so the remaining IDs are still tried and that
                // row is not counted.
                try {
                    if (database.insert(MirarenDatabaseHelper.getBlockedTableName(), null, values) != -1)
                        recsInserted++;
                } catch (Exception e) {}
            }

            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB saveBlockProfiles error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
        return recsInserted;
    }

    /**
     * Counts distinct senders with unread messages, not the messages themselves: the query groups
     * by FromProfile and each group adds one. Example: three unread from one profile and one from
     * another give 2. Unread means not deleted, read confirmation not sent, not restored, and sent
     * to myProfileId. Returns 0 when no member is logged in.
     */
    public int getUnreadChatsCount(long myProfileId) {
        if(!AppUtils.isMemberLoggedIn())
            return 0;

        int unreadChatsCount = 0;
        boolean recallOnError;
        do {
            recallOnError = false;
            Cursor cursor = null;
            try {
                String getUnreadChatsCountQuery = "SELECT COUNT(MessageID) AS RCount, FromProfile FROM " + MirarenDatabaseHelper.getChatMessageTableName() +
                        " WHERE IsDeleted = ? AND ReadConfirmationSent=? AND IsRestored=? AND ToProfile=? GROUP BY FromProfile";
                cursor = database.rawQuery(getUnreadChatsCountQuery, new String[]{"0", "0", "0", String.valueOf(myProfileId)});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        unreadChatsCount++;
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                if (Log.getStackTraceString(e).contains("no such table")) {
                    recallOnError = createChatTables();
                } else {
                    ActivityLogger.logErrorReport("DB getUnreadChatsCount error:", e, true);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("DB getUnreadChatsCount error:", e, true);
            } finally {
                if (cursor != null)
                    cursor.close();
                releaseLock();
            }
        } while (recallOnError);

        return unreadChatsCount;
    }

    /**
     * Turns IDs into a comma list for SQL IN clauses: [5, 7, 9] becomes "5,7,9" once the trailing
     * comma is cut. An empty list gives an empty string, so callers check the size first.
     */
    public static String joinIds(ArrayList<Long> beDeletedRecords) {
        char separator = ',';
        StringBuilder commaSeperatedIdList = new StringBuilder("");
        for (Long id : beDeletedRecords) {
            commaSeperatedIdList.append(id).append(separator);
        }

        String result = commaSeperatedIdList.toString();
        if (result.length() > 0)
            result = result.substring(0, result.length() - 1);

        return result;
    }

    /**
     * Highest DisplayOrder in the feed table, or 0 when the table is empty or the query fails. The
     * ordering methods number new feeds from this value plus one.
     */
    @SuppressLint("Range")
    public long getLastDisplayOrder() {
        long displayOrderID = 0;
        Cursor msgListCursor = null;
        try{
            msgListCursor = database.query("CTMsgFeed", new String[] {"DisplayOrder"}, null, null, null, null, "DisplayOrder DESC", "1");
            if (msgListCursor != null && msgListCursor.getCount() > 0) {
                msgListCursor.moveToFirst();
                while (!msgListCursor.isAfterLast()) {
                    displayOrderID = msgListCursor.getLong(msgListCursor.getColumnIndex("DisplayOrder"));
                    msgListCursor.moveToNext();
                }
            }
        }
        catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB getLastDisplayOrderID error:", e, true);
        }
        finally{
            if(msgListCursor != null)
                msgListCursor.close();
        }
        return displayOrderID;
    }

    /**
     * Checks for a feed with this exact title. The result starts as true and keeps that value if
     * the query throws, so a failure reads as existing.
     */
    public Boolean doesFeedExist(String feedTitle) {
        Boolean recordExist = true;
        Cursor cursor = null;
        try {
            cursor = database.query("CTMsgFeed",
                    new String[]{"Title"}, "Title=?",
                    new String[]{feedTitle}, null, null, null, "1");
            recordExist = cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB doesFeedExists error:", e, true);
        } finally {
            if (cursor != null)
                cursor.close();
            releaseLock();
        }
        return recordExist;
    }

    /**
     * Answers whether getCTFeeds would find at least one feed, read or unread. It applies the same
     * filters without paging and stops at the first match.
     */
    @SuppressLint("Range")
    public boolean otherCommFeedsExist() {
        boolean otherCommsFeedsExists = false;
        Cursor CTFeedCursor = null;
        try {
            String[] CTFeeds1Avlcolumns = {"MessageID", "PostedByProfileID", "XFeedPersonalTargeting", "RelationProfileID1", "IsByCTAdmin", "IsMore", "DateTimeSent", "IsMainTab", "MessageType"};

            CTFeedCursor = database.query("CTMsgFeed", CTFeeds1Avlcolumns,
                    "IsDeleted=? AND IsProcessed=?",
                    new String[]{Integer.toString(0), Integer.toString(1)}, null, null, "DisplayOrder DESC,DateTimeSent DESC");

            if (CTFeedCursor != null && CTFeedCursor.moveToFirst()) {
                String blockedProfiles = VVPollApp.getBlockedProfiles();
                do {
                    Feed aMsgFeed = new Feed();
                    aMsgFeed.MessageID = CTFeedCursor.getLong(CTFeedCursor.getColumnIndex("MessageID"));
                    aMsgFeed.IsByCTAdmin = CTFeedCursor.getInt(CTFeedCursor.getColumnIndex("IsByCTAdmin")) == 1;
                    aMsgFeed.RelationProfileID1 = CTFeedCursor.getLong(CTFeedCursor.getColumnIndex("RelationProfileID1"));
                    aMsgFeed.XFeedPersonalTargeting = CTFeedCursor.getString(CTFeedCursor.getColumnIndex("XFeedPersonalTargeting"));
                    aMsgFeed.PostedByProfileID = CTFeedCursor.getLong(CTFeedCursor.getColumnIndex("PostedByProfileID"));
                    aMsgFeed.IsMore = CTFeedCursor.getInt(CTFeedCursor.getColumnIndex("IsMore")) == 1;
                    CTFeedCursor.getLong(CTFeedCursor.getColumnIndex("DateTimeSent"));
                    aMsgFeed.IsMainTab = (CTFeedCursor.getInt(CTFeedCursor.getColumnIndex("IsMainTab")) == 1);
                    aMsgFeed.MessageType = (CTFeedCursor.getString(CTFeedCursor.getColumnIndex("MessageType")));

                    if (!aMsgFeed.IsMainTab && !aMsgFeed.IsMore
                            && (FeedApi.isOtherCommunityFeed(aMsgFeed) || aMsgFeed.MessageType.equalsIgnoreCase("News"))) {
                        // Blocked IDs are matched as whole ';'-delimited entries. The leading ';'
                        // lets the first entry match, and each entry needs a trailing ';'.
                        // Example: "12;34;" blocks 34 but not 3 or 4. A poster ID of 0 is never
                        // treated as blocked.
                        if(aMsgFeed.PostedByProfileID == 0 || (!(";" + blockedProfiles).contains(";" + aMsgFeed.PostedByProfileID + ";"))) {
                            otherCommsFeedsExists = true;
                            break;
                        }
                    }
                } while(CTFeedCursor.moveToNext());
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB otherCommFeedsExists error:", e, true);
        } finally {
            if (CTFeedCursor != null)
                CTFeedCursor.close();
            releaseLock();
        }
        return otherCommsFeedsExists;
    }

    /**
     * Largest MessageID stored, as text, or "0" when there are no feeds or the query fails.
     */
    @SuppressLint("Range")
    public String getLastKnownFeedID() {
        String lastFeedID = "0";
        Cursor msgListCursor = null;
        try {
            msgListCursor = database.query("CTMsgFeed", new String[] {"MessageID"}, null, null, null, null, "MessageID DESC", "1");
            if (msgListCursor != null && msgListCursor.getCount() > 0) {
                msgListCursor.moveToFirst();

                while (!msgListCursor.isAfterLast()) {
                    lastFeedID = msgListCursor.getString(msgListCursor.getColumnIndex("MessageID"));
                    msgListCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB getLastMsgFeedID error:", e, true);
        } finally {
            if (msgListCursor != null)
                msgListCursor.close();
            releaseLock();
        }
        return lastFeedID;
    }

    /**
     * Feeds due an alert: processed, not yet alerted, unread and not deleted, each read as a full
     * row.
     */
    public ArrayList<Feed> getFeedsToNotify() {
        ArrayList<Feed> combinedFeedList = new ArrayList<Feed>();
        Cursor CTFeedCursor = null;

        try {
            CTFeedCursor = database.query("CTMsgFeed", null, "IsProcessed=1 and IsAlertProcessed=0 and WhenRead=0 and IsDeleted=0",
                    null, null, null, null);
            if (CTFeedCursor != null && CTFeedCursor.getCount() > 0) {
                CTFeedCursor.moveToFirst();
                while (!CTFeedCursor.isAfterLast()) {
                    combinedFeedList.add(readFeed(CTFeedCursor));
                    CTFeedCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB getFeedsToNotify error:", e, true);
        } finally {
            if (CTFeedCursor != null)
                CTFeedCursor.close();
            releaseLock();
        }
        return combinedFeedList;
    }

    /**
     * Builds one page of the other-community and News list. A first, slim pass over processed,
     * undeleted rows picks qualifying IDs, unread ones ahead of read ones. A second query loads
     * those rows in full and groups them as single-or-important unread, other unread, then read.
     */
    @SuppressLint("Range")
    public ArrayList<Feed> getCTFeeds(int feedsCountLimit, long lastFeedDisplayOrderID) {
        ArrayList<Feed> msgFeedsList = new ArrayList<Feed>();
        ArrayList<Feed> singleUnreadFeeds = new ArrayList<>();
        ArrayList<Feed> multiUnreadFeeds = new ArrayList<>();
        ArrayList<Feed> allReadFeeds = new ArrayList<>();
        ArrayList<Long> msgFeedIDsList = new ArrayList<Long>();
        ArrayList<Long> readFeedIDsList = new ArrayList<Long>();
        ArrayList<Long> unreadFeedIDsList = new ArrayList<Long>();
        Cursor msgListCursor = null;

        try {
            String[] msgAvlcolumns = {"MessageID", "PostedByProfileID", "XFeedPersonalTargeting", "RelationProfileID1", "IsByCTAdmin",
                    "IsMore", "DateTimeSent", "WhenRead", "IsMainTab", "MessageType"};

            // A positive lastFeedDisplayOrderID is used as a paging cursor: only rows with a
            // DisplayOrder below it are scanned.
            msgListCursor = database.query("CTMsgFeed", msgAvlcolumns,
                    "IsDeleted=? AND IsProcessed=?" + (lastFeedDisplayOrderID > 0 ? " AND DisplayOrder<" + Long.toString(lastFeedDisplayOrderID) : ""),
                    new String[] {Integer.toString(0), Integer.toString(1)}, null, null,
                    "DisplayOrder DESC,DateTimeSent DESC");

            if (msgListCursor != null && msgListCursor.getCount() > 0) {
                msgListCursor.moveToFirst();
                // The blocked string is read once per call, so a profile blocked during the scan
                // is filtered on the next call.
                String blockedProfiles = VVPollApp.getBlockedProfiles();

                while (!msgListCursor.isAfterLast()) {
                    Feed aMsgFeed = new Feed();
                    aMsgFeed.MessageID = msgListCursor.getLong(msgListCursor.getColumnIndex("MessageID"));
                    aMsgFeed.IsByCTAdmin = msgListCursor.getInt(msgListCursor.getColumnIndex("IsByCTAdmin")) == 1;
                    aMsgFeed.RelationProfileID1 = msgListCursor.getLong(msgListCursor.getColumnIndex("RelationProfileID1"));
                    aMsgFeed.XFeedPersonalTargeting = msgListCursor.getString(msgListCursor.getColumnIndex("XFeedPersonalTargeting"));
                    aMsgFeed.PostedByProfileID = msgListCursor.getLong(msgListCursor.getColumnIndex("PostedByProfileID"));
                    aMsgFeed.IsMore = msgListCursor.getInt(msgListCursor.getColumnIndex("IsMore")) == 1;
                    msgListCursor.getLong(msgListCursor.getColumnIndex("DateTimeSent"));
                    aMsgFeed.WhenRead = msgListCursor.getLong(msgListCursor.getColumnIndex("WhenRead"));
                    aMsgFeed.IsMainTab = (msgListCursor.getInt(msgListCursor.getColumnIndex("IsMainTab")) == 1);
                    aMsgFeed.MessageType = (msgListCursor.getString(msgListCursor.getColumnIndex("MessageType")));

                    // Lists other-community and News feeds outside the main tab and not tagged
                    // More. PostedByProfileID 0 is never treated as blocked. Other IDs are matched
                    // as whole entries of the blocked-profiles string.
                    if(!aMsgFeed.IsMainTab && !aMsgFeed.IsMore) {
                        if(FeedApi.isOtherCommunityFeed(aMsgFeed) || aMsgFeed.MessageType.equalsIgnoreCase("News")) {
                            if(aMsgFeed.PostedByProfileID == 0 || (!(";" + blockedProfiles).contains(";" + aMsgFeed.PostedByProfileID + ";"))) {
                                if (aMsgFeed.WhenRead == 0)
                                    unreadFeedIDsList.add(aMsgFeed.MessageID);
                                else
                                    readFeedIDsList.add(aMsgFeed.MessageID);
                            }
                        }
                    }

                    msgListCursor.moveToNext();
                }
            }

            // Closed early so the same variable can hold the second cursor; the finally closes
            // whichever cursor is current.
            if (msgListCursor != null)
                msgListCursor.close();

            //unread feeds come first
            if(unreadFeedIDsList.size() > 0)
                readFeedIDsList.addAll(0, unreadFeedIDsList);

            // The break comes after the add, so the loop keeps at most feedsCountLimit + 1 IDs.
            // With a limit of 20, indices 0 through 20 are taken.
            for (int pageCount = 0; pageCount < readFeedIDsList.size(); pageCount++) {
                msgFeedIDsList.add(readFeedIDsList.get(pageCount));
                if (pageCount >= feedsCountLimit)
                    break;
            }

            if (msgFeedIDsList.size() > 0) {
                // The second query sorts by DisplayOrder again. The unread-first order of the ID
                // list only decides which IDs make the page; the three group lists set the final
                // order.
                msgListCursor = database.query("CTMsgFeed", null, "MessageID in (" + joinIds(msgFeedIDsList) + ")", null, null, null,
                        "DisplayOrder DESC,DateTimeSent DESC");
                if (msgListCursor != null && msgListCursor.getCount() > 0) {
                    msgListCursor.moveToFirst();
                    while (!msgListCursor.isAfterLast()) {
                        Feed combinedFeed = readFeed(msgListCursor);
                        if (combinedFeed.WhenRead == 0) {
                            // Important feeds count as single even when IsShowSingle is false.
                            if(!combinedFeed.IsShowSingle && !combinedFeed.IsImportant)
                                multiUnreadFeeds.add(combinedFeed);
                            else
                                singleUnreadFeeds.add(combinedFeed);
                        } else
                            allReadFeeds.add(combinedFeed);
                        msgListCursor.moveToNext();
                    }
                    msgFeedsList.addAll(singleUnreadFeeds);
                    msgFeedsList.addAll(multiUnreadFeeds);
                    msgFeedsList.addAll(allReadFeeds);
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB getCTFeeds error:", e, true);
        } finally {
            if (msgListCursor != null) {
                msgListCursor.close();
            }
            releaseLock();
        }

        return msgFeedsList;
    }

    /**
     * Builds the own-community list from feeds that already have a positive DisplayOrder. The
     * string lastFeedDisplayOrderID is parsed as the most IDs to collect, and a positive
     * timeFeedsBefore is an upper bound on DisplayOrder for paging. When makeUnreadFeedsAsRead is
     * set, updateFeedDisplayOrder first numbers any unordered feeds so they can appear.
     */
    @SuppressLint("Range")
    public ArrayList<Feed> getMyCommFeeds(long timeFeedsBefore, String lastFeedDisplayOrderID, final boolean makeUnreadFeedsAsRead) {

        ArrayList<Feed> msgFeedsList = new ArrayList<Feed>();
        ArrayList<Long> nonBlockedMsgFeedIDsList = new ArrayList<Long>();
        Cursor msgListCursor = null;

        try {
            if (makeUnreadFeedsAsRead) {
                updateFeedDisplayOrder();
            }

            String[] msgAvlcolumns = {"MessageID", "PostedByProfileID", "XFeedPersonalTargeting", "RelationProfileID1", "IsByCTAdmin",
                    "WhenRead", "IsMainTab", "IsMore", "MessageType"};

            // DisplayOrder>0 keeps out feeds not yet numbered and the -1 rows written by
            // insertMyFeed.
            msgListCursor = database.query("CTMsgFeed", msgAvlcolumns,
                    "DisplayOrder>? AND IsDeleted=? AND IsProcessed=?" + (timeFeedsBefore > 0 ? " AND DisplayOrder<" + Long.toString(timeFeedsBefore) : ""),
                    new String[]{Integer.toString(0), Integer.toString(0), Integer.toString(1)}, null, null, "DisplayOrder DESC,DateTimeSent DESC");
            if (msgListCursor != null && msgListCursor.getCount() > 0) {
                msgListCursor.moveToFirst();
                String blockedProfiles = VVPollApp.getBlockedProfiles();
                while (!msgListCursor.isAfterLast()) {
                    final Feed thisFeedMsg = new Feed();
                    thisFeedMsg.MessageID = msgListCursor.getLong(msgListCursor.getColumnIndex("MessageID"));
                    thisFeedMsg.PostedByProfileID = msgListCursor.getLong(msgListCursor.getColumnIndex("PostedByProfileID"));
                    thisFeedMsg.XFeedPersonalTargeting = msgListCursor.getString(msgListCursor.getColumnIndex("XFeedPersonalTargeting"));
                    thisFeedMsg.RelationProfileID1 = msgListCursor.getLong(msgListCursor.getColumnIndex("RelationProfileID1"));
                    thisFeedMsg.IsByCTAdmin = msgListCursor.getInt(msgListCursor.getColumnIndex("IsByCTAdmin")) == 1;
                    thisFeedMsg.WhenRead = msgListCursor.getLong(msgListCursor.getColumnIndex("WhenRead"));
                    thisFeedMsg.IsMainTab = (msgListCursor.getInt(msgListCursor.getColumnIndex("IsMainTab")) == 1);
                    thisFeedMsg.IsMore = (msgListCursor.getInt(msgListCursor.getColumnIndex("IsMore")) == 1);
                    thisFeedMsg.MessageType = (msgListCursor.getString(msgListCursor.getColumnIndex("MessageType")));

                    // News outside the main tab belongs to the list getCTFeeds builds, so it is
                    // skipped here.
                    if (thisFeedMsg.MessageType.equalsIgnoreCase("News") && !thisFeedMsg.IsMainTab) {
                        msgListCursor.moveToNext();
                        continue;
                    }

                    // Main-tab feeds are always kept. Other feeds are kept only when not tagged
                    // More and not from another community, and then only when the poster is 0 or
                    // absent from the blocked string.
                    if (thisFeedMsg.IsMainTab || (!thisFeedMsg.IsMore && !FeedApi.isOtherCommunityFeed(thisFeedMsg))) {
                        if ((thisFeedMsg.PostedByProfileID == 0) || (!(";" + blockedProfiles).contains(";" + thisFeedMsg.PostedByProfileID + ";"))) {
                            nonBlockedMsgFeedIDsList.add(thisFeedMsg.MessageID);
                        }
                    }
                    msgListCursor.moveToNext();

                    // Checked after each row. A non-numeric limit throws NumberFormatException,
                    // which is logged, and the method returns an empty list because nothing has
                    // been loaded yet. A limit of 0 stops after the first row.
                    if (nonBlockedMsgFeedIDsList.size() >= Integer.parseInt(lastFeedDisplayOrderID))
                        break;
                }
            }
            if (msgListCursor != null)
                msgListCursor.close();

            if (nonBlockedMsgFeedIDsList.size() > 0) {
                msgListCursor = database.query("CTMsgFeed", null, "MessageID in (" + joinIds(nonBlockedMsgFeedIDsList) + ")", null, null, null,
                        "DisplayOrder DESC,DateTimeSent DESC");
                if (msgListCursor != null && msgListCursor.getCount() > 0) {
                    msgListCursor.moveToFirst();
                    while (!msgListCursor.isAfterLast()) {
                        msgFeedsList.add(readFeed(msgListCursor));
                        msgListCursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB getMyCommFeeds error:", e, true);
        } finally {
            if (msgListCursor != null)
                msgListCursor.close();
            releaseLock();
        }

        return msgFeedsList;
    }

    /**
     * Counts unread, alerted, processed, undeleted feeds per MessageType, skipping empty types. A
     * Death feed counts only when posted by admin or when AppUtils.isCurrentCommunityId accepts
     * its poster, the same rule getFeedsFromType applies. On error the map stays empty, since
     * counts are copied in only after the whole scan.
     */
    @SuppressLint("Range")
    public HashMap<String, Integer> getUnreadFeedCountsByType() {
        HashMap<String, Integer> unreadFeedCountsMap = new HashMap<>();
        Cursor unreadFeedsListCursor = null;
        try {
            unreadFeedsListCursor = database.rawQuery("SELECT MessageType, IsByCTAdmin, PostedByProfileID FROM CTMsgFeed WHERE WhenRead=0 and IsAlertProcessed=1 and IsProcessed=1 and IsDeleted=0 and MessageType!=''", null);

            if (unreadFeedsListCursor != null) {
                // moveToFirst on an empty cursor leaves it past the last row, so the loop does not
                // run.
                unreadFeedsListCursor.moveToFirst();

                HashMap<String, Integer> tempMap = new HashMap<>();
                while (!unreadFeedsListCursor.isAfterLast()) {
                    boolean isByCTAdmin = unreadFeedsListCursor.getInt(unreadFeedsListCursor.getColumnIndex("IsByCTAdmin")) == 1;
                    String msgType = unreadFeedsListCursor.getString(unreadFeedsListCursor.getColumnIndex("MessageType"));
                    long postedByID = unreadFeedsListCursor.getLong(unreadFeedsListCursor.getColumnIndex("PostedByProfileID"));
                    if(!msgType.equalsIgnoreCase("death") || isByCTAdmin || AppUtils.isCurrentCommunityId(postedByID)) {
                        Integer msgCount = tempMap.get(msgType);
                        msgCount = (msgCount == null ? 0 : msgCount);
                        tempMap.put(msgType, msgCount + 1);
                    }
                    unreadFeedsListCursor.moveToNext();
                }
                unreadFeedCountsMap.putAll(tempMap);
            }
        } catch (Exception ex) {
            AppUtils.logThrowableGlobal(ex);
        } finally {
            if (unreadFeedsListCursor != null)
                unreadFeedsListCursor.close();
            releaseLock();
        }
        return unreadFeedCountsMap;
    }

    /**
     * Counts unread feeds that getCTFeeds would list: not on the main tab, not More, from another
     * community or of type News, and not from a blocked poster.
     */
    @SuppressLint("Range")
    public int getUnreadFeedCount() {
        Cursor unreadFeedsListCursor = null;
        int unreadCTFeedsCount = 0;

        try {
            String[] msgAvlcolumns = {"MessageID", "PostedByProfileID", "XFeedPersonalTargeting", "RelationProfileID1", "IsByCTAdmin",
                    "IsMore", "DateTimeSent", "IsMainTab", "MessageType"};
            unreadFeedsListCursor = database.query("CTMsgFeed", msgAvlcolumns,
                    "WhenRead=? AND IsDeleted=? AND IsProcessed=?",
                    new String[] {Integer.toString(0), Integer.toString(0), Integer.toString(1)}, null, null,
                    "DisplayOrder DESC,DateTimeSent DESC");
            if (unreadFeedsListCursor != null && unreadFeedsListCursor.getCount() > 0) {
                unreadFeedsListCursor.moveToFirst();
                String blockedProfiles = VVPollApp.getBlockedProfiles();
                while (!unreadFeedsListCursor.isAfterLast()) {
                    Feed aMsgFeed = new Feed();
                    aMsgFeed.MessageID = unreadFeedsListCursor.getLong(unreadFeedsListCursor.getColumnIndex("MessageID"));
                    aMsgFeed.IsByCTAdmin = unreadFeedsListCursor.getInt(unreadFeedsListCursor.getColumnIndex("IsByCTAdmin")) == 1;
                    aMsgFeed.RelationProfileID1 = unreadFeedsListCursor.getLong(unreadFeedsListCursor.getColumnIndex("RelationProfileID1"));
                    aMsgFeed.XFeedPersonalTargeting = unreadFeedsListCursor.getString(unreadFeedsListCursor.getColumnIndex("XFeedPersonalTargeting"));
                    aMsgFeed.PostedByProfileID = unreadFeedsListCursor.getLong(unreadFeedsListCursor.getColumnIndex("PostedByProfileID"));
                    aMsgFeed.IsMore = unreadFeedsListCursor.getInt(unreadFeedsListCursor.getColumnIndex("IsMore")) == 1;
                    unreadFeedsListCursor.getLong(unreadFeedsListCursor.getColumnIndex("DateTimeSent"));
                    aMsgFeed.IsMainTab = (unreadFeedsListCursor.getInt(unreadFeedsListCursor.getColumnIndex("IsMainTab")) == 1);
                    aMsgFeed.MessageType = (unreadFeedsListCursor.getString(unreadFeedsListCursor.getColumnIndex("MessageType")));

                    if (!aMsgFeed.IsMainTab && !aMsgFeed.IsMore) {
                        if (FeedApi.isOtherCommunityFeed(aMsgFeed) || aMsgFeed.MessageType.equalsIgnoreCase("News")) {
                            if (aMsgFeed.PostedByProfileID == 0 || (!(";" + blockedProfiles).contains(";" + aMsgFeed.PostedByProfileID + ";"))) {
                                unreadCTFeedsCount++;
                            }
                        }
                    }
                    unreadFeedsListCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB getCTUnreadFeeds error:", e, true);
        } finally {
            if (unreadFeedsListCursor != null)
                unreadFeedsListCursor.close();
            releaseLock();
        }

        return unreadCTFeedsCount;
    }

    /**
     * Counts unread feeds that match getMyCommFeeds' rules, limited to rows that already have a
     * positive DisplayOrder.
     */
    @SuppressLint("Range")
    public int getUnreadFeedsForMyCommCount() {
        Cursor unreadFeedsListCursor = null;
        int unreadMyCommFeedsCount = 0;

        try {
            String[] msgAvlcolumns = {"MessageID", "PostedByProfileID", "XFeedPersonalTargeting", "RelationProfileID1", "IsByCTAdmin",
                    "IsMainTab", "IsMore", "MessageType"};
            unreadFeedsListCursor = database.query("CTMsgFeed", msgAvlcolumns,
                    "WhenRead=? AND DisplayOrder>? AND IsDeleted=? AND IsProcessed=?",
                    new String[] {Integer.toString(0), Integer.toString(0), Integer.toString(0), Integer.toString(1)}, null, null,
                    "DisplayOrder DESC,DateTimeSent DESC");
            if (unreadFeedsListCursor != null && unreadFeedsListCursor.getCount() > 0) {
                unreadFeedsListCursor.moveToFirst();
                String blockedProfiles = VVPollApp.getBlockedProfiles();
                while (!unreadFeedsListCursor.isAfterLast()) {
                    Feed aMsgFeed = new Feed();
                    aMsgFeed.MessageID = unreadFeedsListCursor.getLong(unreadFeedsListCursor.getColumnIndex("MessageID"));
                    aMsgFeed.PostedByProfileID = unreadFeedsListCursor.getLong(unreadFeedsListCursor.getColumnIndex("PostedByProfileID"));
                    aMsgFeed.XFeedPersonalTargeting = unreadFeedsListCursor.getString(unreadFeedsListCursor.getColumnIndex("XFeedPersonalTargeting"));
                    aMsgFeed.RelationProfileID1 = unreadFeedsListCursor.getLong(unreadFeedsListCursor.getColumnIndex("RelationProfileID1"));
                    aMsgFeed.IsByCTAdmin = unreadFeedsListCursor.getInt(unreadFeedsListCursor.getColumnIndex("IsByCTAdmin")) == 1;
                    aMsgFeed.IsMainTab = (unreadFeedsListCursor.getInt(unreadFeedsListCursor.getColumnIndex("IsMainTab")) == 1);
                    aMsgFeed.IsMore = unreadFeedsListCursor.getInt(unreadFeedsListCursor.getColumnIndex("IsMore")) == 1;
                    aMsgFeed.MessageType = (unreadFeedsListCursor.getString(unreadFeedsListCursor.getColumnIndex("MessageType")));
                    if (aMsgFeed.MessageType.equalsIgnoreCase("News") && !aMsgFeed.IsMainTab) {
                        unreadFeedsListCursor.moveToNext();
                        continue;
                    }

                    if (aMsgFeed.IsMainTab || (!aMsgFeed.IsMore && !FeedApi.isOtherCommunityFeed(aMsgFeed))) {
                        if(aMsgFeed.PostedByProfileID == 0 || (!(";" + blockedProfiles).contains(";" + aMsgFeed.PostedByProfileID + ";"))) {
                            unreadMyCommFeedsCount++;
                        }
                    }
                    unreadFeedsListCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB getUnreadFeedsForMyComm error:", e, true);
        } finally {
            if (unreadFeedsListCursor != null)
                unreadFeedsListCursor.close();
            releaseLock();
        }

        return unreadMyCommFeedsCount;
    }

    /**
     * Lists unordered feeds for updateFeedDisplayOrder, most urgent first. The recent single or
     * frozen ones from GetRecentUnorderedFeedIDs lead, followed by every other unordered,
     * processed, undeleted, non-More feed, newest first.
     */
    @SuppressLint("Range")
    public ArrayList<Long> getFeedIdsToSetDisplayOrder() {
        ArrayList<Long> CTFeedIDsList = new ArrayList<Long>();
        ArrayList<Long> previousFeedIds = null;
        Cursor CTFeedsListCursor = null;

        try {
            previousFeedIds = GetRecentUnorderedFeedIDs();
            String[] CTFeedsAvlColumn = {"MessageID"};
            CTFeedsListCursor = database.query("CTMsgFeed", CTFeedsAvlColumn,
                    "IsMore=? AND DisplayOrder=? AND IsDeleted=? AND IsProcessed=?",
                    new String[] {Integer.toString(0), Integer.toString(0), Integer.toString(0), Integer.toString(1)},
                    null, null, "DateTimeSent DESC");

            if (CTFeedsListCursor != null && CTFeedsListCursor.getCount() > 0) {
                CTFeedsListCursor.moveToFirst();
                while (!CTFeedsListCursor.isAfterLast()) {
                    CTFeedIDsList.add(CTFeedsListCursor.getLong(CTFeedsListCursor.getColumnIndex("MessageID")));
                    CTFeedsListCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB getFeedIDsToSetDisplayOrder error:", e, true);
        } finally {
            if(CTFeedsListCursor != null)
                CTFeedsListCursor.close();
        }

        // The recent IDs meet the same filters as the fresh query, so the merge moves them to the
        // front and drops their second copies. Example: recent [7, 3] and fresh [9, 7, 5, 3] give
        // [7, 3, 9, 5].
        try {
            if(previousFeedIds != null && previousFeedIds.size() > 0) {
                ArrayList<Long> allCombinedFeedIDs = new ArrayList<Long>();
                allCombinedFeedIDs.addAll(previousFeedIds);

                boolean isRepeated = false;
                for (Long freshID : CTFeedIDsList) {
                    for (long previousID : previousFeedIds) {
                        // The Long is unboxed here, so the two IDs are compared by value.
                        if (freshID == previousID) {
                            isRepeated = true;
                            break;
                        }
                    }

                    if (isRepeated == false)
                        allCombinedFeedIDs.add(freshID);
                    isRepeated = false;
                }
                CTFeedIDsList = allCombinedFeedIDs;
            }
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }
        return CTFeedIDsList;
    }

    //unordered feed IDs of the last 24 hours shown single or frozen unread, null if there are none
    @SuppressLint("Range")
    public ArrayList<Long> GetRecentUnorderedFeedIDs() {
        Cursor unreadFeedsListCursor = null;
        // 86400000 ms is 24 hours.
        long _24HoursBackTime = System.currentTimeMillis() - 86400000L;
        ArrayList<Long> filteredUnreadLFeedIDs = null;

        try {
            // SQLite evaluates each comparison in the ORDER BY to 1 or 0, so DESC puts matches
            // first. Single Death feeds lead, then single Matrimony, Commercial and News feeds,
            // then other single feeds, then frozen-unread ones, with newest first among ties.
            unreadFeedsListCursor = database.query("CTMsgFeed", new String[] {"MessageID"},
                    "IsMore=? AND DisplayOrder=? AND IsProcessed=? AND IsDeleted=? AND  DateTimeSent>=? AND (IsShowSingle=? OR IsFreezeUnread=?)",
                    new String[] {Integer.toString(0), Integer.toString(0), Integer.toString(1), Integer.toString(0),
                            Long.toString(_24HoursBackTime), Integer.toString(1), Integer.toString(1)},
                    null, null, "(MessageType='Death' AND IsShowSingle) DESC,(MessageType='Matrimony' AND IsShowSingle) DESC,(MessageType='Commercial' AND IsShowSingle) DESC,(MessageType='News' AND IsShowSingle) DESC,IsShowSingle DESC,IsFreezeUnread DESC,DateTimeSent DESC");

            if (unreadFeedsListCursor != null && unreadFeedsListCursor.getCount() > 0) {
                filteredUnreadLFeedIDs = new ArrayList<>();
                unreadFeedsListCursor.moveToFirst();
                while (!unreadFeedsListCursor.isAfterLast()) {
                    filteredUnreadLFeedIDs.add(unreadFeedsListCursor.getLong(unreadFeedsListCursor.getColumnIndex("MessageID")));
                    unreadFeedsListCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        } finally {
            if (unreadFeedsListCursor != null)
                unreadFeedsListCursor.close();
        }

        return filteredUnreadLFeedIDs;
    }

    //IDs of the last two days' "More" feeds of a type still without display order, null if there are none
    @SuppressLint("Range")
    public ArrayList<Long> getRecentMoreFeedIdsByType(String messageType) {
        Cursor moreFeedsCursor = null;
        // 172800000 ms is 48 hours. The IDs come back oldest first.
        long _48HoursBackTime = System.currentTimeMillis() - 172800000L;
        ArrayList<Long> moreFeedIDs = null;

        try {
            moreFeedsCursor = database.query("CTMsgFeed", new String[] {"MessageID"},
                    "MessageType=? AND DisplayOrder=? AND IsProcessed=? AND IsDeleted=? AND IsMore=? AND DateTimeSent>=?",
                    new String[] {messageType, Integer.toString(0), Integer.toString(1), Integer.toString(0),
                            Integer.toString(1), Long.toString(_48HoursBackTime)},
                    null, null, "DateTimeSent ASC");

            if (moreFeedsCursor != null && moreFeedsCursor.getCount() > 0) {
                moreFeedIDs = new ArrayList<>();
                moreFeedsCursor.moveToFirst();
                while (!moreFeedsCursor.isAfterLast()) {
                    moreFeedIDs.add(moreFeedsCursor.getLong(moreFeedsCursor.getColumnIndex("MessageID")));
                    moreFeedsCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        } finally {
            if (moreFeedsCursor != null)
                moreFeedsCursor.close();
            releaseLock();
        }

        return moreFeedIDs;
    }

    /**
     * Returns feeds that involve one person: posted by them or naming them in either relation
     * column, newest first. An ID of 0 returns an empty list without a query, because 0 would
     * match every feed whose columns hold 0.
     */
    public ArrayList<Feed> getPersonalFeeds(long relativePersonId) {
        ArrayList<Feed> combinedFeedList = new ArrayList<Feed>();
        if(relativePersonId==0)
            return combinedFeedList;

        Cursor CTFeedCursor = null;

        try {
            CTFeedCursor = database.query("CTMsgFeed", null,
                    "IsProcessed=? AND IsDeleted=? AND (PostedByProfileID=? OR RelationProfileID1=? OR RelationProfileID2=?)",
                    new String[] {Integer.toString(1), Integer.toString(0), Long.toString(relativePersonId),
                            Long.toString(relativePersonId), Long.toString(relativePersonId)},
                    null, null, "DateTimeSent DESC");

            if (CTFeedCursor != null && CTFeedCursor.getCount() > 0) {
                CTFeedCursor.moveToFirst();
                while (!CTFeedCursor.isAfterLast()) {
                    combinedFeedList.add(readFeed(CTFeedCursor));
                    CTFeedCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB getPersonalFeeds error:", e, true);
        } finally {
            if (CTFeedCursor != null)
                CTFeedCursor.close();
            releaseLock();
        }
        return combinedFeedList;
    }

    /**
     * Lists feeds of one type: unread single-or-important feeds first, then other unread feeds,
     * then read feeds, each group in DisplayOrder DESC. doFeedIndexing numbers unordered feeds
     * first. getOnlyDisplayed limits the result to rows with a positive DisplayOrder.
     */
    public ArrayList<Feed> getFeedsFromType(String messageType, boolean doFeedIndexing, boolean getOnlyDisplayed) {
        ArrayList<Feed> msgFeedsList = new ArrayList<Feed>();
        ArrayList<Feed> singleUnreadFeeds = new ArrayList<>();
        ArrayList<Feed> multiUnreadFeeds = new ArrayList<>();
        Cursor CTFeedCursor = null;

        try {
            if(doFeedIndexing){
                updateFeedDisplayOrder();
            }

            CTFeedCursor = database.query("CTMsgFeed", null, "IsProcessed=? AND IsDeleted=? AND MessageType=? " + (getOnlyDisplayed ? "AND DisplayOrder>0" : ""),
                    new String[] {Integer.toString(1), Integer.toString(0), messageType},
                    null, null, "DisplayOrder DESC");
            if (CTFeedCursor != null && CTFeedCursor.getCount() > 0) {
                CTFeedCursor.moveToFirst();
                String blockedProfiles = VVPollApp.getBlockedProfiles();
                while (!CTFeedCursor.isAfterLast()) {
                    Feed aMsgFeed = readFeed(CTFeedCursor);

                    // Death notices not posted by admin and not from the current community are
                    // hidden, matching getUnreadFeedCountsByType.
                    if(aMsgFeed.MessageType.equalsIgnoreCase("death") && !aMsgFeed.IsByCTAdmin && !AppUtils.isCurrentCommunityId(aMsgFeed.PostedByProfileID)) {
                        CTFeedCursor.moveToNext();
                        continue;
                    }

                    if(aMsgFeed.PostedByProfileID != 0 && (";" + blockedProfiles).contains(";" + aMsgFeed.PostedByProfileID + ";")) {
                        CTFeedCursor.moveToNext();
                        continue;
                    }

                    if(aMsgFeed.WhenRead == 0) {
                        if(aMsgFeed.IsShowSingle || aMsgFeed.IsImportant)
                            singleUnreadFeeds.add(aMsgFeed);
                        else
                            multiUnreadFeeds.add(aMsgFeed);
                    }
                    else
                        msgFeedsList.add(aMsgFeed);
                    CTFeedCursor.moveToNext();
                }
            }

            // Prepending multi and then single gives the order single, multi, read. With read [R],
            // multi [M] and single [S], the list becomes [M, R] and then [S, M, R].
            msgFeedsList.addAll(0, multiUnreadFeeds);
            msgFeedsList.addAll(0, singleUnreadFeeds);
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB getFeedsFromTyped error:", e, true);
        } finally {
            if (CTFeedCursor != null)
                CTFeedCursor.close();
            releaseLock();
        }
        return msgFeedsList;
    }

    /**
     * Full feed row for the ID, or null when absent or on error. The limit of 1 means the loop
     * reads at most one row.
     */
    public Feed getFeedById(String messageId) {
        Cursor CTFeedCursor = null;
        Feed aMsgFeed = null;
        try {
            CTFeedCursor = database.query("CTMsgFeed", null,
                    "MessageID=?",
                    new String[]{messageId}, null, null, "DateTimeSent DESC",
                    "1");
            if (CTFeedCursor != null && CTFeedCursor.getCount() > 0) {
                CTFeedCursor.moveToFirst();
                while (!CTFeedCursor.isAfterLast()) {
                    aMsgFeed = readFeed(CTFeedCursor);
                    CTFeedCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB getFeedByColumn error:", e, true);
        } finally {
            if (CTFeedCursor != null)
                CTFeedCursor.close();
            releaseLock();
        }
        return aMsgFeed;
    }

    /**
     * Returns feeds still waiting for processing, filled with only ID, Command, IsPersonal,
     * ContentUrl and IsByCTAdmin. Every other field keeps its Feed default.
     */
    @SuppressLint("Range")
    public ArrayList<Feed> getUnProcessedMessages() {
        ArrayList<Feed> messagesList = new ArrayList<Feed>();
        Cursor CTUnProcessedMessageListCursor = null;
        try {
            String[] CTUnProcessedMsgsAvlColumns = {"MessageID", "Command", "IsPersonal", "ContentUrl", "IsByCTAdmin"};
            CTUnProcessedMessageListCursor = database.query("CTMsgFeed", CTUnProcessedMsgsAvlColumns, "IsProcessed=?",
                    new String[] {Integer.toString(0)}, null, null, null);
            if (CTUnProcessedMessageListCursor != null && CTUnProcessedMessageListCursor.getCount() > 0) {
                CTUnProcessedMessageListCursor.moveToFirst();
                while (!CTUnProcessedMessageListCursor.isAfterLast()) {
                    Feed aMsgFeed = new Feed();
                    aMsgFeed.MessageID = CTUnProcessedMessageListCursor.getLong(CTUnProcessedMessageListCursor.getColumnIndex("MessageID"));
                    aMsgFeed.Command = CTUnProcessedMessageListCursor.getString(CTUnProcessedMessageListCursor.getColumnIndex("Command"));
                    aMsgFeed.IsPersonal = CTUnProcessedMessageListCursor.getInt(CTUnProcessedMessageListCursor.getColumnIndex("IsPersonal")) == 1;
                    aMsgFeed.ContentUrl = CTUnProcessedMessageListCursor.getString(CTUnProcessedMessageListCursor.getColumnIndex("ContentUrl"));
                    aMsgFeed.IsByCTAdmin = CTUnProcessedMessageListCursor.getInt(CTUnProcessedMessageListCursor.getColumnIndex("IsByCTAdmin")) == 1;
                    messagesList.add(aMsgFeed);
                    CTUnProcessedMessageListCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB GetUnProcessedMessages error:", e, true);
        } finally {
            if (CTUnProcessedMessageListCursor != null)
                CTUnProcessedMessageListCursor.close();
            releaseLock();
        }
        return messagesList;
    }

    /**
     * Writes the profile's sync and settings fields to every row of Profiles, since the update has
     * no WHERE clause. Name, ProfileID, Village and Area are not written.
     */
    public void updateProfile(ProfileInfo profile) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("ClientID", profile.ClientID);
            values.put("ServerID", profile.ServerID);
            values.put("RelativeProfileIDs", profile.RelativeProfileIDs);

            values.put("OldMsgChecked", profile.OldMsgChecked);
            values.put("TableCleanUpCheck", profile.TableCleanUpCheck);
            values.put("ConfigUpdateCheck", profile.ConfigUpdateCheck);
            values.put("TagsUpdateCheck", profile.TagsUpdateCheck);
            values.put("RelativesProfilesCheck", profile.RelativesProfilesCheck);
            values.put("ProfilesUpdateCheck", profile.ProfilesUpdateCheck);
            values.put("CleanUpStartTime", profile.CleanUpStartTime);
            values.put("AppUpdateCheck", profile.AppUpdateCheck);
            values.put("LastAdvtDisplay", profile.LastAdvtDisplay);
            values.put("CurrentAppVersion", profile.CurrentAppVersion);
            values.put("VPLanguage", profile.VPLanguage);

            values.put("ImageURL", profile.ImageURL);
            values.put("Gender", profile.Gender);
            values.put("MaritalStatus", profile.MaritalStatus);

            database.update("Profiles", values, null, null);
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB UpdateProfile error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Overwrites every Config row with the given settings. With no row stored nothing is written,
     * which is why insertConfigDetails checks first.
     */
    public void updateConfig(AppConfig configDetails) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("ApiUrl", configDetails.ApiUrl);
            values.put("V1ApiUrl", configDetails.V1ApiUrl);
            values.put("MainIndex", configDetails.Index);
            values.put("Surname", configDetails.Surname);

            values.put("AppPath", configDetails.AppPath);
            values.put("AppVersion", configDetails.AppVersion);
            values.put("ScheduleInterval", configDetails.ScheduleInterval);
            values.put("CommunityID", configDetails.CommunityID);
            values.put("messageLimitForDeletion", configDetails.messageLimitForDeletion);
            values.put("thumbnailLimitForDeletion", configDetails.thumbnailLimitForDeletion);
            values.put("VPSite", configDetails.VPSite);
            values.put("MessagePOSTUrl", configDetails.MessagePOSTUrl);
            values.put("IsVastipatrakMenu", configDetails.IsVastipatrakMenu);
            values.put("IsProfileMenu", configDetails.IsProfileMenu);
            values.put("IsGroupMenu", configDetails.IsGroupMenu);
            values.put("IsSettingMenu", configDetails.IsSettingMenu);
            values.put("IsMessagePostMenu", configDetails.IsMessagePostMenu);
            values.put("UpdateReminderDays", configDetails.UpdateReminderDays);
            values.put("IsForceUpdate", configDetails.IsForceUpdate);
            values.put("ContactNumber", configDetails.ContactNumber);
            values.put("SplashInterval", configDetails.SplashInterval);
            values.put("SplashGap", configDetails.SplashGap);
            values.put("DefaultLanguage", configDetails.DefaultLanguage);

            database.update("Config", values, null, null);
            setTransactionSuccessful();
        }  catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB UpdateConfig error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Returns the last row of this type that the cursor reads, or null when none is stored or the
     * query fails.
     */
    @SuppressLint("Range")
    public AdSlotConfig getAdvtByType(String advtType) {
        Cursor adCursor = null;
        AdSlotConfig adsRules = null;
        try {
            String[] adColumns = {"AdType", "AdSlots", "AdmobAdUnitID", "FacebookAdUnitID", "showAd", "AdsInterval",
                    "AdmobNativeAdvancedIDLarge", "FBNativeIDInbox", "FBNativeIDMessage", "LastAdDisplay", "GapItems"};
            adCursor = database.query("CTAdvtIntegration", adColumns, "AdType=?", new String[]{advtType}, null, null, null);
            if (adCursor != null && adCursor.getCount() > 0) {
                adCursor.moveToFirst();
                while (!adCursor.isAfterLast()) {
                    adsRules = new AdSlotConfig();
                    adsRules.adType = adCursor.getString(adCursor.getColumnIndex("AdType"));
                    adsRules.adSlots = adCursor.getString(adCursor.getColumnIndex("AdSlots"));
                    adsRules.admobAdUnitId = adCursor.getString(adCursor.getColumnIndex("AdmobAdUnitID"));
                    adsRules.facebookAdUnitId = adCursor.getString(adCursor.getColumnIndex("FacebookAdUnitID"));
                    adsRules.showAd = adCursor.getInt(adCursor.getColumnIndex("showAd"));
                    adsRules.adsInterval = adCursor.getInt(adCursor.getColumnIndex("AdsInterval"));
                    adsRules.admobNativeAdvancedIdLarge = adCursor.getString(adCursor.getColumnIndex("AdmobNativeAdvancedIDLarge"));
                    adsRules.fbNativeIdInbox = adCursor.getString(adCursor.getColumnIndex("FBNativeIDInbox"));
                    adsRules.fbNativeIdMessage = adCursor.getString(adCursor.getColumnIndex("FBNativeIDMessage"));
                    adsRules.lastAdDisplay = adCursor.getLong(adCursor.getColumnIndex("LastAdDisplay"));
                    adsRules.gapItems = adCursor.getInt(adCursor.getColumnIndex("GapItems"));
                    adCursor.moveToNext();
                }
            }
        }  catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB getAdvtbyType error:", e, true);
            return null;
        } finally {
            if(adCursor != null)
                adCursor.close();
            releaseLock();
        }
        return adsRules;
    }

    /**
     * Lists queued uploads: all of them when requestedImageUploadStatus is -1, otherwise those
     * whose IsUploaded equals it, with the value placed into the SQL text. A row whose
     * MessageRequestID text is not a number throws, and the rows read before it are returned.
     */
    @SuppressLint("Range")
    public ArrayList<PhotoUpload> getAllImagestoUpload(int requestedImageUploadStatus) {
        ArrayList<PhotoUpload> CTAwaitingUploadImagesList = new ArrayList<PhotoUpload>();
        Cursor CTAwaitingUploadImagesListCursor = null;
        try {
            String[] CTAwaitingUploadImagesAvlColumns = {"MessageRequestID", "ImageUrl", "IsUploaded", "ImageUploadStatus", "ImageInfo", "ReqType", "SentWhen"};
            String selection = null;
            if(requestedImageUploadStatus != -1)
                selection = "IsUploaded='" + requestedImageUploadStatus + "'";
            CTAwaitingUploadImagesListCursor = database.query("CTPhotoUpload", CTAwaitingUploadImagesAvlColumns, selection, null, null, null, null);
            if (CTAwaitingUploadImagesListCursor != null && CTAwaitingUploadImagesListCursor.getCount() > 0) {
                CTAwaitingUploadImagesListCursor.moveToFirst();

                while (!CTAwaitingUploadImagesListCursor.isAfterLast()) {
                    PhotoUpload CTImgRow = new PhotoUpload();
                    CTImgRow.MessageRequestID = Long.valueOf(CTAwaitingUploadImagesListCursor.getString(CTAwaitingUploadImagesListCursor.getColumnIndex("MessageRequestID")));
                    CTImgRow.ImageUrl = CTAwaitingUploadImagesListCursor.getString(CTAwaitingUploadImagesListCursor.getColumnIndex("ImageUrl"));
                    CTImgRow.IsUploaded = CTAwaitingUploadImagesListCursor.getInt(CTAwaitingUploadImagesListCursor.getColumnIndex("IsUploaded"));
                    CTImgRow.ImageUploadStatus = CTAwaitingUploadImagesListCursor.getInt(CTAwaitingUploadImagesListCursor.getColumnIndex("ImageUploadStatus"));
                    // Parses with Gson the ImageInfo JSON that insertPhotoUploads wrote.
                    CTImgRow.ctImageInfo = new Gson().fromJson(CTAwaitingUploadImagesListCursor.getString(CTAwaitingUploadImagesListCursor.getColumnIndex("ImageInfo")), ImageInfo.class);
                    CTImgRow.reqType = CTAwaitingUploadImagesListCursor.getInt(CTAwaitingUploadImagesListCursor.getColumnIndex("ReqType"));
                    CTImgRow.sentWhen = CTAwaitingUploadImagesListCursor.getString(CTAwaitingUploadImagesListCursor.getColumnIndex("SentWhen"));
                    CTAwaitingUploadImagesList.add(CTImgRow);

                    CTAwaitingUploadImagesListCursor.moveToNext();
                }
            }
        }  catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB getAllImagestoUpload error:", e, true);
        } finally {
            if(CTAwaitingUploadImagesListCursor != null)
                CTAwaitingUploadImagesListCursor.close();
            releaseLock();
        }
        return CTAwaitingUploadImagesList;
    }

    /**
     * Returns the comment stored for this WishID, or null when there is none or the read fails.
     * The returned object carries the requested ID.
     */
    @SuppressLint("Range")
    public CTFeedMyComment getUserFeedComments(long aFeedWishId) {
        CTFeedMyComment userAFeedComments = null;
        Cursor feedCommentCursorCursor = null;
        try {
            String[] CTUserFeedComments = {"WishID", "CommentText"};
            feedCommentCursorCursor = database.query("CTFeedComments", CTUserFeedComments, "WishID=?", new String[] {String.valueOf(aFeedWishId)}, null, null, null);
            if (feedCommentCursorCursor != null && feedCommentCursorCursor.getCount() > 0) {
                feedCommentCursorCursor.moveToFirst();

                while (!feedCommentCursorCursor.isAfterLast()) {
                    Long.parseLong(feedCommentCursorCursor.getString(feedCommentCursorCursor.getColumnIndex("WishID")));
                    String aFeedComment = feedCommentCursorCursor.getString(feedCommentCursorCursor.getColumnIndex("CommentText"));
                    userAFeedComments = new CTFeedMyComment(aFeedWishId, aFeedComment);
                    feedCommentCursorCursor.moveToNext();
                }
            }
        }  catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB getUserFeedComments error:", e, true);
        } finally {
            if(feedCommentCursorCursor != null)
                feedCommentCursorCursor.close();
            releaseLock();
        }
        return userAFeedComments;
    }

    /**
     * Flags the whole conversation between the owner and profileId as deleted, in both directions,
     * and records whether the conversation is to be removed. Returns false when either ID is 0,
     * without touching the data.
     */
    public boolean markChatsAsDeleted(long profileId, boolean removeConversation) {
        boolean success = false;
        try {
            long ownerProfileId = ProfileRepository.getInstance().getProfileId();
            // This early return still runs the finally. Its end call finds no transaction, and
            // endDbTransaction absorbs that.
            if(ownerProfileId == 0 || profileId == 0)
                return false;

            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("IsDeleted", 1);
            values.put("IsRemoveConversation", removeConversation ? 1 : 0);

            database.update("CTChatMessage_" + ownerProfileId, values, "((FromProfile=? AND ToProfile=?) OR (FromProfile=? AND ToProfile=?))",
                                new String[] {String.valueOf(profileId), String.valueOf(ownerProfileId), String.valueOf(ownerProfileId), String.valueOf(profileId)});

            setTransactionSuccessful();
            success = true;
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB markChatsAsDeleted error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }

        return success;
    }

    /**
     * Deletes the banners with the given IDs in one statement, binding each ID as its own
     * parameter.
     */
    public void deleteScrollBannersByIds(List<Integer> idsToDelete) {
        try {
            beginDbTransaction();

            // one placeholder per ID for the IN clause
            String placeholders = "ID IN (" + Collections.nCopies(idsToDelete.size(), "?").toString().replaceAll("\\[|\\]", "") + ")";

            String[] whereArgs = new String[idsToDelete.size()];
            for (int i = 0; i < idsToDelete.size(); i++) {
                whereArgs[i] = String.valueOf(idsToDelete.get(i));
            }

            database.delete("CTScrollBanners", placeholders, whereArgs);
            setTransactionSuccessful();
        } catch (Exception e)  {
            ActivityLogger.logErrorReport("DB deleteScrollBannersByIds error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Makes room at newSortOrder by moving that banner and every later one up by one. Example:
     * orders 1, 2, 3 with newSortOrder 2 become 1, 3, 4, which leaves 2 free.
     */
    public void incrementSortOrdersFrom(int newSortOrder) {
        try {
            beginDbTransaction();
            database.execSQL("UPDATE CTScrollBanners SET SortOrder = SortOrder + 1 WHERE SortOrder >= " + newSortOrder);

            setTransactionSuccessful();
        } catch (Exception e)  {
            ActivityLogger.logErrorReport("DB incrementSortOrdersFrom error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Marks delivery and/or read confirmations as sent for each message ID in one transaction,
     * applying the same values object to every row.
     */
    public void updateChatConfirmations(ArrayList<Long> msgIds, boolean markDelivered, boolean markRead) {
        try {
            beginDbTransaction();

            ContentValues values1 = new ContentValues();
            if(markDelivered) {
                values1.put("DeliveryConfirmationSent", 1);
            }

            if(markRead) {
                values1.put("ReadConfirmationSent", 1);
            }

            for (Long aMsgID : msgIds) {
                database.update(MirarenDatabaseHelper.getChatMessageTableName(), values1, "MessageID=?", new String[]{String.valueOf(aMsgID)});
            }
            setTransactionSuccessful();
        }  catch (Exception e) {
            if(!(e instanceof IllegalStateException))
               ActivityLogger.logErrorReport("DB updateCTUserFeedComment error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Soft-deletes a feed. IsDeleted hides it from every query that filters on IsDeleted=0.
     * DateTimeSent moves to now, which also keeps the row out of cleanUpMessageRecordsAdv's
     * one-year cutoff.
     */
    public void deleteXFeed(long aFeedId) {
        try {
            beginDbTransaction();

            ContentValues values = new ContentValues();
            values.put("IsDeleted", true);
            values.put("DateTimeSent", new Date(System.currentTimeMillis()).getTime());

            database.update("CTMsgFeed", values, "MessageID=?", new String[]{Long.toString(aFeedId)});
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB deleteXFeed error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Removes the chat row outright, unlike markChatsAsDeleted, which only sets flags.
     */
    public void deleteChatMessage(long chatMessageId) {
        try {
            beginDbTransaction();

            database.delete(MirarenDatabaseHelper.getChatMessageTableName(), "MessageID=?", new String[]{String.valueOf(chatMessageId)});
            setTransactionSuccessful();
        }  catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB deleteChatMessage error:", e, true);
        }  finally {
            endDbTransaction();
            releaseLock();
        }
    }

    //clears every table and drops the chat tables
    public void deleteAllTables() {
        Cursor cursor = null;
        try {
            beginDbTransaction();
            // sqlite_master lists every table in the file, including chat tables created per
            // profile. The names are collected before any delete runs.
            cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            ArrayList<String> tableNames = new ArrayList<>();
            while (cursor.moveToNext()) {
                tableNames.add(cursor.getString(0));
            }
            for (String tableName : tableNames) {
                // android_metadata and sqlite_sequence are bookkeeping tables and are left alone.
                // Chat tables dropped here are recreated by createChatTables when a chat query
                // later meets a missing table.
                if (!tableName.equalsIgnoreCase("android_metadata") && !tableName.equalsIgnoreCase("sqlite_sequence")) {
                    database.delete(tableName, null, null);
                    if (tableName.startsWith("CTChat")) {
                        database.execSQL("DROP TABLE IF EXISTS " + tableName);
                    }
                }
            }
            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB deleteAllTables error:", e, true);
        } finally {
            endDbTransaction();
            if (cursor != null)
                cursor.close();
            releaseLock();
        }
    }

    /**
     * Restores the welcome feed, matched by title, by clearing IsDeleted and stamping DateTimeSent
     * with the current time. This reverses what deleteXFeed sets on that row.
     */
    public void updateWelcomeMsgTime() {
        try {
            beginDbTransaction();

            ContentValues updateValues = new ContentValues();
            updateValues.put("IsDeleted", false);
            long now = new Date(System.currentTimeMillis()).getTime();
            updateValues.put("DateTimeSent", now);
            database.update("CTMsgFeed", updateValues, "Title=?", new String[] {"Welcome to " + VVPollApp.getCommName()});

            setTransactionSuccessful();
        } catch (Exception e) {
            if(!(e instanceof IllegalStateException))
                ActivityLogger.logErrorReport("DB updateWelcomeMsgTime error:", e, true);
        } finally {
            endDbTransaction();
            releaseLock();
        }
    }

    /**
     * Immutable value for one CTScrollBanners row.
     */
    public static final class ScrollBanner {
        public final int id;
        public final String lastModified;
        public final String bannerType;
        public final String details;
        public final int sortOrder;

        public ScrollBanner(int id, int sortOrder, String lastModified, String bannerType, String details) {
            this.id = id;
            this.lastModified = lastModified;
            this.bannerType = bannerType;
            this.details = details;
            this.sortOrder = sortOrder;
        }
    }

    /**
     * ID and type pair for one banner. It is declared non-static, so each instance is tied to an
     * AppDatabase, which getScrollBannerIdsAndTypes supplies implicitly.
     */
    public final class ScrollBannerIdType {
        public final int id;
        public final String bannerType;

        public ScrollBannerIdType(int id, String bannerType) {
            this.id = id;
            this.bannerType = bannerType;
        }
    }

    /**
     * Lists banner IDs and types in SortOrder order, or an empty list on failure.
     */
    public ArrayList<ScrollBannerIdType> getScrollBannerIdsAndTypes() {
        ArrayList<ScrollBannerIdType> idsAndTypes = new ArrayList<>();
        Cursor cursor = null;

        try {
            String[] columns = {"ID", "BannerType"};
            String orderBy = "SortOrder ASC";

            cursor = database.query(
                    "CTScrollBanners",
                    columns,
                    null,  // No selection
                    null,  // No selection arguments
                    null,  // No group by
                    null,  // No having
                    orderBy
            );

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int bannerId = cursor.getInt(cursor.getColumnIndex("ID"));
                    String bannerType = cursor.getString(cursor.getColumnIndex("BannerType"));

                    idsAndTypes.add(new ScrollBannerIdType(bannerId, bannerType));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("DB getScrollBannerIdsAndTypes error:", e, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            releaseLock();
        }

        return idsAndTypes;
    }
}
