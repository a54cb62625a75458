/*
 * Holds a comment's text and its WishID; name, native name and image URL start as empty strings.
 */
package com.miraren.inbox.model;

public class CTFeedMyComment {
    public long WishID;
    public String CommentText;
    public String Name = "";
    public String NameNative = "";
    public String ImageURL = "";

    public CTFeedMyComment(Long p_wishID, String p_commentText) {
        WishID = p_wishID;
        CommentText = p_commentText;
    }
}
