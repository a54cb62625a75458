/*
 * Builds a two-entry relation path in two chained requests. The source profile arrives here and
 * triggers a request for the target profile. That inner success makes a blank-relation entry for
 * the source and a "Contact" entry for the target, then adds both only if the shared path list is
 * empty. It then hides the spinner and redraws the path table on the main executor. Errors and
 * caught exceptions along the way hide the spinner, and exceptions are logged as source or
 * candidate errors.
 */
package app.feed2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.BasicProfileLoader;

import app.feed.AppExecutors;

import java.util.ArrayList;

public final class RelationPathLoader implements ApiResponseListener {
    public final RelationPathView owner;
    public final long sourceProfileId;
    public final long targetProfileId;
    public final ArrayList pathParts;
    public final ProgressBar progressBar;
    public final TableLayout pathTable;
    public final ConstraintLayout pathLayout;

    public RelationPathLoader(RelationPathView owner, long sourceProfileId, long targetProfileId, ArrayList pathParts, ProgressBar progressBar, TableLayout pathTable, ConstraintLayout pathLayout) {
        this.owner = owner;
        this.sourceProfileId = sourceProfileId;
        this.targetProfileId = targetProfileId;
        this.pathParts = pathParts;
        this.progressBar = progressBar;
        this.pathTable = pathTable;
        this.pathLayout = pathLayout;
    }

    @Override
    public final void apiErrorListener(int i) {
        // Any error only hides the spinner and leaves the path table as it was.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void apiSuccessListener(Object obj) {
        try {
            // A result of any other type fails this cast and lands in the outer catch.
            GetJSONResponseHelper.BasicFeedProfile basicFeedProfile = (GetJSONResponseHelper.BasicFeedProfile) obj;
            // The inner callback captures the source profile, so both ends of the path are built
            // together once the target arrives.
            new BasicProfileLoader(new ApiResponseListener() {
                @Override
                public final void apiErrorListener(int i) {
                    // A failed target request only hides the spinner; no path entries are added.
                    RelationPathLoader.this.progressBar.setVisibility(View.GONE);
                }

                @Override
                public final void apiSuccessListener(Object obj) {
                    ProgressBar progressBar_ = RelationPathLoader.this.progressBar;
                    long j = RelationPathLoader.this.sourceProfileId;
                    RelationPathView relationPathView = RelationPathLoader.this.owner;
                    ArrayList arrayList_ = RelationPathLoader.this.pathParts;
                    try {
                        GetJSONResponseHelper.BasicFeedProfile basicFeedProfile_ = (GetJSONResponseHelper.BasicFeedProfile) obj;
                        GetJSONResponseHelper.PathPart pathPart = new GetJSONResponseHelper().new PathPart();
                        pathPart.Relation = "";
                        pathPart.ProfileID = j;
                        pathPart.Image = basicFeedProfile.PersonImageUrl;
                        pathPart.Name = RelationPathView.getPersonDisplayName(relationPathView, basicFeedProfile);
                        // When the source is the view's first profile and that id is positive, its
                        // display name is cached on the view as firstProfileName.
                        if (j == relationPathView.firstProfileId && relationPathView.firstProfileId > 0) {
                            relationPathView.firstProfileName = pathPart.Name;
                        }
                        GetJSONResponseHelper.PathPart contactPart = new GetJSONResponseHelper().new PathPart();
                        contactPart.Relation = "Contact";
                        contactPart.ProfileID = RelationPathLoader.this.targetProfileId;
                        contactPart.Image = basicFeedProfile_.PersonImageUrl;
                        contactPart.Name = RelationPathView.getPersonDisplayName(relationPathView, basicFeedProfile_);
                        // A non-empty list is left untouched: this response adds nothing and does
                        // not hide the spinner, so only a response that finds the list empty fills
                        // it.
                        if (arrayList_.size() > 0) {
                            return;
                        }
                        arrayList_.add(pathPart);
                        arrayList_.add(contactPart);
                        progressBar_.setVisibility(View.GONE);
                        // The table redraw is queued on the main executor, so it runs after this
                        // callback returns, with the list now holding both entries.
                        AppExecutors.getInstance().mainExecutor.execute(() -> owner.updateRelationPathView(RelationPathLoader.this.pathTable, RelationPathLoader.this.pathLayout, arrayList_));
                    } catch (Exception e) {
                        // An exception here, such as a null profile from either request, hides the
                        // spinner and logs a candidate error.
                        progressBar_.setVisibility(View.GONE);
                        ActivityLogger.logErrorReport("RelationPathView loadDirectConnectionPath candidate error:", e, true);
                    }
                }

                @Override
                public final void apiErrorListener(int errorCode, String title, String errorResponse) {
                    throw new kotlin.NotImplementedError();
                }
            }).requestBasicFeedProfile(this.targetProfileId);
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            ActivityLogger.logErrorReport("RelationPathView loadDirectConnectionPath source error:", e, true);
        }
    }

    @Override
    public final void apiErrorListener(int errorCode, String title, String errorResponse) {
        throw new kotlin.NotImplementedError();
    }
}
