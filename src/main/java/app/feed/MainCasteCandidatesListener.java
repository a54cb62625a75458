/*
 * Builds the main-caste candidate row for MessageFeedAdapter from an API response and posts it to
 * the row at feedData.familyPos. Candidates come from PreviewList, otherwise from DetailList,
 * otherwise from an empty list. The chosen list may be shuffled, gets "Search" markers mixed in,
 * and is paired with a title picked from the two strings. Updates go through recyclerView.post, so
 * notifyItemChanged runs on the view's UI thread.
 */
package app.feed;

import app.lang.LanguageUtil;
import app.model.VerticalFeedItem;
import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.Collections;

public final class MainCasteCandidatesListener implements ApiResponseListener {

    public final MessageFeedAdapter owner;
    /**
     * results[0] is read only when a response is handled, so the creator can set it after
     * construction. When it is true, the source list is shuffled in place before it is copied.
     */
    public final boolean[] results;
    public final String fallback;
    public final String defaultTitle;

    public MainCasteCandidatesListener(
            MessageFeedAdapter owner,
            boolean[] results,
            String fallback,
            String defaultTitle) {
        this.owner = owner;
        this.results = results;
        this.fallback = fallback;
        this.defaultTitle = defaultTitle;
    }

    @Override
    public void apiErrorListener(int status) {
        // On error the row still gets an item, with an empty title and no candidates.
        owner.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                VerticalFeedItem verticalFeedItem = new VerticalFeedItem("", new ArrayList());
                owner.notifyItemChanged(owner.feedData.familyPos, verticalFeedItem);
            }
        });
    }

    @Override
    public void apiSuccessListener(Object obj) {
        if (obj instanceof GetJSONResponseHelper.GetMainCasteCandidatesResponse) {
            final VerticalFeedItem feedItem;
            ArrayList previewList;
            GetJSONResponseHelper.GetMainCasteCandidatesResponse res = (GetJSONResponseHelper.GetMainCasteCandidatesResponse) obj;
            ArrayList<GetJSONResponseHelper.PreviewCandidateView> arrayList = res.PreviewList;
            if (arrayList != null && arrayList.size() > 0) {
                if (results[0]) {
                    Collections.shuffle(res.PreviewList);
                }
                // The copy is held as a raw list so that String markers can sit among the
                // candidates.
                previewList = new ArrayList<GetJSONResponseHelper.PreviewCandidateView>(res.PreviewList);
                // "Search" is inserted at index 2, and one more is appended if the list then holds
                // at least 10 entries. So 9 candidates become 11 entries, 8 become 9, and a single
                // candidate stays as it is.
                if (previewList.size() >= 2) {
                    previewList.add(2, "Search");
                }
                if (previewList.size() >= 10) {
                    previewList.add("Search");
                }
                // defaultTitle is used when LanguageUtil.isLanguage("ENG") is true or fallback is
                // empty; otherwise fallback is used.
                String title = (fallback.length() == 0 || LanguageUtil.isLanguage("ENG"))
                        ? defaultTitle : fallback;
                feedItem = new VerticalFeedItem(title, previewList);
            } else {
                // DetailList is tried only when PreviewList is null or empty, with the same
                // shuffle, marker and title rules.
                ArrayList<GetJSONResponseHelper.ShortlistCandidate> detailList = res.DetailList;
                if (detailList != null && detailList.size() > 0) {
                    if (results[0]) {
                        Collections.shuffle(res.DetailList);
                    }
                    previewList = new ArrayList<GetJSONResponseHelper.ShortlistCandidate>(res.DetailList);
                    if (previewList.size() >= 2) {
                        previewList.add(2, "Search");
                    }
                    if (previewList.size() >= 10) {
                        previewList.add("Search");
                    }
                    String title = (fallback.length() == 0 || LanguageUtil.isLanguage("ENG"))
                            ? defaultTitle : fallback;
                    feedItem = new VerticalFeedItem(title, previewList);
                } else {
                    // When neither list has entries, the row gets the same title choice and no
                    // candidates.
                    feedItem = (LanguageUtil.isLanguage("ENG") || fallback.length() == 0)
                            ? new VerticalFeedItem(defaultTitle, new ArrayList())
                            : new VerticalFeedItem(fallback, new ArrayList());
                }
            }
            owner.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    owner.notifyItemChanged(owner.feedData.familyPos, feedItem);
                }
            });
        }
    }

    @Override
    public void apiErrorListener(int status, String s1, String s2) {
        throw new kotlin.NotImplementedError();
    }
}
