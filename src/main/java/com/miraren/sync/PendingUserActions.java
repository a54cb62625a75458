/*
 * Holds one current edit action for a profile together with a list of PendingEdit entries, and
 * saves them as JSON with Gson under the key "CTUserAction" in the default shared preferences.
 * load returns null when no member is logged in, drops the pending edits that match ignored edit
 * actions, and refills editableActions each time. save writes only while isPersistEnabled is set.
 * removeEditedAction loads the state, marks the matching current action as edited, drops the
 * matching pending edits, and if anything changed it saves and sends USER_ACTION_UPDATED.
 */
package com.miraren.sync;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miraren.AppConstants;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.inbox.model.CTIgnoreEditAction;
import com.miraren.inbox.model.CTPendingEditManager;
import com.miraren.model.json.PendingEdit;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Holds pending profile edit action state, persisted in the default shared preferences.
 */
public final class PendingUserActions {

    /**
     * removeEditedAction never matches a profileId of 0, so 0 means no current action.
     */
    public long profileId = 0;
    public long serverTimestamp;
    /**
     * Matched without regard to case by removeEditedAction.
     */
    public String editAction = "";
    public String pendingValue = "";
    public boolean isSynced = false;
    public boolean isDirty = false;
    public boolean isEdited = false;
    public String pendingPlace = "";
    public String pendingPlaceId = "";
    // Text the card's share icons send
    public String shareText = "";
    public boolean isSaved = false;
    public boolean isVisible = true;
    public boolean isLocked = false;
    /**
     * When false, save writes nothing and removeEditedAction leaves the stored state alone.
     */
    public boolean isPersistEnabled = true;
    public boolean isLoading = false;

    /**
     * Can be null after Gson reads JSON that lacks the list, so each use checks for null first.
     */
    public ArrayList<PendingEdit> pendingEdits;

    /**
     * Gson writes this list out with the rest, but load always replaces it with
     * getEditableActions.
     */
    public ArrayList<String> editableActions;

    public PendingUserActions() {
    }

    /**
     * Builds a new raw list of the 15 edit action names on each call.
     */
    public static ArrayList getEditableActions() {
        ArrayList editableActions = new ArrayList();
        editableActions.add("profile");
        editableActions.add("photo");
        editableActions.add("tree");
        editableActions.add("message");
        editableActions.add("share");
        editableActions.add("invite");
        editableActions.add("display");
        editableActions.add("matrimony");
        editableActions.add("birthdate");
        editableActions.add("marriagedate");
        editableActions.add("deathdate");
        editableActions.add("height");
        editableActions.add("areaid");
        editableActions.add("villageid");
        editableActions.add("shorteducation");
        return editableActions;
    }

    public static PendingUserActions load() {
        if (!AppUtils.isMemberLoggedIn()) {
            return null;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VVPollApp.instance.getApplicationContext());
        PendingUserActions actions = new PendingUserActions();
        try {
            // A missing key gives "", and the method then returns a fresh default instance with
            // only editableActions filled.
            String json = prefs.getString("CTUserAction", "");
            if (json != null && json.length() > 0) {
                Gson gson = new Gson();
                // Gson calls the no-argument constructor, so fields absent from the JSON keep
                // their initial values, such as isPersistEnabled true.
                actions = gson.fromJson(json, PendingUserActions.class);
                ArrayList<CTIgnoreEditAction> ignoredEdits = CTPendingEditManager.shared().getIgnoredEditActions();
                ArrayList<PendingEdit> duplicates = new ArrayList<>();
                if (actions.pendingEdits != null) {
                    // For each ignored action, only the first pending edit with the same profile
                    // ID and action (case ignored) is collected, because of the break. With two
                    // pending (7, "height") entries and one ignored (7, "height"), one of them
                    // survives.
                    for (CTIgnoreEditAction ignored : ignoredEdits) {
                        for (PendingEdit pendingEdit : actions.pendingEdits) {
                            if (pendingEdit.EditProfileID == ignored.ProfileID
                                    && pendingEdit.EditAction.equalsIgnoreCase(ignored.EditAction)) {
                                duplicates.add(pendingEdit);
                                break;
                            }
                        }
                    }
                }
                if (duplicates.size() > 0) {
                    actions.pendingEdits.removeAll(duplicates);
                }
            }
            actions.editableActions = getEditableActions();
            return actions;
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
            return actions;
        }
    }

    /**
     * apply writes the preferences in the background and does not report failure; actions must not
     * be null.
     */
    public static void save(PendingUserActions actions) {
        if (actions.isPersistEnabled) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(VVPollApp.instance.getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            editor.putString("CTUserAction", gson.toJson(actions));
            editor.apply();
        }
    }

    /**
     * Exceptions are logged, not thrown, and a missing logged-in member makes this do nothing.
     */
    public static void removeEditedAction(long profileId, String editAction) {
        try {
            boolean changed = false;
            PendingUserActions actions = load();
            if (actions != null && actions.isPersistEnabled) {
                // A matching current action is not removed: it is marked edited and unsaved.
                if (actions.profileId != 0L && actions.profileId == profileId
                        && actions.editAction.equalsIgnoreCase(editAction)) {
                    actions.isEdited = true;
                    actions.isSaved = false;
                    changed = true;
                }
                if (actions.pendingEdits != null && actions.pendingEdits.size() > 0) {
                    ArrayList<PendingEdit> toRemove = new ArrayList<>();
                    // toRemove starts as a full copy and loses each matching edit, so in the end
                    // it holds the edits to keep. With edits (5, "height") and (5, "birthdate"), a
                    // call with (5, "HEIGHT") keeps only birthdate.
                    toRemove.addAll(actions.pendingEdits);
                    for (PendingEdit pendingEdit : actions.pendingEdits) {
                        if (pendingEdit.EditProfileID != 0L && pendingEdit.EditProfileID == profileId
                                && pendingEdit.EditAction.equalsIgnoreCase(editAction)) {
                            toRemove.remove(pendingEdit);
                            changed = true;
                        }
                    }
                    // Refilling the same list keeps the list instance that actions already holds.
                    actions.pendingEdits.clear();
                    actions.pendingEdits.addAll(toRemove);
                }
                if (changed) {
                    save(actions);
                    Intent localBroadcast = new Intent(AppConstants.USER_ACTION_UPDATED);
                    // sendBroadcast is a system broadcast; setPackage limits delivery to receivers
                    // in this app's package.
                    localBroadcast.setPackage(VVPollApp.instance.getPackageName());
                    VVPollApp.instance.getApplicationContext().sendBroadcast(localBroadcast);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTUserAction updateEditedAction error :", e, true);
        }
    }
}
