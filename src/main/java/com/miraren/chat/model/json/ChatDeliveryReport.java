/*
 * Models a delivery report with single-letter JSON keys: M holds message IDs, P holds a profile ID
 * and T holds a type string.
 */
package com.miraren.chat.model.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ChatDeliveryReport {
    /**
     * The constructor starts this as an empty list, so a report built in code, or parsed by Gson
     * without an M key, has a list instead of null.
     */
    @SerializedName("M")
    private ArrayList<Long> MessageIDs;

    @SerializedName("P")
    private Long profileID;

    @SerializedName("T")
    private String type;

    public ChatDeliveryReport() {
        MessageIDs = new ArrayList<>();
    }

    public final ArrayList<Long> getMessageIDs() {
        return MessageIDs;
    }

    public final Long getProfileID() {
        return this.profileID;
    }

    public final String getType() {
        return this.type;
    }

    public final void setMessageIDs(ArrayList<Long> arrayList) {
        this.MessageIDs = arrayList;
    }

    public final void setProfileID(Long profileID) {
        this.profileID = profileID;
    }

    public final void setType(String str) {
        this.type = str;
    }
}
