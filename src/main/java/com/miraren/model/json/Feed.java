/*
 * Data holder for one feed message read from JSON, with sender details, English and native titles,
 * media URLs, media JSON strings, flags and read state. Four fields take other JSON keys through
 * SerializedName: ID maps to MessageID, EnglishTitle to Title, IsPersonalMessage to IsPersonal and
 * ByProfileID to PostedByProfileID. Every other field uses its own name as its key, and most start
 * at zero, false or an empty string.
 */
package com.miraren.model.json;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Feed {

    public int CommunityID;
    public String PersonArea;
    public String PersonAreaNative;
    public String PersonImageUrl;
    public String PersonName;
    public String PersonNameNative;
    public String PersonVillage;
    public String PersonVillageNative;
    @SerializedName("ID")
    public long MessageID = 0;
    public boolean IsMainTab = false;
    public boolean IsImportant = false;
    public boolean IsFreezeUnread = false;
    public boolean IsShowSingle = false;
    public boolean IsShowNotification = false;
    public boolean IsByCTAdmin = false;
    @SerializedName("EnglishTitle")
    public String Title  = "";
    public String NativeTitle  = "";
    @SerializedName("IsPersonalMessage")
    public boolean IsPersonal  = false;
    public boolean IsSaveLocal  = false;
    public String ContentUrl  = "";
    public String ThumbUrl  = "";
    public String LargePhotoUrl  = "";
    public long RelationProfileID1  = 0;
    public long RelationProfileID2  = 0;
    @SerializedName("ByProfileID")
    public long PostedByProfileID = 0;
    public String MessageType = "";
    public String MessageText = "";
    public String VideosJson = "";
    public String NativeStreamJson = "";
    public String PhotosJson = "";
    public long WishID  = 0;
    public String Command  = "";
    /**
     * This is the one field that starts as null, so the two getters below depend on it having been
     * filled.
     */
    public Date DateTimeSent = null;
    public boolean IsProcessed  = false;
    public boolean IsAlertProcessed  = false;
    public long WhenRead  = 0;
    public boolean IsDeleted  = false;
    public boolean HasMore = false;
    public long DisplayOrder = 0;
    public String ShareUrl =  "";
    public boolean IsAutoPlay = false;
    public boolean IsSuggestPaid = false;
    public String WhatsAppNo = "";
    public boolean NewsOnMain = false;
    public boolean IsRelationLink = false;
    public String XFeedPersonalTargeting = "";
    public boolean IsMore = false;

    /**
     * Gives the send time as epoch milliseconds. DateTimeSent must be set first, because a null
     * date makes this throw NullPointerException.
     */
    public long getDateTimeSentMillis(){
        return DateTimeSent.getTime();
    }
    /**
     * Returns the DateTimeSent field itself, which is null until it has been filled.
     */
    public Date getSentDate(){
        return DateTimeSent;
    }
}
