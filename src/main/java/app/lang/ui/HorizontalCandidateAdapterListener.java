/*
 * A FeedActionListener for HorizontalCandidateAdapter that handles only long clicks. Every other
 * callback reports to ErrorReporter and then throws. A long click on a preview item asks for the
 * UI config with an empty shortlist. A long click on a shortlist candidate first collects the
 * adapter's shortlist candidates, rotates them so the clicked one comes first, and serializes them
 * with Gson. It then asks for the UI config with that JSON, or shows the profile dialog when the
 * candidate is not found.
 */
package app.lang.ui;

import android.content.Context;
import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.ApiRequestSender;
import com.miraren.CTNavigation;
import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class HorizontalCandidateAdapterListener implements FeedActionListener {
    public final HorizontalCandidateAdapter<?> owner;

    public HorizontalCandidateAdapterListener(HorizontalCandidateAdapter<?> owner) {
        this.owner = owner;
    }

    @Override // com.miraren.FeedActionListener
    public final void onViewAction(View view, int state_if_any, String action) {
        ErrorReporter.unsupportedViewAction();
        // throw null raises a NullPointerException, so any call to this callback ends in an
        // exception after ErrorReporter has been told.
        throw null;
    }

    @Override // com.miraren.FeedActionListener
    public final void onListLoaded(int status, ArrayList feedArrayList) {
        ErrorReporter.unsupportedListLoaded();
        throw null;
    }

    @Override // com.miraren.FeedActionListener
    public final void onEventRecorded(String eventName, String flow, String comment, String value) {
        ErrorReporter.unsupportedEventRecorded();
        throw null;
    }

    @Override // com.miraren.FeedActionListener
    public final void onResult(int menu_item_id, Object feed_model) {
        ErrorReporter.unsupportedResult();
        throw null;
    }

    @Override // com.miraren.FeedActionListener
    public final void onFeedPosted(String eventName, String flow, String comment, String value, String feed_id) {
        ErrorReporter.unsupportedFeedPosted();
        throw null;
    }

    @Override // com.miraren.FeedActionListener
    public final void onViewLongClick(View ivImage, int position) {
        HorizontalCandidateAdapter<?> adapter = this.owner;
        // The item is read before the view is checked. An out-of-range position throws
        // IndexOutOfBoundsException even when ivImage is null. items must be a List.
        Object clicked = ((List) adapter.items).get(position);
        // The context for every request comes from the view, so a null view means nothing is done.
        if (ivImage == null) {
            return;
        }
        // A preview item requests UI config; CasteSearchCallback then opens the main caste's
        // search with no list.
        if (clicked instanceof GetJSONResponseHelper.PreviewCandidateView) {
            Context context = ivImage.getContext();
            new ApiRequestSender(context, new CasteSearchCallback(context, "")).getUIConfig(true);
        } else if (clicked instanceof GetJSONResponseHelper.ShortlistCandidate) {
            Context context = ivImage.getContext();
            GetJSONResponseHelper.ShortlistCandidate item = (GetJSONResponseHelper.ShortlistCandidate) clicked;
            try {
                Object allItems = adapter.items;
                ArrayList shortlisted = new ArrayList();
                // Only ShortlistCandidate entries are kept, in adapter order. Preview items and
                // other entries do not count toward the index used for the rotation.
                for (Object entry : (Iterable) allItems) {
                    if (entry instanceof GetJSONResponseHelper.ShortlistCandidate) {
                        shortlisted.add(entry);
                    }
                }
                List list = new ArrayList(shortlisted);
                // indexOf matches by equals against the filtered copy, not by adapter position.
                int indexOf = list.indexOf(item);
                if (indexOf != -1) {
                    // Rotate the shortlist so that the clicked candidate comes first.
                    ArrayList newList = new ArrayList();
                    // Both subList views are copied into newList. With indexOf 0 the order stays
                    // the same; with the last index that candidate moves to the front.
                    newList.addAll(list.subList(indexOf, list.size()));
                    newList.addAll(list.subList(0, indexOf));
                    // Example: shortlist [A, B, C, D] with C clicked becomes [C, D, A, B]. This
                    // JSON goes to CasteSearchCallback.
                    String shortList = new Gson().toJson(newList);
                    new ApiRequestSender(context, new CasteSearchCallback(context, shortList)).getUIConfig(true);
                } else {
                    // When the candidate is not found in the filtered list, the profile dialog
                    // opens directly with its ProfileID and ImageUrl50.
                    CTNavigation.showProfileDialog(item.ProfileID, context, item.ImageUrl50, "user_view");
                }
            } catch (Exception exp) {
                // Any exception while filtering, serializing or sending the request is logged, and
                // that click then does nothing more.
                ActivityLogger.logErrorReport("HorizontalAdapter handleShortlistCandidateClick error :", exp, true);
            }
        }
    }

    @Override // com.miraren.FeedActionListener
    public final void onReqGetBasicFeedProfile(long msg_time, long post_time, int sequence_id) {
        // Like the other unhandled callbacks, this one always ends in a NullPointerException.
        ErrorReporter.unsupportedBasicFeedProfile();
        throw null;
    }
}
