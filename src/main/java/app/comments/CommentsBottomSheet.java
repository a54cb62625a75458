/*
 * Shows a wish's comments in a bottom-sheet dialog, loads them from the server in pages and lets
 * the signed-in user post one. onCreateView decodes the wish from a JSON string in the fragment
 * arguments. It then wires the toolbar, empty-state views, input bar and list, and either shows
 * the empty state or sends the first-page request. Replies come back through
 * networkReqSuccessListener and networkReqErrorListener, routed by tag string; they hand parsed
 * data to background runnables or append a page to the adapter. Paging state is shared by the
 * scroll listener, requestNextPage and the page reply handler. On dismiss the typed text is kept
 * per wish id and a reload broadcast is sent.
 */
package app.comments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.AppConstants;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.R;
import com.miraren.StringResultListener;
import com.miraren.VVPollApp;
import com.miraren.inbox.model.CTFeedMyComment;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.model.json.Wisher;
import com.miraren.translation.CTLangManager;
import com.miraren.widget.CTEditTextComment;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.layout.CustomItemAnimator;
import app.model.ProfileRepository;
import app.model.TypedItem;
import app.model.Wish;
import app.model.WishType;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.wish.WishManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The sheet is its own network listener, wish listener and click handler, so each request it
 * starts reports back to this instance and is told apart only by its tag.
 */
public class CommentsBottomSheet extends BottomSheetDialogFragment
        implements NetworkListener, Wish.WishListener, View.OnClickListener {

    /**
     * Holds one type-2 TypedItem per wisher added by page replies, in arrival order. isWisherMe
     * and updateWisherInMemory read the entry at selectedIndex. This list is separate from the
     * adapter's own list.
     */
    public final ArrayList<TypedItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public CommentListAdapter adapter;
    public LinearLayout noCommentsLayout;
    public ImageView noCommentsImage;
    public TextView noCommentsTitle, noCommentsBodyText;
    /**
     * Receives the input text in onDismiss; it is null when the no-arg constructor is used, and
     * then the callback is skipped.
     */
    public StringResultListener listener;
    public Wish wish;
    public TextView toolbarTitle;
    public ProgressBar progressBar;
    public TextView progressText;
    public LinearLayout bottomLayout;
    /**
     * Assigned in onCreateDialog only when a context exists; onStart resizes the sheet only when
     * it is set.
     */
    public BottomSheetDialog dialog;
    public FragmentActivity activity;
    public CTEditTextComment commentInput;
    public ImageButton postButton;
    //paging
    public boolean loading;
    /**
     * Upper bound checked by requestNextPage; a page is requested only when the new page number
     * lies between 1 and this value.
     */
    public int lastPage;
    /**
     * Page number of the latest step. requestNextPage moves it before the bounds check, so it
     * changes even when the new value is out of range.
     */
    public int currentPage = 0;
    /**
     * Sent as AscDesc with every page request. Exactly "Desc" makes paging count down; any other
     * value, including this empty default, counts up.
     */
    public String sortOrder = "";
    /**
     * Gates dismissal in the dialog key listener. Focus changes and touches on the input reset it
     * to 0, and each keyboard hide on scroll adds one. While it is at most 2 after an increment,
     * the key event is consumed.
     */
    public int dismissCount = 1;
    public InputMethodManager inputMethodManager;
    /**
     * Set by showCommentActionDialog to the index of the comment acted on; used as an index into
     * items.
     */
    public int selectedIndex = 0;

    /**
     * Top, other and paged wishers. buildItemList flattens them in that order and
     * updateWisherInMemory searches them in the same order. Only otherWishers is null-checked at
     * both places.
     */
    public List<Wisher> wishers = new ArrayList<>(), otherWishers = new ArrayList<>(), moreWishers = new ArrayList<>();

    /**
     * Keeps the callback that onDismiss later calls with the input text.
     */
    public CommentsBottomSheet(StringResultListener listener) {
        this.listener = listener;
    }

    /**
     * Fragments recreated by the framework need a public no-arg constructor; with it, listener
     * stays null and onDismiss skips the callback.
     */
    public CommentsBottomSheet() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set before the dialog is built; onCreateDialog also passes the same style
        // straight to BottomSheetDialog.
        setStyle(STYLE_NORMAL, R.style.comment_bottom_sheet_dialog_style);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // Later methods and callbacks use this cached activity for dialogs, toasts, navigation and
        // resources; it is null if the fragment is not attached.
        activity = getActivity();
        View view = inflater.inflate(R.layout.bottom_sheet_comments, container, false);
        // Each setup stage has its own try block, so a toolbar failure is logged and does not stop
        // the wish from being decoded and the list from loading.
        try {
            MaterialToolbar toolbar = view.findViewById(R.id.toolbar);
            toolbarTitle = view.findViewById(R.id.text_view_toolbar_title);
            ImageView commentIcon = view.findViewById(R.id.ic_comment);
            // mutate() gives this drawable its own state, so tinting the back arrow black does not
            // tint other users of the same resource.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.btn_back);
            drawable.mutate().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
            toolbar.setNavigationIcon(drawable);
            toolbar.setNavigationOnClickListener(new KeyboardToggleClickListener(this));
            // This translated label is only a first title; it is replaced by the comment count
            // when the list is loaded.
            setToolbarTitle(CTLangManager.getInstance().translate("Messages"));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments configureToolBar error:", e, true);
        }
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The wish comes as a JSON string under the "wish" key and is decoded with Gson.
                // Without it wish stays null and none of the views below are configured, so only
                // the toolbar is set up.
                String wishString = bundle.getString("wish");
                if (wishString != null) {
                    Gson gson = new Gson();
                    wish = gson.fromJson(wishString, Wish.class);
                }
            }

            if (wish != null) {
                try {
                    progressBar = view.findViewById(R.id.progressBar);
                    progressText = view.findViewById(R.id.progressText);
                    progressText.setText(CTLangManager.getInstance().translate("Loading.Please wait..."));
                    AppUtils.applyAppFont(progressText);
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("BottomSheetComments configureProgressView error:", e, true);
                }
                // These three run before the branch below because showNoComments, hideProgress and
                // loadComments use the views they find.
                configureNoCommentsView(view);
                configureBottomView(view);
                configureRecyclerView(view);
                // The empty state is shown only when the server count is zero or less and no saved
                // comment for this wish exists in the local database; otherwise the list is
                // loaded.
                if (wish.getCommentsCount() <= 0 && getSavedMyComment() == null) {
                    hideProgress();
                    showNoComments(R.drawable.ic_outline_comment_24, CTLangManager.getInstance().translate("Express your thoughts"), CTLangManager.getInstance().translate(""));
                    noCommentsLayout.setVisibility(View.VISIBLE);
                } else {
                    // A count of 0 is raised to 1 for the title, which covers the case where a
                    // saved comment exists. Example: count 0 with a saved comment gives
                    // translateNumber(1); a count of 12 gives translateNumber(12).
                    int commentsCount = wish.getCommentsCount() == 0 ? 1 : wish.getCommentsCount();
                    setToolbarTitle(CTLangManager.getInstance().translateNumber(commentsCount));
                    loadComments();
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments configureBundleData error:", e, true);
        }
        return view;
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        try {
            if (getContext() != null) {
                dialog = new BottomSheetDialog(getContext(), R.style.comment_bottom_sheet_dialog_style);
                // The input sees the key first through onKeyPreIme, and its result decides the
                // rest. When it returns false and the bottom bar is hidden, the dialog dismisses
                // at once. In every false case dismissCount then goes up, and the event is
                // consumed while the new count is at most 2. Example: after focus resets the count
                // to 0, the next two such key events are swallowed and the third dismisses the
                // dialog.
                dialog.setOnKeyListener((d, keyCode, event) -> {
                    boolean isKeyboardOpen = commentInput.onKeyPreIme(keyCode, event);
                    if (!isKeyboardOpen) {
                        if (bottomLayout.getVisibility() == View.GONE) {
                            d.dismiss();
                        }
                        dismissCount++;
                        if (dismissCount <= 2) {
                            return true;
                        } else {
                            d.dismiss();
                            return false;
                        }
                    }
                    return false;
                });
                return dialog;
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments onCreateDialog error:", e, true);
        }
        // Reached when there is no context or building the dialog failed; with no context, dialog
        // stays null and onStart skips the resize.
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Finds the empty-state views and starts the layout hidden. onCreateView and
     * networkReqErrorListener make it visible, and showNoComments fills it.
     */
    public final void configureNoCommentsView(View view) {
        try {
            noCommentsLayout = view.findViewById(R.id.noCommentsLayout);
            noCommentsLayout.setVisibility(View.GONE);
            noCommentsImage = view.findViewById(R.id.noCommentsImageView);
            noCommentsTitle = view.findViewById(R.id.noCommentsTitleTextView);
            noCommentsBodyText = view.findViewById(R.id.noCommentsBodyTextView);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments configureNoCommentsView error:", e, true);
        }
    }

    /**
     * Sets up the list with a linear layout, a custom item animator and a scroll listener that
     * hides the keyboard and triggers paging.
     */
    public final void configureRecyclerView(@NonNull View rootView) {
        try {
            recyclerView = rootView.findViewById(R.id.mRecyclerView);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new CustomItemAnimator());

            FragmentActivity context = activity;
            // The adapter gets its own new list, not this.items; the page reply handler later
            // appends each wisher to both lists.
            ArrayList<TypedItem> items = new ArrayList<>();
            CommentListAdapter commentListAdapter = new CommentListAdapter();
            commentListAdapter.context = context;
            commentListAdapter.items = items;
            adapter = commentListAdapter;
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(adapter);
            // Gives the adapter a reference back to this sheet.
            adapter.comments = this;

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    /* dismiss the keyboard only when the list can still scroll down */
                    if (recyclerView.canScrollVertically(1)) {
                        boolean isKeyboardOpen;
                        try {
                            // isAcceptingText serves as the keyboard-open test; a null manager or
                            // a thrown error counts as closed.
                            isKeyboardOpen = inputMethodManager != null && inputMethodManager.isAcceptingText();
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("BottomSheetComments isKeyboardOpen error:", e, true);
                            isKeyboardOpen = false;
                        }
                        if (isKeyboardOpen && commentInput != null) {
                            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                            // Each hide counts toward dismissCount, so the back-key listener needs
                            // fewer key events before it dismisses.
                            dismissCount++;
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Runs on every scroll step; loadMoreOnScroll itself checks the loading flag
                    // and how close the list is to its end.
                    loadMoreOnScroll(); // load more on scroll down
                }
            });
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments configureRecyclerView error:", e, true);
        }
    }

    /**
     * Builds the input bar: the avatar, a post button enabled only for non-blank text, the
     * keyboard manager, restored text or a hint, and the bar's visibility based on the saved
     * comment.
     */
    public final void configureBottomView(View view) {
        try {
            ImageView profileImage = view.findViewById(R.id.iconImageView);
            ImageLoader.loadInto(profileImage, ProfileRepository.getInstance().profile.ImageURL);
            try {
                postButton = view.findViewById(R.id.postCommentButton);
                // The button starts disabled and half transparent; the text watcher below switches
                // both as the text changes.
                postButton.setEnabled(false);
                postButton.setAlpha(0.5F);
                postButton.setClickable(true);
                postButton.setOnClickListener(this);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("BottomSheetComments configureButton error:", e, true);
            }
            try {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("BottomSheetComments initKeyboard error:", e, true);
            }
            bottomLayout = view.findViewById(R.id.bottom_layout);
            commentInput = view.findViewById(R.id.addCommentEditText);
            commentInput.setOnFocusChangeListener((v, hasFocus) -> dismissCount = 0);
            commentInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Trimming keeps the button disabled for whitespace-only text. Example: "  "
                    // gives length 0, while " a " gives 1 and enables it.
                    int length = charSequence.toString().trim().length();
                    if (length == 0) {
                        postButton.setEnabled(false);
                        postButton.setAlpha(0.5F);
                    } else {
                        postButton.setEnabled(true);
                        postButton.setAlpha(1F);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Text stored by onDismiss for this wish id is restored. With none, the input is
            // cleared and the hint comes from the wish type's prompt. A translated default is used
            // when that prompt is null or empty.
            String url = WishManager.getInstance().getUrlByWishId(wish.getID());
            if (url != null && !url.isEmpty()) commentInput.setText(url);
            else {
                commentInput.setText(""); // to eliminate text getting appended to previous!
                commentInput.setSelection(0);
                if (wish != null) {
                    WishType wishType = WishType.shared().getWishInfo(wish.getType());
                    if (wishType != null) {
                        commentInput.setHint((wishType.getCommentPrompt() != null) &&
                                !wishType.getCommentPrompt().isEmpty() ? wishType.getCommentPrompt() :
                                CTLangManager.getInstance().translate("Write new message !"));
                    }
                }
            }

            // While the input has focus, a touch resets dismissCount and stops the parent from
            // intercepting, so the field can scroll its own text. An ACTION_SCROLL event hands
            // interception back and is consumed. Returning false otherwise lets the input handle
            // the touch as usual.
            commentInput.setOnTouchListener((v, event) -> {
                if (commentInput.hasFocus()) {
                    dismissCount = 0;
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                return false;
            });

            // The visibility check is wrapped in a runnable for the io executor that only posts
            // another runnable to the main executor. The check, including its database reads
            // through getSavedMyComment, runs there. The bar is shown when no saved comment exists
            // or its text is empty, and hidden when one exists.
            AppExecutors.getInstance().ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (getSavedMyComment() == null) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            if (getSavedMyComment().CommentText.isEmpty()) {
                                bottomLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            bottomLayout.setVisibility(View.GONE);
                        }
                    });
                }
            });

        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments configureBottomView error:", e, true);
        }
    }

    /**
     * Sends the comment only for a logged-in, approved user. No session token shows a login
     * prompt. An unapproved registration opens registration or the registration request screen. An
     * approved user gets the progress views and giveWish, with this sheet set as the wish's
     * listener for the result.
     */
    public final void postComment(Wish wish) {
        // Clears the progress that onClick just showed, so the login and registration branches
        // leave it hidden; only the sending branch shows it again.
        hideProgress();
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            AlertDialogHelper mAlertDialog = new AlertDialogHelper(activity);
            PostCommentAction postCommentAction = new PostCommentAction(this);
            try {
                mAlertDialog.listener = postCommentAction;
            } catch (java.lang.ClassCastException e) {
            }
            mAlertDialog.showAlert("", "Please Login to post Message", "Login", "Cancel", true, false);
        } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
            // A request id of 0 opens registration; any other id opens the registration request
            // screen.
            long req_id = VVPollApp.getRegReqId();
            if (req_id == 0) {
                CTNavigation.openRegistration(activity, "Post Comment");
            } else {
                CTNavigation.openRegRequest(activity, "Post Comment");
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            wish.setWishListener(this);
            wish.giveWish();
        }
    }

    /**
     * Uses progressBar and progressText found in onCreateView, which are only set when a wish was
     * decoded.
     */
    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
    }

    /**
     * returns the current user's saved comment for this wish
     */
    public final CTFeedMyComment getSavedMyComment() {
        // Reads by wish id from the local database on the calling thread; null means nothing is
        // stored, and callers check for it.
        return AppDatabase.getInstance().getUserFeedComments(wish.getID());
    }

    /**
     * Hit Server for Comments Data
     */
    public final void loadComments() {
        try {
            // The request is built twice, once for the null test and once to send. The tag,
            // "Request Comments" followed by the wish id, is what both network callbacks match on.
            if (createCommentsUrl(buildCommentsParams()) != null) {
                createCommentsUrl(buildCommentsParams()).fetch("Request Comments" + String.valueOf(wish.getID()), Request.Priority.HIGH, 5L, true, false);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments getComments error :", e, true);
        }
    }

    /**
     * loads the comments page from server
     *
     * @param page : current page no.
     */
    public final void loadCommentsPage(int page) {
        try {
            if (createCommentsUrl(buildCommentsPageParams(page)) != null) {
                // loading placeholder item shown at the end of the list
                TypedItem typedValue = new TypedItem(0, "");
                // The placeholder is appended at the adapter's end on the main executor. The page
                // reply and error handlers later remove the adapter's last item to take it out.
                AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        CommentListAdapter currentAdapter = adapter;
                        int position = currentAdapter.getItemCount();
                        currentAdapter.items.add(position, typedValue);
                        currentAdapter.notifyItemInserted(position);
                    }
                });
                createCommentsUrl(buildCommentsPageParams(page)).fetch("Request Comments Page" + String.valueOf(wish.getID()), Request.Priority.HIGH, 5L, true, false);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments getAllCommentsPage error :", e, true);
        }
    }

    // request during scrolling down pagination
    public final void loadMoreOnScroll() {
        try {
            // Paging starts when the adapter's total item count is at most the last visible
            // position plus 3, meaning the user is within three rows of the end.
            LinearLayoutManager mLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int visibleItemCount = mLayoutManager.getItemCount();
            int firstVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
            if (!loading) {
                // Example: 20 items with the last visible at position 17 gives 20 <= 20, so the
                // next page is requested; with position 16 the limit is 19 and nothing happens.
                int itemCount = firstVisibleItemPosition + 3;
                if (visibleItemCount <= itemCount) {
                    requestNextPage();
                }
            }
        } catch (Exception e) {
            // On failure loading is set to true, which blocks later scroll-triggered requests
            // until a page reply or error handler clears it.
            loading = true;
            ActivityLogger.logErrorReport("BottomSheetComments loadCommentsOnScroll error :", e, true);
        }
    }

    /**
     * Sets the Toolbar title with Number of Comments
     *
     * @param title : formated comments numbers to be displayed as title
     */
    public final void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
        AppUtils.applyAppFont(toolbarTitle);
    }

    /**
     * builds comment Url params for first page hits
     *
     * @return hashmap with url params
     */
    public final HashMap buildCommentsParams() {
        // First-page parameters: the function name, the wish id and the wish's current comment
        // count, all as strings.
        HashMap<String, String> params = CueBundleDecoder.mapOf(
                "f", "GetWisherComments");
        params.put("WishID", String.valueOf(wish.getID()));
        params.put("WishCount", String.valueOf(wish.getCommentsCount()));
        return params;
    }

    /**
     * builds comment Url params for next page hits
     *
     * @param pageNumber : nextPage number
     * @return hashmap with url params
     */
    public final HashMap buildCommentsPageParams(int pageNumber) {
        HashMap<String, String> params = CueBundleDecoder.mapOf(
                "f", "GetAllWisherCommentsPage");
        params.put("WishID", String.valueOf(wish.getID()));
        params.put("PageNumber", String.valueOf(pageNumber));
        // sortOrder goes out unchanged, so it is the empty string unless assigned elsewhere.
        params.put("AscDesc", sortOrder);
        params.put("WishCount", String.valueOf(wish.getCommentsCount()));
        return params;
    }

    /**
     * creates the comments request for the given params
     *
     * @param params : url params
     * @return the request, or null on error
     */
    public final ApiRequest createCommentsUrl(HashMap params) {
        try {
            // The base url is looked up per wish id; an empty url, or wishEnabled being false,
            // makes the url null.
            String url = WishManager.getInstance().getAffinityUrl(wish.getID());
            if (url.isEmpty() || !WishManager.getInstance().wishEnabled) {
                url = null;
            }
            // A null url is still wrapped in a request; this method returns null only when
            // building throws.
            ApiRequest apiRequest = new ApiRequest(url, params, this);
            return apiRequest;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments createURL error :", e, true);
        }
        return null;
    }

    @Override
    public final void networkReqSuccessListener(String url, String tag, String response) {
        // Tags are the request name joined to the wish id with no separator. Example: wish 42
        // gives "Request Comments42" here and "Request Comments Page42" for paging.
        if (tag.equals("Request Comments" + wish.getID())) {
            try {
                hideProgress();
                /* formatting the response to our response class */
                Gson gson = new Gson();
                GetJSONResponseHelper.GetCommentsResponse commentsResponse = gson.fromJson(response, GetJSONResponseHelper.GetCommentsResponse.class);
                // Status 0 is an error: the cached reply for this url is evicted so it is not
                // served again, then the server message is shown. Status 1 with navigation
                // "KeepSame" passes the parsed response to CommentsUpdater on the io executor. Any
                // other navigation does nothing here.
                if (commentsResponse.Status == 0) {
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                    ApiErrorDialogs.showApiError(activity, commentsResponse.Message, commentsResponse.Navigation);
                } else if (commentsResponse.Status == 1) {
                    if (commentsResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        /* saving comments in background thread */
                        AppExecutors.getInstance().ioExecutor.execute(new CommentsUpdater(this, commentsResponse));
                    }
                }
            } catch (Exception e) {
                // A parse failure evicts the cached reply too, so the next request does not get
                // the same bad response.
                VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                ActivityLogger.logErrorReport("BottomSheetComments parseGetCommentsResponse error :", e, true);
            }

        } else if (tag.equals("Request Comments Page" + wish.getID())) {
            // The placeholder index is taken as the last index before the page is appended, so it
            // still points at the placeholder after new rows follow it. Example: 10 rows plus the
            // placeholder gives 10; after 8 rows are appended, index 10 is still the placeholder.
            int dummyPosition = -1;
            if (adapter != null) {
                dummyPosition = adapter.getItemCount() - 1;
            }
            // Cleared before parsing, so a failed or erroneous page still lets scrolling trigger
            // the next request.
            loading = false;
            try {
                /* formatting the response to our response class */
                Gson gson = new Gson();
                GetJSONResponseHelper.GetAllCommentsPageResponse commentsPageResponse = gson.fromJson(response, GetJSONResponseHelper.GetAllCommentsPageResponse.class);
                if (commentsPageResponse.Status == 0) {
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                    ApiErrorDialogs.showApiError(activity, commentsPageResponse.Message, commentsPageResponse.Navigation);
                } else if (commentsPageResponse.Status == 1) {
                    if (commentsPageResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        /* saving the pagination to our items Array for next page hits */
                        List<Wisher> wishers = commentsPageResponse.AllWishersPage;
                        for (int i = 0; i < wishers.size(); i++) {
                            TypedItem typedValue2 = new TypedItem(2, wishers.get(i));
                            items.add(typedValue2);
                        }
                        /* appending the page to the adapter */
                        CommentListAdapter currentAdapter = adapter;
                        ArrayList adapterItems = currentAdapter.items;
                        int startPosition = adapterItems.size();
                        for (int i = 0; i < wishers.size(); i++) {
                            adapterItems.add(new TypedItem(2, wishers.get(i)));
                        }
                        // Only the appended range is announced, starting at the adapter size
                        // before the loop.
                        currentAdapter.notifyItemRangeInserted(startPosition, wishers.size());
                        /* load more if items are less on single page*/
                        try {
                            // When the page just loaded is lastPage and held fewer than 8 wishers,
                            // another scroll check runs at once instead of waiting for a scroll
                            // event.
                            if (currentPage == lastPage) {
                                if (wishers.size() < 8) {
                                    loadMoreOnScroll();
                                }
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("BottomSheetComments loadMoreData error :", e, true);
                        }
                    }
                }

                /* deleting the dummy item */
                if (adapter != null && dummyPosition != -1) {
                    adapter.removeItemAtPosition(0, dummyPosition);
                }

            } catch (Exception e) {
                VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                ActivityLogger.logErrorReport("BottomSheetComments parseGetAllCommentsPageResponse error :", e, true);
            }
        } else if (tag.equals("Request Delete Comment" + wish.getID()) || tag.equals("Request Report Abuse Comment" + wish.getID())) {
            // The wish is captured so the background updater works with the same object this reply
            // belongs to.
            Wish currentWish = wish;
            try {
                hideProgress();
                /* handling the response in background thread */
                AppExecutors.getInstance().ioExecutor.execute(new CommentActionStatusUpdater(this, response, tag, currentWish));
            } catch (Exception e) {
                ActivityLogger.logErrorReport("inbox parseCommentDeleteReportAbuseResponse error :", e, true);
                AppUtils.showToast(activity, "Unable to " + tag.replace("Request ", ""), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void networkReqErrorListener(String tag, int errorType) {
        hideProgress();
        // Only errorType 1 on the first-page request replaces the list with the error state. The
        // body text then acts as a retry control when tapped.
        if (tag.equals("Request Comments" + wish.getID())) {
            if (errorType == 1) {
                noCommentsLayout.setVisibility(View.VISIBLE);
                showNoComments(R.drawable.ic_outline_error_outline_24,
                        "Try again.\\nCheck your Internet connection settings.",
                        "Try Again");
                recyclerView.setVisibility(View.GONE);
            }

        } else if (tag.equals("Request Comments Page" + wish.getID())) {
            // A failed page request removes the adapter's last item, the placeholder added by
            // loadCommentsPage, and clears loading so scrolling can trigger the next request.
            if (adapter != null) {
                int dummyItemPosition = adapter.getItemCount() - 1;
                adapter.removeItemAtPosition(0, dummyItemPosition);
            }
            loading = false;
        } else if (tag.equals("Request Delete Comment" + wish.getID())) {

        } else if (tag.equals("Request Report Abuse Comment" + wish.getID())) {

        }
    }

    /**
     * shows the no comments / error layout
     *
     * @param image   : resource image
     * @param title   : main title message
     * @param message : body message
     */
    public final void showNoComments(int image, String title, String message) {
        // Both texts go through translation and the app font. The body text is also made clickable
        // as the retry control for the error state.
        try {
            noCommentsImage.setImageResource(image);
            noCommentsTitle.setText(CTLangManager.getInstance().translate(title));
            noCommentsBodyText.setText(CTLangManager.getInstance().translate(message));
            AppUtils.applyAppFont(noCommentsTitle);
            AppUtils.applyAppFont(noCommentsBodyText);
            noCommentsBodyText.setClickable(true);
            // The click retries only when the network is connected. It hides the empty state,
            // shows the list and progress views and calls loadComments again; with no connection
            // it does nothing.
            noCommentsBodyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkConnected()) {
                        noCommentsLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressText.setVisibility(View.VISIBLE);
                        loadComments();
                    }
                }
            });

        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments setNoCommentLayout error:", e, true);
        }
    }

    /**
     * Requests the next page of comments, going down for "Desc" order and up otherwise
     */
    public final void requestNextPage() {
        // loading is set before the page number changes, so the scroll listener cannot start a
        // second request while this one is prepared.
        try {
            // update loading true, so request can't be made by scrolling again
            loading = true;
            // Example: with "Desc" and currentPage 3 the next page is 2. With the default order
            // and lastPage 5, currentPage 5 becomes 6 and no page is loaded.
            if (sortOrder.equals("Desc")) {
                currentPage = currentPage - 1;
            } else {
                currentPage = currentPage + 1;
            }
            // loads the page only while it is within the available pages
            if (currentPage >= 1 && currentPage <= lastPage) {
                loadCommentsPage(currentPage);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments reqAllComments error:", e, true);
        }
    }

    /**
     * removes CommentsURL from cache
     */
    public static void removeCacheUrl(CommentsBottomSheet dialog) {
        // Rebuilds the first-page request only to read its url, then evicts that entry from the
        // Volley cache so a later loadComments does not get the stored reply.
        try {
            if (dialog.createCommentsUrl(dialog.buildCommentsParams()) != null) {
                String url = dialog.createCommentsUrl(dialog.buildCommentsParams()).url;
                VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments removeCacheURL error :", e, true);
        }
    }

    /**
     * saves the current comment in roomDB
     *
     * @param profileId   : current use ProfileId
     * @param myScreenTag : current user Comment
     */
    public final void saveMyComment(long profileId, String myScreenTag) {
        // Stores only non-empty text that belongs to the current profile. It inserts when no row
        // exists or the stored text is empty, updates when different non-empty text is stored, and
        // skips unchanged text. Example: stored "hi" with incoming "hello" updates; stored "" with
        // incoming "hello" inserts.
        if (myScreenTag.length() != 0 && ProfileRepository.getInstance().getProfileId() == profileId) {
            CTFeedMyComment myComment = getSavedMyComment();
            if (myComment == null) {
                AppDatabase.getInstance().insertFeedComment(wish.getID(), myScreenTag);
            } else {
                if (!myScreenTag.equals(myComment.CommentText)) {
                    if (myComment.CommentText.isEmpty()) {
                        AppDatabase.getInstance().insertFeedComment(wish.getID(), myScreenTag);
                    } else {
                        AppDatabase.getInstance().updateFeedComment(wish.getID(), myScreenTag);
                    }
                }
            }
        }
    }

    /**
     * True only when the item at selectedIndex in items holds a Wisher whose ProfileID equals the
     * current profile id. An out-of-range index or any other failure is logged and gives false.
     */
    public static boolean isWisherMe(CommentsBottomSheet m) {

        try {
            Object wisherObj = m.items.get(m.selectedIndex).value;
            return wisherObj instanceof Wisher && ((Wisher) wisherObj).ProfileID == ProfileRepository.getInstance().getProfileId();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("inbox isWisherMe error :", e, true);
            return false;
        }
    }

    /**
     * asks the user to confirm deleting or reporting a comment
     *
     * @param wishObj   : wisher whose comment is acted on
     * @param tag       : Applied Action (Delete Comment or Report Abuse)
     * @param menuIndex : Selected Indexed of clicked
     */
    public final void showCommentActionDialog(Wisher wishObj, String tag, int menuIndex) {
        // The chosen index is kept for isWisherMe and updateWisherInMemory, which read items at
        // that position.
        selectedIndex = menuIndex;
        AlertDialogHelper mAlertDialog = new AlertDialogHelper(activity);
        ReportAbuseAction reportAbuseAction = new ReportAbuseAction(this, wishObj, tag);
        try {
            mAlertDialog.listener = reportAbuseAction;
        } catch (java.lang.ClassCastException e) {
        }

        // Only the exact tag "Request Delete Comment" picks the delete wording and button label;
        // any other tag gets the report-abuse wording.
        String message = tag.equals("Request Delete Comment") ? "Do you want to delete this message" :
                "If you find any problem in message, you can report abuse to Admin";
        String type = tag.equals("Request Delete Comment") ? "Delete" : "Report Abuse";
        mAlertDialog.showAlert("Message", message, type, "Cancel", true, false);
    }

    @Override
    public final void onWishRequestSuccess(Wish wish, String inviteId, String tag, String response) {
        // Only the give-wish reply for this wish is handled. Its tag has a space before the id,
        // unlike the list tags. Parsing and state updates run in WishStatusUpdater on the io
        // executor.
        if (tag.equals("Request Give Wish " + wish.getID())) {
            try {
                hideProgress();
                commentInput.getText().toString();
                AppExecutors.getInstance().ioExecutor.execute(new WishStatusUpdater(this, response, wish));
            } catch (Exception e) {
                ActivityLogger.logErrorReport("BottomSheetComment parseGiveCommentResponse error :", e, true);
                AppUtils.showToast(activity, "Unable to give message", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public final void onWishRequestFailed(Wish wish, String tag, int errorType) {
        hideProgress();
        // errorType 1 shows the no-internet dialog. Any other type shows a toast from the tag
        // without its "Request " prefix, e.g. "Request Give Wish 42" gives "Unable to Give Wish
        // 42".
        if (errorType == 1) {
            ApiErrorDialogs.showDialog(activity, activity.getResources().getString(R.string.no_internet),
                    activity.getResources().getString(R.string.check_internet),
                    activity.getResources().getString(R.string.ok), "Connect", 11,
                    false);
        } else {
            AppUtils.showToast(activity, "Unable to " + tag.replace("Request ", ""), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            if (view.getId() == R.id.postCommentButton) {
                // The text is checked only for emptiness, not trimmed; whitespace-only text cannot
                // get here because the button stays disabled for it. The text is stored on the
                // wish before posting.
                String userComment = commentInput.getText().toString();
                if (!userComment.isEmpty()) {
                    wish.setMyComment(userComment);
                    boolean isKeyboardOpen = false;
                    if (inputMethodManager != null) {
                        try {
                            isKeyboardOpen = inputMethodManager.isAcceptingText();
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("BottomSheetComments isKeyboardOpen error:", e, true);
                        }
                    }
                    if (isKeyboardOpen) {
                        // toggleSoftInput flips the keyboard state, so it is called only when the
                        // input is accepting text, which hides the keyboard before posting.
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    // Progress is shown here, hidden again at the start of postComment, and shown
                    // once more only in its sending branch.
                    progressBar.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    postComment(wish);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments onClick error :", e, true);
        }
    }

    /**
     * Takes the ProfileID of the Wisher at selectedIndex in items and searches wishers, then
     * otherWishers, then moreWishers. The first match gets the new comment and the adapter gets a
     * fresh saved comment. Nothing changes when no wisher matches or the item is not a Wisher.
     */
    public static void updateWisherInMemory(CommentsBottomSheet sheet, String userComment) {
        try {
            Object wisherObj = sheet.items.get(sheet.selectedIndex).value;

            if (wisherObj instanceof Wisher) {
                Wisher updatedWisher = (Wisher) wisherObj;
                /* checking for current wisher in top wishers */
                for (int i = 0; i < sheet.wishers.size(); i++) {
                    Wisher currentWisher = sheet.wishers.get(i);
                    if (currentWisher.ProfileID == updatedWisher.ProfileID) {
                        // The adapter's saved comment is refreshed from the database before the
                        // wisher's text is changed, and the search stops here.
                        sheet.adapter.myComment = sheet.getSavedMyComment();
                        currentWisher.Comment = userComment;
                        return;
                    }
                }
                /* checking in the otherWishers array */
                if (sheet.otherWishers != null) {
                    for (int i = 0; i < sheet.otherWishers.size(); i++) {
                        Wisher currentWisher = sheet.otherWishers.get(i);
                        if (currentWisher.ProfileID == updatedWisher.ProfileID) {
                            sheet.adapter.myComment = sheet.getSavedMyComment();
                            currentWisher.Comment = userComment;
                            return;
                        }
                    }
                }

                /* checking for current wisher in paged wishers */
                for (int i = 0; i < sheet.moreWishers.size(); i++) {
                    Wisher currentWisher = sheet.moreWishers.get(i);
                    if (currentWisher.ProfileID == updatedWisher.ProfileID) {
                        sheet.adapter.myComment = sheet.getSavedMyComment();
                        currentWisher.Comment = userComment;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComment updateWisherListInMemory error :", e, true);
        }
    }

    @Override
    public final void onStart() {
        try {
            super.onStart();
            if (dialog != null) {
                View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                // design_bottom_sheet is the Material container inside BottomSheetDialog;
                // MATCH_PARENT lets it fill the window height.
                bottomSheet.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                View parentLayout = getView();
                // BottomSheetSizer is posted to the fragment's root view, so it runs later on the
                // main thread, after this start-up pass.
                parentLayout.post(new BottomSheetSizer(parentLayout, bottomSheet));
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments onStart error:", e, true);
        }
    }

    /**
     * Saves the input text per wish id, broadcasts a reload request for the wish, then passes the
     * text to the listener. The text passed is null if the input was never set up.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        String savedText = null;
        try {
            if (commentInput != null) {
                String text = commentInput.getText().toString();
                // configureBottomView reads this map entry back, so the text survives reopening
                // the sheet for the same wish; an empty string is stored too.
                WishManager.getInstance().urlByWishId.put(wish.getID(), text);
                savedText = text;
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments draftComment error:", e, true);
        }
        try {
            Intent intent = new Intent(AppConstants.ACTION_RELOAD_WISH);
            // setPackage limits delivery of the broadcast to receivers in this app's own package.
            intent.setPackage(VVPollApp.instance.getPackageName());
            intent.putExtra("RenderWishDivNative", true);
            intent.putExtra("WishID", wish.ID);
            VVPollApp.instance.getApplicationContext().sendBroadcast(intent);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BottomSheetComments reloadWebViewScreen error:", e, true);
        }
        // The listener is called after the draft and broadcast steps, even if either of them
        // failed and was logged.
        if (listener != null) {
            listener.onSuccess(savedText);
        }
    }

    /**
     * Flattens top, other and paged wishers, in that order, into type-2 items. Each wisher's
     * comment also goes through saveMyComment, which keeps only the current profile's non-empty
     * text. The result is a new list and is not stored here.
     */
    public final ArrayList<TypedItem> buildItemList() {

        ArrayList<TypedItem> items = new ArrayList<>();

        if (wishers.size() > 0) {
            for (int i = 0; i < wishers.size(); i++) {
                Wisher currentWisher = wishers.get(i);
                saveMyComment(currentWisher.ProfileID, currentWisher.Comment);
                TypedItem typedValue = new TypedItem(2, currentWisher);
                items.add(typedValue);
            }
        }

        // otherWishers is the only list checked for null before use.
        if (otherWishers != null && otherWishers.size() > 0) {
            for (int i = 0; i < otherWishers.size(); i++) {
                Wisher currentWisher = otherWishers.get(i);
                saveMyComment(currentWisher.ProfileID, currentWisher.Comment);
                TypedItem typedValue = new TypedItem(2, currentWisher);
                items.add(typedValue);
            }
        }

        if (moreWishers.size() > 0) {
            for (int i = 0; i < moreWishers.size(); i++) {
                Wisher currentWisher = moreWishers.get(i);
                saveMyComment(currentWisher.ProfileID, currentWisher.Comment);
                TypedItem typedValue = new TypedItem(2, currentWisher);
                items.add(typedValue);
            }
        }

        return items;
    }

    /**
     * Immutable holder for a single int value.
     */
    public static final class ValueHolder {
        public final int value;

        public ValueHolder(int value) {
            this.value = value;
        }
    }
}
