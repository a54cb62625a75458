/*
 * Pairs an edit action string with the profile ID it applies to.
 */
package com.miraren.inbox.model;

public class CTIgnoreEditAction {
    public String EditAction;
    public long ProfileID;

    public CTIgnoreEditAction(String p_editAction, Long p_editProfileID) {
        EditAction = p_editAction;
        ProfileID = p_editProfileID;
    }
}
