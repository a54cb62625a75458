/*
 * Handles the UI-config response for MessageFeedAdapter's main-caste row, and every response
 * clears the adapter's isSelectionMode. When the config asks to show the main caste, a candidates
 * request is started and MainCasteCandidatesListener fills the row later. In all other cases, the
 * row at feedData.familyPos gets an empty item.
 */
package app.feed;

import app.model.VerticalFeedItem;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.matrimony.ApiResponseHandler;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

public final class MainCasteResponseListener implements ApiResponseListener {

    public final MessageFeedAdapter owner;

    public MainCasteResponseListener(MessageFeedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void apiErrorListener(int status) {
        owner.isSelectionMode = false;
        VerticalFeedItem verticalFeedItem = new VerticalFeedItem("", new ArrayList());
        owner.notifyItemChanged(owner.feedData.familyPos, verticalFeedItem);
    }

    @Override
    public void apiSuccessListener(Object obj) {
        owner.isSelectionMode = false;
        ArrayList arrayList = new ArrayList();
        if (obj instanceof GetJSONResponseHelper.GetUIConfigResponse) {
            GetJSONResponseHelper.GetUIConfigResponse res = (GetJSONResponseHelper.GetUIConfigResponse) obj;
            if (res.IsShowOpenInMainCaste) {
                final String nativeCaste = res.MainCasteNativeName;
                final String englishCaste = res.MainCasteName;
                final boolean[] shuffleCandidates = {false};
                try {
                    // The native caste name becomes the listener's fallback title, and the English
                    // name becomes its default title.
                    ApiResponseListener listener = new MainCasteCandidatesListener(
                            owner,
                            shuffleCandidates,
                            nativeCaste,
                            englishCaste);
                    ApiResponseHandler handler = new ApiResponseHandler();
                    handler.context = owner.context;
                    handler.listener = listener;
                    handler.showToast = false;
                    // The loader's boolean result is stored in the shared flag array. The
                    // candidates listener reads it as its shuffle switch when its response is
                    // handled.
                    shuffleCandidates[0] = handler.loadMainCasteCandidates();
                    return;
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("MessageFeedAdapter reqGetMainCasteCandidates error :", e, true);
                    return;
                }
            }
        }
        // Reached for other response types and when IsShowOpenInMainCaste is false. Unlike the
        // candidates listener, this notifies the adapter directly without posting.
        VerticalFeedItem verticalFeedItem = new VerticalFeedItem("", arrayList);
        owner.notifyItemChanged(owner.feedData.familyPos, verticalFeedItem);
    }

    @Override
    public void apiErrorListener(int status, String s, String s1) {
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }
}
