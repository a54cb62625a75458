/*
 * Holds one pending edit: its message, image URL, target profile ID and action.
 */
package com.miraren.model.json;

public class PendingEdit {
    public String EditMessage = "";
    public String ImageUrl = "";
    public long EditProfileID = 0;
    public String EditAction = "";

}
