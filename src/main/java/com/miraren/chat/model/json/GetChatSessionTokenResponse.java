/*
 * Holds a reply carrying a session token together with a status code, a message and a navigation
 * string, each with plain getters and setters.
 */
package com.miraren.chat.model.json;

public final class GetChatSessionTokenResponse {
    private String Message = "";
    /**
     * Unlike the other replies in this package, navigation defaults to an empty string rather than
     * "KeepSame"; the token also starts empty.
     */
    private String Navigation = "";
    private int Status;
    private String Token = "";

    public GetChatSessionTokenResponse() {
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

    public final String getToken() {
        return this.Token;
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

    public final void setToken(String str) {
        this.Token = str;
    }
}
