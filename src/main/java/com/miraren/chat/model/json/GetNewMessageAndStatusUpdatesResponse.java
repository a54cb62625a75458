/*
 * Holds a reply listing new or changed chat messages under Updates, tagged with an UpdateBatchID,
 * alongside a status code, a message and a navigation string.
 */
package com.miraren.chat.model.json;

import java.util.ArrayList;

public final class GetNewMessageAndStatusUpdatesResponse {
    private String Message;
    private String Navigation;
    private int Status;
    /**
     * Stays 0 until it is set.
     */
    private long UpdateBatchID;
    private ArrayList<ChatMessage> Updates;

    /**
     * The message starts empty, navigation starts as "KeepSame" and the update list starts empty,
     * so none of these is null unless a setter stores null.
     */
    public GetNewMessageAndStatusUpdatesResponse() {
        this.Message = "";
        this.Navigation = "KeepSame";
        this.Updates = new ArrayList<>();
    }

    public final String getMessage() {
        return this.Message;
    }

    public final String getNavigation() {
        return this.Navigation;
    }

    public final int getStatus() {
        return this.Status;
    }

    public final long getUpdateBatchID() {
        return this.UpdateBatchID;
    }

    public final ArrayList<ChatMessage> getUpdates() {
        return this.Updates;
    }

    public final void setMessage(String str) {
        this.Message = str;
    }

    public final void setNavigation(String str) {
        this.Navigation = str;
    }

    public final void setStatus(int status) {
        this.Status = status;
    }

    public final void setUpdateBatchID(long updateBatchID) {
        this.UpdateBatchID = updateBatchID;
    }

    public final void setUpdates(ArrayList<ChatMessage> arrayList) {
        this.Updates = arrayList;
    }
}
