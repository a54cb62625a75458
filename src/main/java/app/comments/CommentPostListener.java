/*
 * Handles the reply to a basic-feed-profile fetch made after a comment is posted. On success it
 * builds a Wisher from the profile plus the text still in the sheet's input, stamps it with the
 * current GMT time, and posts a main-executor task. That task inserts or replaces the comment row
 * in the sheet's adapter, writes the comment to AppDatabase when a saved comment exists, then
 * clears and hides the input bar. The single-int error callback shows a toast.
 */
package app.comments;

import android.view.View;
import android.widget.Toast;
import app.feed.AppExecutors;
import app.lang.LanguageUtil;
import app.model.TypedItem;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.inbox.model.CTFeedMyComment;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.Wisher;

import java.util.TimeZone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class CommentPostListener implements ApiResponseListener {
    public final CommentsBottomSheet sheet;
    public final long wishId;

    public CommentPostListener(CommentsBottomSheet commentsBottomSheet, long wishId) {
        this.sheet = commentsBottomSheet;
        this.wishId = wishId;
    }

    @Override
    public final void apiErrorListener(int responseIdentifier) {
        AppUtils.showToast(this.sheet.activity, "Unable to give message", Toast.LENGTH_SHORT);
    }

    @Override
    public final void apiSuccessListener(Object responsesetData) {
        if (responsesetData != null) {
            GetJSONResponseHelper.BasicFeedProfile basicFeedProfile = (GetJSONResponseHelper.BasicFeedProfile) responsesetData;
            Wisher wisher = new Wisher();
            wisher.ProfileID = basicFeedProfile.ByProfileID;
            // Name, village and area use the English fields when the current language is ENG, and
            // the native fields otherwise.
            wisher.FirstName = LanguageUtil.isLanguage("ENG") ? basicFeedProfile.PersonName : basicFeedProfile.PersonNameNative;
            wisher.ImageUrl = basicFeedProfile.PersonImageUrl;
            wisher.Village = LanguageUtil.isLanguage("ENG") ? basicFeedProfile.PersonVillage : basicFeedProfile.PersonVillageNative;
            wisher.Area = LanguageUtil.isLanguage("ENG") ? basicFeedProfile.PersonArea : basicFeedProfile.PersonAreaNative;
            // The text is read here, before the main-thread task later clears the input.
            wisher.Comment = this.sheet.commentInput.getText().toString();
            // A fixed US locale and GMT zone keep the timestamp's digits and offset independent of
            // device settings.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            wisher.WhenWished = dateFormat.format(new Date());
            // Adapter and view changes are posted to the main executor because Android views may
            // only be touched on the main thread.
            AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                @Override
                public final void run() {
                    // Type 2 marks a comment row, the same code CommentsUpdater uses for comment
                    // rows.
                    TypedItem newItem = new TypedItem(2, wisher);
                    long longValue = CommentPostListener.this.wishId;
                    CommentsBottomSheet bottomSheet = CommentPostListener.this.sheet;
                    CTFeedMyComment comment = bottomSheet.getSavedMyComment();
                    // There are three cases. With no saved comment, the row is just prepended. A
                    // saved comment with empty text is treated as a first comment: it is inserted
                    // in the database and placed at the top. A saved comment with text is treated
                    // as an edit: the database is updated and the row at selectedIndex is
                    // replaced.
                    if (comment != null) {
                        if (comment.CommentText.isEmpty()) {
                            AppDatabase.getInstance().insertFeedComment(longValue, bottomSheet.commentInput.getText().toString());
                            CommentListAdapter adapter = bottomSheet.adapter;
                            adapter.items.add(0, newItem);
                            adapter.notifyItemInserted(0);
                            // Searches the family wishers by ProfileID. A match takes the new
                            // comment text; otherwise the wisher is prepended. Failures are only
                            // logged, so the scroll and input reset still run.
                            try {
                                List<Wisher> wishers = bottomSheet.wishers;
                                boolean found = false;
                                for (int index = 0; index < wishers.size(); index += 1) {
                                    Wisher familyWisher = wishers.get(index);
                                    if (familyWisher.ProfileID == wisher.ProfileID) {
                                        familyWisher.Comment = wisher.Comment;
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    wishers.add(0, wisher);
                                }
                            } catch (Exception exception) {
                                ActivityLogger.logErrorReport("BottomSheetComment updateMyFamilyWishers error :", exception, true);
                            }
                            bottomSheet.recyclerView.scrollToPosition(0);
                        } else {
                            AppDatabase.getInstance().updateFeedComment(longValue, bottomSheet.commentInput.getText().toString());
                            CommentListAdapter adapter = bottomSheet.adapter;
                            int selectedPosition = bottomSheet.selectedIndex;
                            // selectedIndex must point at the user's existing row. That row object
                            // is changed in place and then notified, rather than being swapped for
                            // newItem.
                            TypedItem row = (TypedItem) adapter.items.get(selectedPosition);
                            row.type = newItem.type;
                            row.value = newItem.value;
                            adapter.notifyItemChanged(selectedPosition);
                            // The saved comment is read again here, after updateFeedComment has
                            // run.
                            CommentsBottomSheet.updateWisherInMemory(bottomSheet, bottomSheet.getSavedMyComment().CommentText);
                            bottomSheet.recyclerView.scrollToPosition(bottomSheet.selectedIndex);
                        }
                    } else {
                        // With no saved comment, nothing is written to the local database or to
                        // the family wishers list.
                        CommentListAdapter adapter = bottomSheet.adapter;
                        adapter.items.add(0, newItem);
                        adapter.notifyItemInserted(0);
                        bottomSheet.recyclerView.scrollToPosition(0);
                    }
                    // Clearing the text and hiding the bottom layout runs in all three cases.
                    bottomSheet.commentInput.setText("");
                    bottomSheet.commentInput.setSelection(0);
                    bottomSheet.bottomLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public final void apiErrorListener(int responseIdentifier, String errorDetails, String failUrl) {
        throw new kotlin.NotImplementedError();
    }
}
