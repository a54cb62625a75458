/*
 * Holds a reply made of a list of blocked profile IDs plus a status code, a message and a
 * navigation string, each with plain getters and setters.
 */
package com.miraren.chat.model.json;

import java.util.ArrayList;

public final class GetBlockedProfilesResponse {
    private ArrayList<Long> BlockedProfileIDs;
    /**
     * Fields that are never set keep these defaults: an empty ID list, an empty message,
     * "KeepSame" navigation and status 0.
     */
    private String Message = "";
    private String Navigation = "KeepSame";
    private int Status;

    public GetBlockedProfilesResponse() {
        BlockedProfileIDs = new ArrayList<>();
    }

    public final ArrayList<Long> getBlockedProfileIDs() {
        return BlockedProfileIDs;
    }

    public final String getMessage() {
        return Message;
    }

    public final String getNavigation() {
        return Navigation;
    }

    public final int getStatus() {
        return Status;
    }

    public final void setBlockedProfileIDs(ArrayList<Long> arrayList) {
        BlockedProfileIDs = arrayList;
    }

    public final void setMessage(String str) {
        Message = str;
    }

    public final void setNavigation(String str) {
        Navigation = str;
    }

    public final void setStatus(int status) {
        Status = status;
    }
}
