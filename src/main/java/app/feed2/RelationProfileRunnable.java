/*
 * Acts on a relation-length response for a profile row. When Level is non-zero and the row's path
 * views are idle, it fills the header, shows progress, records a feed event and asks the owner to
 * load the relation path. In every other case except a running load, it records a feed event and
 * opens the profile dialog. The owner's weak context reference is checked before any dialog is
 * shown.
 */
package app.feed2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.FeedEventRecorder;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.lang.ref.Reference;

import app.model.ProfileRepository;

public final class RelationProfileRunnable implements Runnable {
    public final RelationPathView owner;
    public final long id;
    public final GetJSONResponseHelper.GetRelationLengthResponse response;
    public final int position;
    public final View view;

    public RelationProfileRunnable(RelationPathView owner, GetJSONResponseHelper.GetRelationLengthResponse response, View view, long id, int pos) {
        this.owner = owner;
        this.response = response;
        this.view = view;
        this.id = id;
        this.position = pos;
    }

    @Override
    public final void run() {
        Reference contextRef = owner.contextRef;
        // A null response or a Level of 0 goes straight to the profile dialog. For example, Level
        // 2 with no progress bar, path table or constraint layout visible starts loading the path.
        if (response != null && response.Level != 0) {
            View rootView = view;
            TableLayout pathLayout = (TableLayout)rootView.findViewById(R.id.pathLayout);
            ConstraintLayout constraintLayout = (ConstraintLayout)rootView.findViewById(R.id.constraintLayout);
            ProgressBar progress_rel_path = (ProgressBar)rootView.findViewById(R.id.progress_rel_path);
            TextView tv_view_profile = (TextView)rootView.findViewById(R.id.tv_view_profile);
            TextView tv_rel_header = (TextView)rootView.findViewById(R.id.tv_rel_header);
            RelativeLayout layout_rel_header = (RelativeLayout)rootView.findViewById(R.id.layout_rel_header);

            // The progress bar is made visible just before loadRelationPath, so while it is
            // visible this run does nothing at all. This keeps a repeated run from starting
            // another load.
            if (progress_rel_path.getVisibility() != View.VISIBLE) {
                // When neither the path table nor the constraint layout is shown, the path is
                // loaded. Once either is visible, a later run opens the profile dialog instead.
                if (pathLayout.getVisibility() != View.VISIBLE && constraintLayout.getVisibility() != View.VISIBLE) {
                    // Only the header layout is null-checked. Its texts are set and it is shown
                    // only when it exists in the row.
                    if (layout_rel_header != null) {
                        tv_view_profile.setText(CTLangManager.getInstance().translate("See Profile"));
                        AppUtils.applyAppFont(tv_view_profile);
                        tv_rel_header.setText(CTLangManager.getInstance().translate("Relation"));
                        AppUtils.applyAppFont(tv_rel_header);
                        layout_rel_header.setVisibility(View.VISIBLE);
                    }

                    progress_rel_path.setVisibility(View.VISIBLE);
                    FeedEventRecorder.getInstance().recordFeedEvent(5, owner.expandedProfileId);

                    // Loads the path from the current user's profile id, taken from
                    // ProfileRepository, to the target id.
                    owner.loadRelationPath(rootView, ProfileRepository.getInstance().getProfileId(), id, position);
                } else {
                    // The context is cast to Activity, so the weak reference must hold an
                    // Activity. A cleared reference or a finishing activity skips the dialog.
                    Context context = (Context) contextRef.get();
                    if (context == null || ((Activity)context).isFinishing()) {
                        return;
                    }
                    FeedEventRecorder.getInstance().recordFeedEvent(6, owner.expandedProfileId);
                    CTNavigation.showProfileDialog(id, context, RelationPathView.getRelationProfileImageUrl(id),"relation_profile_view");
                }
            }
        } else {
            Context context = (Context) contextRef.get();
            if (context == null || ((Activity)context).isFinishing()) {
                return;
            }
            FeedEventRecorder.getInstance().recordFeedEvent(6, owner.expandedProfileId);
            CTNavigation.showProfileDialog(id, context, RelationPathView.getRelationProfileImageUrl(id), "relation_profile_view");
        }
    }
}
