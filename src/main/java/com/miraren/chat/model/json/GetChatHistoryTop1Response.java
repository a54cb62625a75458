/*
 * Holds a reply carrying a list of ChatMessage objects plus a status code, a message and a
 * navigation string, each with plain getters and setters.
 */
package com.miraren.chat.model.json;

import java.util.ArrayList;

public final class GetChatHistoryTop1Response {
    private ArrayList<ChatMessage> ChatMessages;
    /**
     * Fields that are never set keep these defaults: an empty message list, an empty message,
     * "KeepSame" navigation and status 0.
     */
    private String Message = "";
    private String Navigation = "KeepSame";
    private int Status;

    public GetChatHistoryTop1Response() {
        ChatMessages = new ArrayList<>();
    }

    public final ArrayList<ChatMessage> getChatMessages() {
        return ChatMessages;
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

    public final void setChatMessages(ArrayList<ChatMessage> arrayList) {
        ChatMessages = arrayList;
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
