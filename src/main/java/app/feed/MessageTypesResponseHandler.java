/*
 * Updates FeedFilterFragment from each status of a message-types request. A loading status shows
 * the progress layout. A failed one falls back to the types the fragment already holds in
 * messageTypes, if any, and hides the layout. A loaded status copies the received list into a new
 * savedMessageTypes list and launches a CheckOtherCommFeedsAvailabilityContinuation in the view
 * model's scope; if that throws, it falls back to messageTypes and logs the error. progressLayout
 * must be non-null for every handled status.
 */
package app.feed;

import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

import app.viewmodel.CheckOtherCommFeedsAvailabilityContinuation;
import app.viewmodel.FeedDownloadViewModel;
import app.data.Resource;

public final class MessageTypesResponseHandler implements kotlin.jvm.functions.Function1 {
    public final FeedFilterFragment fragment;

    public MessageTypesResponseHandler(FeedFilterFragment feedFilterFragment) {
        this.fragment = feedFilterFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Resource resource = (Resource) obj;
        // 0: loaded, 1: failed, 2: loading
        int ordinal = resource.status.ordinal();
        FeedFilterFragment feedFilterFragment = this.fragment;
        // Any status other than the three handled ones throws NoWhenBranchMatchedException instead
        // of returning the usual result.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (true) throw new kotlin.NoWhenBranchMatchedException();
                    return null;
                }
                View progressLayout = feedFilterFragment.progressLayout;
                // View.VISIBLE: the layout stays shown until a loaded or failed status
                // arrives.
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                ArrayList<GetJSONResponseHelper.MessageType> messageTypes = feedFilterFragment.messageTypes;
                if (messageTypes != null) {
                    feedFilterFragment.updateMessageTypes(messageTypes);
                }
                View progressLayout = feedFilterFragment.progressLayout;
                progressLayout.setVisibility(View.GONE);
            }
        } else {
            ArrayList data = (ArrayList) resource.data;
            if (data != null) {
                try {
                    ArrayList<GetJSONResponseHelper.MessageType> arrayList = new ArrayList<>();
                    // savedMessageTypes is replaced before the copy, so a failing addAll leaves it
                    // holding the new list, not the old one.
                    feedFilterFragment.savedMessageTypes = arrayList;
                    arrayList.addAll(data);
                    FeedDownloadViewModel feedViewModel = feedFilterFragment.getFeedViewModel();
                    // The availability check is launched in the view model's viewModelScope, so
                    // its lifetime follows that view model.
                    coroutines.CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(feedViewModel), null, new CheckOtherCommFeedsAvailabilityContinuation(feedViewModel, "ParseMessageTypes", null), 3);
                } catch (Exception exception) {
                    // Failure falls back to the last known messageTypes and then reports the
                    // exception; a null messageTypes skips the redraw but not the report.
                    ArrayList<GetJSONResponseHelper.MessageType> messageTypes = feedFilterFragment.messageTypes;
                    if (messageTypes != null) {
                        feedFilterFragment.updateMessageTypes(messageTypes);
                    }
                    ActivityLogger.logErrorReport("FeedFilterFragment parseGetMessageTypesResponse error :", exception, true);
                }
            }
            // The layout is hidden even when data is null.
            View progressLayout = feedFilterFragment.progressLayout;
            progressLayout.setVisibility(View.GONE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
