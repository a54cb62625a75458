/*
 * Response model carrying a status code, messages, navigation and edit prompts, a profile ID, an
 * image URL and a list of pending edits. IsCancellable starts true, IsBlock starts false, and
 * PendingEdits stays null until it is filled.
 */
package com.miraren.model.json;

import java.util.ArrayList;

public class GetDynamicDataResponse {
    public int Status = 0;
    public String Message = "";
    public String Navigation = "";
    public String EditMessage = "";
    public String EditAction = "";
    public long ProfileID = 0;
    public String Suvichar = "";
    public String ImageUrl = "";
    public boolean IsBlock = false;
    public boolean IsCancellable = true;
    public ArrayList<PendingEdit> PendingEdits;
}
