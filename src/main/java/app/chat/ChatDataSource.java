/*
 * Reads chat state from the local SQLite database through the shared AppDatabase handle: mute
 * durations, blocked profiles, chat message rows, whether history has been loaded, and unread
 * messages from one profile. Each query method takes AppDatabase.getInstance(), runs its query,
 * closes the cursor and calls releaseLock in a finally block. On failure each one logs the error
 * and returns a default such as 0, false or a list; most of them skip the report for
 * IllegalStateException. needsReadConfirmation builds on getLastSentChatToProfile, and
 * getUnsolicitedUsers builds on getAllChatsProfiles. Delivery status updates are not written here
 * but handed to the I/O executor.
 */
package app.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import app.feed.AppExecutors;
import app.model.ProfileRepository;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.MirarenDatabaseHelper;
import com.miraren.chat.model.json.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class ChatDataSource {
    
    /**
     * Returns true only when getLastSentChatToProfile gives 0 and the first message in
     * conversations addressed to the current profile has no read confirmation sent. A 0 means no
     * matching sent message was found, or the lookup failed. The scan stops at that first match,
     * so later messages are never checked. Example: lookup gives 0 and the list is [from me, to me
     * (confirmation sent), to me (not sent)]; the first incoming message is already confirmed, so
     * the result is false.
     */
    public static boolean needsReadConfirmation(ArrayList<ChatMessage> conversations, long profileId) {
        boolean needsReadConfirmation = false;
        
        long sendingProfileId = ProfileRepository.getInstance().getProfileId();
        
        // The current profile is the sender and profileId the receiver in this lookup, so only
        // messages sent to profileId count.
        long lastSentChatToProfile = getLastSentChatToProfile(sendingProfileId, profileId);
        
        if (lastSentChatToProfile == 0L) {
            Iterator iterator = conversations.iterator();
            
            while (iterator.hasNext()) {
                ChatMessage conversation = (ChatMessage) iterator.next();
                
                if (conversation.getToProfileID() == sendingProfileId) {
                    if (!conversation.getReadConfirmationSent()) {
                        needsReadConfirmation = true;
                    }
                    
                    break;
                }
            }
        }
        
        return needsReadConfirmation;
    }
    
    /**
     * Returns the MuteDuration stored for profileId in the muted notification table. It returns 0
     * when there is no row, the column is absent or the query fails. With the limit of 1, the loop
     * reads at most one row.
     */
    public static long getNotificationMuteDuration(long profileId) {
        long muteDuration = 0L;
        
        Cursor mutedNotificationCursor = null;
        
        AppDatabase appDatabaseInstance = AppDatabase.getInstance();

        SQLiteDatabase db = appDatabaseInstance.database;

        try {
            String selection = "ProfileID=?";
            String[] selectionArgs = {String.valueOf(profileId)};
            String[] columns = {"MuteDuration"};
            String limit = "1";

            mutedNotificationCursor = db.query(MirarenDatabaseHelper.getMutedNotificationTableName(),
                                               columns,
                                               selection,
                                               selectionArgs,
                                               null,
                                               null,
                                               null,
                                               limit);
            
            if (mutedNotificationCursor != null && mutedNotificationCursor.getCount() > 0) {
                mutedNotificationCursor.moveToFirst();
            
                // Start Looping through the cursor to look for values
                while (!mutedNotificationCursor.isAfterLast()) {
                    int columnIndex = mutedNotificationCursor.getColumnIndex("MuteDuration");
                    
                    if (columnIndex >= 0) {
                        muteDuration = mutedNotificationCursor.getLong(columnIndex);
                    }

                    mutedNotificationCursor.moveToNext();
                }
            }

        } catch (Exception e) {
            // IllegalStateException is swallowed without a report and other exceptions are logged;
            // in both cases the method falls through and returns the default.
            if (!(e instanceof IllegalStateException)) {
                ActivityLogger.logErrorReport("DB getNotificationMuteDuration error:", e, true);
            }
        } finally {
            if (mutedNotificationCursor != null) {
                mutedNotificationCursor.close();
            }
            // Sits in finally, so it runs on every path, including exceptions.
            appDatabaseInstance.releaseLock();
        }
        
        return muteDuration;
    }
    
    /**
     * True when at least one row for profileId exists in the blocked table; the WhenBlocked value
     * itself is never read. Both returns inside try still run the finally block, and a failed
     * query ends at the false below.
     */
    public static boolean isUserBlockedForChat(long profileId) {
        
        Cursor blockedTableCursor = null;
        
        AppDatabase appDatabaseInstance = AppDatabase.getInstance();

        SQLiteDatabase db = appDatabaseInstance.database;
        
        try {
            String selection = "ProfileID=?";
            
            String[] selectionArgs;
            selectionArgs = new String[]{String.valueOf(profileId)};
            
            String[] columns = {"WhenBlocked"};
            
            String limit = "1";
            blockedTableCursor = db.query(MirarenDatabaseHelper.getBlockedTableName(),
                                      columns,
                                      selection,
                                      selectionArgs,
                                      null,
                                      null,
                                      null,
                                      limit);
            
            if (blockedTableCursor != null && blockedTableCursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
            
        } catch (Exception e) {
            if (!(e instanceof IllegalStateException)) {
                ActivityLogger.logErrorReport("DB isUserBlockedForChat error:", e, true);
            }
        } finally {
            if (blockedTableCursor != null) {
                blockedTableCursor.close();
            }
            
            appDatabaseInstance.releaseLock();
        }
        
        return false;
    }
    
    /**
     * Finds profiles the current user has messaged but never received a message from. Returns null
     * when the profile id is 0 or any exception occurs, and otherwise a possibly empty list. The
     * list keeps the order of first appearance in getAllChatsProfiles, which is newest MessageTime
     * first. Example: current id 5 with rows 5→7, 8→5, 5→8 gives sent {7, 8} and replied {8}, so
     * the result is [7].
     */
    public static ArrayList<Long> getUnsolicitedUsers() {
        ChatMessage message;
        
        try {
            ProfileRepository profileRepository = ProfileRepository.getInstance();
            long sendingProfileId = profileRepository.getProfileId();
            
            if (sendingProfileId == 0L) {
                return null;
            }
            
            ArrayList<ChatMessage> conversations = getAllChatsProfiles(sendingProfileId);
            
            LinkedHashSet<Long> myRepliedConversations = new LinkedHashSet<>();
            LinkedHashSet<Long> mySentConversations = new LinkedHashSet<>();
    
            int conversationsCount = conversations.size();
            
            // A message where the current profile is neither sender nor receiver matches neither
            // branch and is ignored; the sets keep one entry per profile.
            for (int i = 0; i < conversationsCount; i++) {
                message = conversations.get(i);
                
                if (sendingProfileId == message.getFromProfileID()) {
                    mySentConversations.add(message.getToProfileID());
                    
                } else if (sendingProfileId == message.getToProfileID()) {
                    myRepliedConversations.add(message.getFromProfileID());
                }
            }
            
            long sendingProfileId2;
            ArrayList<Long> unsolicitedUsers = new ArrayList();
            
            int sentConversationsCount = mySentConversations.size();
            
            for (int i = 0; i < sentConversationsCount; i++) {
                // elementAt follows the set's insertion order, so the result keeps the order in
                // which profiles were first seen.
                sendingProfileId2 = ((Number) kotlin.collections.CollectionsKt.elementAt(mySentConversations, i)).longValue();
            
                if (!myRepliedConversations.contains(sendingProfileId2)) {
                    unsolicitedUsers.add(sendingProfileId2);
                }
            }
            
            return unsolicitedUsers;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ChatsDataSource getUnsolicitedUsers error:", e, true);
        }
        
        return null;
    }
    
    /**
     * Returns the MessageID column of the newest non-deleted message from fromProfileID to
     * toProfileID, found by sorting on MessageTime descending with limit 1. It returns 0 when no
     * such message exists or the query fails.
     */
    public static long getLastSentChatToProfile(long fromProfileID, long toProfileID) {
        long lastSentChatTime = 0L;
        Cursor chatTableCursor = null;
        
        AppDatabase appDatabaseInstance = AppDatabase.getInstance();

        SQLiteDatabase db = appDatabaseInstance.database;
        
        String[] columns = {"MessageID"};
        String selection = "IsDeleted = ? AND FromProfile=? and ToProfile=?";
        String orderBy = "MessageTime DESC";
        String limit = "1";
        
        try {
            String tableName = MirarenDatabaseHelper.getChatMessageTableName();
            
            chatTableCursor = db.query(tableName,
                                       columns,
                                       selection,
                                       new String[]{"0", String.valueOf(fromProfileID), String.valueOf(toProfileID)},
                                       null,
                                       null,
                                       orderBy,
                                       limit);

            if (chatTableCursor != null) {
                
                if (chatTableCursor.getCount() > 0) {
                
                    chatTableCursor.moveToFirst();
                
                    // Start Looping through the cursor to look for values
                    while (!chatTableCursor.isAfterLast()) {
                        int columnIndex = chatTableCursor.getColumnIndex("MessageID");
                        
                        if (columnIndex >= 0) {
                            lastSentChatTime = chatTableCursor.getLong(columnIndex);
                        }
                    
                        chatTableCursor.moveToNext();
                    }
                }
            }
            
        } catch (Exception e) {
            
            if (!(e instanceof IllegalStateException)) {
                ActivityLogger.logErrorReport("DB getLastSentChatToProfile error:", e, true);
            }
        } finally {
            if (chatTableCursor != null) {
                chatTableCursor.close();
            }
            
            appDatabaseInstance.releaseLock();
        }
        
        return lastSentChatTime;
    }
    
    /**
     * Reads only FromProfile and ToProfile from every row of the table named CTChatMessage_
     * followed by profileId, newest MessageTime first. The other ChatMessage fields stay as a new
     * ChatMessage leaves them. Any exception stops the read, and the rows added before it are
     * still returned.
     */
    public static ArrayList<ChatMessage> getAllChatsProfiles(long profileId) {
        ArrayList<ChatMessage> conversations = new ArrayList();
        
        Cursor chatTableCursor = null;
        
        AppDatabase appDatabaseInstance = AppDatabase.getInstance();

        SQLiteDatabase db = appDatabaseInstance.database;

        try {
            
            String tableName = "CTChatMessage_" + String.valueOf(profileId);
            
            String orderBy = "MessageTime DESC";
            
            // Create columns you only need to pull out.
            chatTableCursor = db.query(tableName,
                                       new String[] {"FromProfile", "ToProfile"},
                                       null,
                                       null, null, null, orderBy);
            
            if (chatTableCursor != null) {
                
                if (chatTableCursor.getCount() > 0) {
                    chatTableCursor.moveToFirst();
                
                    // Start Looping through the cursor to look for values
                    while (!chatTableCursor.isAfterLast()) {
                        ChatMessage conversationMessage = new ChatMessage();
                        
                        conversationMessage.setFromProfileID(
                                chatTableCursor.getLong(chatTableCursor.getColumnIndex("FromProfile")));
                        conversationMessage.setToProfileID(
                                chatTableCursor.getLong(chatTableCursor.getColumnIndex("ToProfile")));
                        conversations.add(conversationMessage);
                        
                        // Move to the next item.
                        chatTableCursor.moveToNext();
                    }
                }
            }
            
        } catch (Exception e) {
            if (!(e instanceof IllegalStateException)) {
                ActivityLogger.logErrorReport("DB getAllChatsProfiles error:", e, true);
            }
        } finally {
            if (chatTableCursor != null) {
                chatTableCursor.close();
            }
            
            appDatabaseInstance.releaseLock();
        }
    
        return conversations;
        
    } // end getAllChatsProfiles() method
    
    /**
     * Collects full messages from otherProfileId to the current profile that are neither deleted
     * nor restored and have DeliveryConfirmationSent 1 and ReadConfirmationSent 0, newest first.
     * Returns null without querying when no member is logged in, and otherwise a possibly empty
     * list.
     */
    public static ArrayList<ChatMessage> getUnreadChatsForUser(long otherProfileId) {
        
        // get the handle to the database
        AppDatabase appDatabase = AppDatabase.getInstance();
        
        if (!AppUtils.isMemberLoggedIn()) {
            return null;
        }
        
        Cursor chatMessageCursor = null;
        ArrayList<ChatMessage> chatMessages = new ArrayList();
        String orderBy = "MessageTime DESC";
        
        boolean tableAdded;
    
        // Query again after the missing chat tables have been created
        do {
            // The flag is reset on each pass, so another pass runs only if this one created the
            // missing chat tables.
            tableAdded = false;
            
            try {
                long profileId = ProfileRepository.getInstance().getProfileId();
                
                // The values line up in order with the placeholders in selection: IsDeleted 0,
                // DeliveryConfirmationSent 1, ReadConfirmationSent 0, IsRestored 0, ToProfile the
                // current profile and FromProfile otherProfileId.
                String[] selectionArgs = {"0",
                        Integer.toString(1),
                        Integer.toString(0),
                        Integer.toString(0),
                        String.valueOf(profileId),
                        String.valueOf(otherProfileId)
                };
                String selection = "IsDeleted = ?" +
                        " AND DeliveryConfirmationSent=?" +
                        " AND ReadConfirmationSent=?" +
                        " AND IsRestored=?" +
                        " AND ToProfile=?" +
                        " AND FromProfile=?";
            
                // A null column list fetches every column, so readChatMessage can read the whole
                // row at each cursor position.
                chatMessageCursor = appDatabase.database.query(MirarenDatabaseHelper.getChatMessageTableName(),
                                                               null,
                                                               selection,
                                                               selectionArgs,
                                                               null,
                                                               null,
                                                               orderBy);
            
                if (chatMessageCursor != null) {
                    if (chatMessageCursor.moveToFirst()) {
                        do {
                            ChatMessage message = AppDatabase.readChatMessage(chatMessageCursor);
                            chatMessages.add(message);
                        } while(chatMessageCursor.moveToNext());
                    }
                }
            
            } catch (SQLiteException ex) {
                String exceptionMessage = Log.getStackTraceString(ex);
            
                // A missing table is detected from the stack trace text. If createChatTables
                // returns true, the loop queries again; if it returns false, the loop ends with
                // the list as it stands.
                if (exceptionMessage.contains("no such table")) {
                    tableAdded = appDatabase.createChatTables();
                } else {
                    ActivityLogger.logErrorReport("DB getUnreadChatsForUser error:", ex, true);
                }
            
            } catch (Exception ex) {
                ActivityLogger.logErrorReport("DB getUnreadChatsForUser error:", ex, true);
            } finally {
                if (chatMessageCursor != null) {
                    chatMessageCursor.close();
                }
                
                // Runs at the end of every pass, including a failed pass that leads to a retry.
                appDatabase.releaseLock();
            }
            
        } while(tableAdded);
        
        return chatMessages;
        
    } // end getUnreadChatsForUser() method
    
    /**
     * True when the chat-message-with table holds at least one row for profileId; only the row
     * count is used. Returns false when there are no rows or the query fails.
     */
    public static boolean isChatMessagesHistoryLoaded(long profileId) {
        boolean historyLoaded = false;
        
        Cursor chatProfileCursor = null;
        
        AppDatabase appDatabaseInstance = AppDatabase.getInstance();

        SQLiteDatabase db = appDatabaseInstance.database;
        
        try {
            String tableName = MirarenDatabaseHelper.getChatMessageWithTableName();
            
            String whereClause = "ProfileID=?";
            String[] whereArgs;
            whereArgs = new String[] {String.valueOf(profileId)};

            chatProfileCursor = db.query(tableName,
                                         new String[]{"ProfileID"},
                                         whereClause, whereArgs,
                                         null, null, null);
            if (chatProfileCursor != null) {
                if (chatProfileCursor.getCount() > 0) {
                    historyLoaded = true;
                }
            }
        } catch (Exception e) {
            if (!(e instanceof IllegalStateException)) {
                ActivityLogger.logErrorReport("DB isChatMessagesHistoryLoaded error:", e, true);
            }
        } finally {
            if (chatProfileCursor != null) {
                chatProfileCursor.close();
            }

            appDatabaseInstance.releaseLock();
        }
        
        return historyLoaded;
        
    } // end isChatMessagesHistoryLoaded() method
    
    /**
     * Returns every non-deleted message in the chat message table sent by or to profileId, oldest
     * MessageTime first, so the last element is the newest. A failure returns the messages read
     * before it.
     */
    public static ArrayList<ChatMessage> getChatConversationsWithProfileID(long profileId) {
        ArrayList<ChatMessage> conversations = new ArrayList();
        
        Cursor chatTableCursor = null;
        
        AppDatabase appDatabaseInstance = AppDatabase.getInstance();

        SQLiteDatabase db = appDatabaseInstance.database;
        
        try {
            String tableName = MirarenDatabaseHelper.getChatMessageTableName();
            
            String sortOrder = "MessageTime ASC";
            
            // profileId is bound twice, once for each side of the OR.
            String columnsFilter = "IsDeleted = ? AND (FromProfile=? OR ToProfile=?)";
            
            chatTableCursor = db.query(tableName,
                                       null,
                                       columnsFilter,
                                       new String[]{"0", String.valueOf(profileId), String.valueOf(profileId)},
                                       null,
                                       null,
                                       sortOrder);
            
            if (chatTableCursor != null) {
                if (chatTableCursor.getCount() > 0) {
                    chatTableCursor.moveToFirst();
                
                    // Start Looping through the cursor to look for values
                    while (!chatTableCursor.isAfterLast()) {
                        ChatMessage message = AppDatabase.readChatMessage(chatTableCursor);
                        conversations.add(message);
                    
                        // Move to the next item.
                        chatTableCursor.moveToNext();
                    }
                }
            }
            
        } catch (Exception e) {
            
            if (!(e instanceof IllegalStateException)) {
                ActivityLogger.logErrorReport("DB getChatConversationsWithProfileID error:", e, true);
            }
        } finally {
            if (chatTableCursor != null) {
                chatTableCursor.close();
            }
            
            appDatabaseInstance.releaseLock();
        }
    
        return conversations;
        
    } // end getChatConversationsWithProfileID() method
    
    /**
     * Returns at once: the update runs later as an UpdateDeliveryStatusTask on the I/O executor,
     * which takes messageId before deliveryStatus. The catch covers only creating and submitting
     * the task, not failures while the task runs.
     */
    public static void updateChatDeliveryStatus(int deliveryStatus, long messageId) {
        
        try {
            
            Runnable myRunnable = new UpdateDeliveryStatusTask(messageId, deliveryStatus);
            
            AppExecutors.getInstance().ioExecutor.execute(myRunnable);
            
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ChatsDataSource updateChatDeliveryStatus error:", e, true);
        }
        
    } // end updateChatDeliveryStatus() method
    
} // end ChatDataSource class
