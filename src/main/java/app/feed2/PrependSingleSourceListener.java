/*
 * Turns a fetched basic profile into a path part, inserts it at the head of a relation path and
 * then redraws the path view on the main executor. The redraw is posted on success, on an API
 * error and on an exception, so the path is always shown, with or without the new head. The
 * displayed name is the native-script name when the app language is not English and a native name
 * exists.
 */
package app.feed2;

import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.ApiResponseListener;
import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

import app.feed.AppExecutors;

public final class PrependSingleSourceListener implements ApiResponseListener
{
    public final RelationPathView view;
    public final long profileId;
    public final ArrayList profiles;
    public final TableLayout table;
    public final ConstraintLayout layout;

    public PrependSingleSourceListener(RelationPathView view, long profileId, ArrayList profiles, TableLayout table, ConstraintLayout layout)
    {
        this.view = view;
        this.profileId = profileId;
        this.profiles = profiles;
        this.table = table;
        this.layout = layout;
    }

    @Override
    public final void apiSuccessListener(Object result) {
        try {
            GetJSONResponseHelper.BasicFeedProfile fd = (GetJSONResponseHelper.BasicFeedProfile) result;
            String name = fd.PersonName;
            // Example: with a non-"ENG" language and an empty PersonNameNative, PersonName is
            // kept.
            if (!CTLangManager.getInstance().getLanguage().equals("ENG") && (fd.PersonNameNative != null && !fd.PersonNameNative.isEmpty())) {
                name = fd.PersonNameNative;
            }

            GetJSONResponseHelper helper = new GetJSONResponseHelper();
            // PathPart is an inner class, so it needs an enclosing GetJSONResponseHelper instance.
            GetJSONResponseHelper.PathPart part = helper.new PathPart();
            // The new head has no relation to a previous part, so its label is empty.
            part.Relation = "";
            part.ProfileID = profileId;
            part.Image = fd.PersonImageUrl;
            part.Name = name;
            // Caches the display name when this part is the view's first profile; a firstProfileId
            // of zero or below is never matched.
            if (part.ProfileID == view.firstProfileId && view.firstProfileId > 0) {
                view.firstProfileName = name;
            }

            profiles.add(0, part);

            // The former head, now at index 1, gets the relation label "Contact".
            if (profiles.size() > 1) {
                GetJSONResponseHelper.PathPart sp = (GetJSONResponseHelper.PathPart) profiles.get(1);
                sp.Relation = "Contact";
            }

            AppExecutors.getInstance().mainExecutor.execute(() -> view.updateRelationPathView(table, layout, profiles));
        }
        catch (Exception ex) {
            ActivityLogger.logErrorReport("RelationPathView prependSingleSourcePath success error:", ex, true);
            // After an exception the list is redrawn as it stands, which may or may not include
            // the new head depending on where the failure happened.
            AppExecutors.getInstance().mainExecutor.execute(() -> view.updateRelationPathView(table, layout, profiles));
        }
    }

    @Override
    public final void apiErrorListener(int statusCode) {
        AppExecutors.getInstance().mainExecutor.execute(() -> view.updateRelationPathView(table, layout, profiles));
    }

    @Override
    public final void apiErrorListener(int errorCode, String errorType, String errorMessage) {
        AppExecutors.getInstance().mainExecutor.execute(() -> view.updateRelationPathView(table, layout, profiles));
    }
}
