/*
 * Holds the reply to sending a chat message: its MessageID and UTC time string, plus a status
 * code, a message and a navigation string.
 */
package com.miraren.chat.model.json;

public final class SendNewMessageResponse {
    private String Message;
    private long MessageID;
    private String Navigation;
    private int Status;
    private String UtcMessageTime;

    /**
     * Defaults are an empty message, MessageID 0, "KeepSame" navigation and an empty time string;
     * Status keeps Java's default of 0.
     */
    public SendNewMessageResponse() {
        this.Message = "";
        this.MessageID = 0;
        this.Navigation = "KeepSame";
        this.UtcMessageTime = "";
    }

    public final String getMessage() {
        return this.Message;
    }

    public final long getMessageID() {
        return this.MessageID;
    }

    public final String getNavigation() {
        return this.Navigation;
    }

    public final int getStatus() {
        return this.Status;
    }

    public final String getUtcMessageTime() {
        return this.UtcMessageTime;
    }

    public final void setMessage(String str) {
        this.Message = str;
    }

    public final void setMessageID(long messageID) {
        this.MessageID = messageID;
    }

    public final void setNavigation(String str) {
        this.Navigation = str;
    }

    public final void setStatus(int status) {
        this.Status = status;
    }

    public final void setUtcMessageTime(String str) {
        this.UtcMessageTime = str;
    }
}
