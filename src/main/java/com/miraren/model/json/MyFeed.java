/*
 * A smaller feed message model than Feed, in which the JSON keys ID and EnglishTitle map to
 * MessageID and Title, alongside relation profiles, text and media JSON strings.
 */
package com.miraren.model.json;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MyFeed {

    @SerializedName("ID")
    public long MessageID = 0;
    @SerializedName("EnglishTitle")
    public String Title  = "";
    public String NativeTitle  = "";

    public long RelationProfileID1  = 0;
    public long RelationProfileID2  = 0;
    public String MessageType = "";
    public String MessageText = "";
    public String VideosJson = "";
    public String NativeStreamJson = "";
    public String PhotosJson = "";
    public long WishID  = 0;
    private Date DateTimeSent = null;

    /**
     * DateTimeSent is private, so it can only be read through these getters. A null date makes
     * this method throw NullPointerException.
     */
    public long getDateTimeSentMillis(){
        return DateTimeSent.getTime();
    }
    public Date getSentDate(){
        return DateTimeSent;
    }
}
