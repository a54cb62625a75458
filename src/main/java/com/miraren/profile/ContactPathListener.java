/*
 * Adds the contact whose profile was just fetched to the front of a relation path and then shows
 * the path. On success the profile becomes a new first PathPart for id, and the part after it gets
 * the relation "Contact". The one-argument error method and the success path, including its
 * exception handler, each run the RelationPathRunnable callback once. The path is therefore shown
 * even when the contact could not be added.
 */
package com.miraren.profile;

import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

public final class ContactPathListener implements ApiResponseListener {
    public final long id;
    public final ArrayList pathParts;
    public final RelationPathRunnable callback;
    public ContactPathListener(long id, ArrayList pathParts, RelationPathRunnable callback) {
        this.id = id; this.pathParts = pathParts; this.callback = callback;
    }
    @Override public final void apiErrorListener(int resultCode) {
        callback.run();
    }
    @Override public final void apiSuccessListener(Object result) {
        try {
            GetJSONResponseHelper.BasicFeedProfile kinProfile = (GetJSONResponseHelper.BasicFeedProfile) result;
            String message = "";
            // The native name is used for any language other than "ENG", but only when it is
            // non-null and non-empty; otherwise PersonName is used.
            if (!CTLangManager.getInstance().getLanguage().equals("ENG")
                    && kinProfile.PersonNameNative != null
                    && !kinProfile.PersonNameNative.isEmpty()) {
                message = kinProfile.PersonNameNative;
            } else {
                message = kinProfile.PersonName;
            }
            GetJSONResponseHelper.PathPart pathPart = new GetJSONResponseHelper().new PathPart();
            pathPart.Relation = "";
            pathPart.ProfileID = id;
            pathPart.Image = kinProfile.PersonImageUrl;
            pathPart.Name = message;
            // Inserting at index 0 shifts the former first part to index 1. If the list was empty,
            // the new part stands alone and no part is given the "Contact" relation.
            pathParts.add(0, pathPart);
            if (pathParts.size() > 1) {
                GetJSONResponseHelper.PathPart prevPart = (GetJSONResponseHelper.PathPart) pathParts.get(1);
                prevPart.Relation = "Contact";
            }
            callback.run();
        }
        catch (Exception e) {
            ActivityLogger.logErrorReport(
                    "ViewRelationActivity prependContactWithPathPart success error:",
                    e, true);
            callback.run();
        }
    }
    @Override public final void apiErrorListener(int resultCode, String dataType, String message) {
        throw new kotlin.NotImplementedError();
    }
}
