/*
 * Bridge object exposed to a WebView's JavaScript. Page scripts call its annotated methods to
 * start or mute audio, show or hide a progress dialog, ask for the language class name and request
 * native rendering of a wish block. Wish rendering runs as a chain: RenderWishDivNative calls
 * loadWishView, LoadWishTask reads status off the main thread, and LoadWishDoneTask calls
 * applyWishView, which builds status and comment HTML and injects it through setElementHtml. The
 * same object then listens for the wish's status reply and reruns the render through
 * updateWishView. The context and view are held weakly, so callers check for null before use.
 */
package com.miraren;

import android.text.SpannableStringBuilder;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.miraren.imgpicker.WebViewActivityKT;
import com.miraren.inbox.model.CTFeedMyComment;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;
import com.miraren.widget.MessageWebView;

import app.feed.AppExecutors;
import app.lang.LanguageUtil;
import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.model.Wish;
import app.model.WishType;
import androidx.appcompat.app.AppCompatActivity;
import app.wish.WishManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements Wish.WishListener so that a Wish registered in LoadWishDoneTask reports its status
 * reply here.
 */
public final class WebAppInterface implements Wish.WishListener {

    /**
     * No-argument Handler, bound to the Looper of the thread that builds this object; it is used
     * only to schedule and cancel the dialog timeout.
     */
    public final Handler handler = new Handler();
    /**
     * Set by showProgressDialog and cleared by removeProgressDialog once the dialog has been
     * dismissed.
     */
    public ProgressDialog progressDialog;
    /**
     * Timeout callback; the same instance is posted and removed, so removeCallbacks can cancel a
     * pending timeout.
     */
    public final Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            removeProgressDialog();
        }
    };
    /**
     * Weak references let the activity and view be collected while this object is still
     * referenced, so each get() may return null.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Only the two-argument constructor sets this; with the one-argument constructor it stays
     * null, so wish rendering needs the view-aware constructor.
     */
    public WeakReference<MessageWebView> viewRef;

    public WebAppInterface(Context c) {
        contextRef = new WeakReference<>(c);
    }

    public WebAppInterface(AppCompatActivity mainActivity, MessageWebView messageWebView) {
        contextRef = new WeakReference<>(mainActivity);
        viewRef = new WeakReference<>(messageWebView);
    }

    /**
     * Returns true when the start time parses to a non-negative value and the context is live,
     * even if that context is not a WebViewActivityKT and nothing is scheduled. Returns false on a
     * negative time, a dead context or any exception.
     */
    @JavascriptInterface
    public boolean PlayAudioFromUrl(String url, String startTime) {
        try {
            // The pattern uses a 12-hour hour field with an AM/PM marker, read in the given time
            // zone.
            long t = AppUtils.parseDateToMillis(startTime, "yyyy-MM-dd hh:mm a", "Asia/Kolkata");
            if (t >= 0L) {
                Context c = contextRef.get();
                if (c != null && !AppUtils.isContextInvalid(c)) {
                    // JavaScript bridge calls arrive off the UI thread, so player work is handed
                    // to runOnUiThread.
                    if (c instanceof WebViewActivityKT) {
                        ((Activity)c).runOnUiThread(new PlayAudioTask(c, url, t));
                    }
                    return true;
                }
            }

            return false;
        }
        catch (Exception ex) {
            ActivityLogger.logErrorReport("message WebAppInterface PlayAudioFromUrl error :", ex, true);
            return false;
        }
    }

    /**
     * Fire-and-forget: schedules ToggleMuteTask on the UI thread only when the live context is a
     * WebViewActivityKT; otherwise nothing happens.
     */
    @JavascriptInterface
    public void ToggleAudioMute(boolean isMute) {
        try {
            Context context = contextRef.get();
            if (context != null && !AppUtils.isContextInvalid(context)) {
                if (context instanceof WebViewActivityKT) {
                    ((Activity)context).runOnUiThread(new ToggleMuteTask(context, isMute));
                }

            }
        }
        catch (Exception ex) {
            ActivityLogger.logErrorReport("message WebAppInterface ToggleAudioMute error :", ex, true);
        }
    }

    /**
     * Called by the page with the wish id as text; the id is parsed on the view's thread and the
     * load is started there. An id of 0 is later ignored by loadWishView.
     */
    @JavascriptInterface
    public void RenderWishDivNative(final String wishIdstr) {
        MessageWebView wv = viewRef.get();
        if (wv != null) {
            wv.post(new Runnable() {
                @Override
                public void run() {

                    long wishId = Long.parseLong(wishIdstr);
                    loadWishView(wishId);

                }
            });
        }
    }

    /**
     * Returns the CSS class used for non-English text, starting from the configured default
     * language. When the default is GUJ (any case) and the message language is exactly HIN, HIN is
     * used. Exactly MAR is then mapped to HIN, and an empty default returns null. Examples:
     * default MAR gives HIN; default GUJ with message language ENG gives GUJ.
     */
    @JavascriptInterface
    public String getCls() {
        String lang = ConfigManager.getInstance().config.DefaultLanguage;
        if (lang.isEmpty()) {
            return null;
        } else {
            if (ConfigManager.getInstance().config.DefaultLanguage.equalsIgnoreCase("GUJ")) {
                if (VVPollApp.getMsgLang().equals("HIN")) {
                    lang = VVPollApp.getMsgLang();
                }
            }

            if (lang.equals("MAR")) {
                lang = "HIN";
            }

            return lang;
        }
    }

    /**
     * Applies the same GUJ-to-HIN switch as getCls, but has no empty check and no MAR mapping, so
     * MAR is returned as is and an empty default returns empty.
     */
    @JavascriptInterface
    public String getClsLollipop(boolean isNotLollipop) {
        String lang = ConfigManager.getInstance().config.DefaultLanguage;
        if (ConfigManager.getInstance().config.DefaultLanguage.equalsIgnoreCase("GUJ")) {
            if (VVPollApp.getMsgLang().equals("HIN")) {
                lang = VVPollApp.getMsgLang();
            }
        }

        return lang;
    }

    /**
     * Shows a non-cancelable loading dialog with translated text and schedules its removal after
     * 30000 ms, so the dialog still goes away if the page never calls removeProgressDialog.
     */
    @JavascriptInterface
    public void showProgressDialog() {
        Context context = contextRef.get();
        if (context != null && !((Activity) context).isFinishing()) {
            // While a dialog is showing, calls do nothing, so repeated calls neither stack dialogs
            // nor post extra timers. A dialog that was dismissed some other way is replaced by a
            // new one.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(context);
                CharSequence message = AppUtils.translateToCharSequence(context, "Loading Tree ...");
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                handler.postDelayed(hideProgressTask, 30000L);
            }
        }
    }

    /**
     * Cancels the pending timeout first so an old timer cannot later dismiss a newer dialog. When
     * the context is gone or nothing is showing, the dialog field is left as it is.
     */
    @JavascriptInterface
    public void removeProgressDialog() {
        handler.removeCallbacks(hideProgressTask);

        Context context = contextRef.get();
        if (context != null && !AppUtils.isContextInvalid(context)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

        }
    }

    /**
     * Start of the first render: an id of 0 or wishes disabled in WishManager means nothing loads.
     * Otherwise LoadWishTask reads status on the network executor, keeping the lookup off the UI
     * thread.
     */
    public void loadWishView(final long wishId) {
        try {
            if (wishId != 0L && WishManager.getInstance().wishEnabled) {
                AppExecutors.getInstance().networkExecutor.execute(new LoadWishTask(this, wishId));
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("message WebAppInterface loadWishView error :", ex, true);
        }

    }

    // Fills the page element whose id is the wish id with the wish status and comments markup.
    public static void applyWishView(WebAppInterface webAppInterface,
                                     Object obj,
                                     long wishId) {
        // Static with an explicit instance so both done tasks can call it. The element id is the
        // wish id in decimal, e.g. wish 42 targets element "42".
        WeakReference<MessageWebView> viewRef = webAppInterface.viewRef;

        try {

            // A null status result is not a Wish, so this branch writes two empty cells framed by
            // rules, keeping the element's layout while no status is known.
            if (!(obj instanceof Wish)) {
                String elemId = String.valueOf(wishId);
                MessageWebView wv = viewRef.get();
                if (wv != null) {
                    // Both this runnable and the markup from setElementHtml go through post on the
                    // same view, so they run in the order they were posted.
                    wv.post(new WebViewScriptRunnable(wv, elemId));
                }
                StringBuilder sb = new StringBuilder();

                sb.append("<hr/>")
                        .append("<table style=\"width:100%;\">")
                        .append("<tr>")
                        .append("<td style=\"width:30%;text-align:left;padding-left:4px;font-size:16px;\">")

                        .append("</td>")
                        .append("<td style=\"width:70%;text-align:right;")
                        .append("padding-right:4px;font-size:16px;")
                        .append("border-left: 1px solid #999999;\">")
                        .append("</td>")
                        .append("</tr>")
                        .append("</table>")
                        .append("<hr/>");

                webAppInterface.setElementHtml(String.valueOf(wishId), sb.toString());
            } else {
                // When the wish's type has no info, the element is left untouched.
                WishType wt = WishType.shared().getWishInfo(((Wish) obj).getType());
                if (wt != null) {
                    String elemId = String.valueOf(wishId);
                    MessageWebView wv = viewRef.get();
                    if (wv != null) {
                        wv.post(new WebViewScriptRunnable(wv, elemId));
                    }
                    // The status block comes first and the comment block second; they are joined
                    // so the element is replaced in a single update.
                    String wishStatusHtml = webAppInterface.buildWishHtml((Wish) obj, wt);
                    String commentHtml = webAppInterface.buildCommentsHtml((Wish) obj, wt);
                    StringBuilder sb = new StringBuilder(wishStatusHtml).append(commentHtml);

                    webAppInterface.setElementHtml(String.valueOf(wishId), sb.toString());

                }

            }

        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface updateWishView error :", ex, true);
        }
    }

    /**
     * Builds a two-cell row. The left cell shows the wisher count and, unless wishers are hidden,
     * the latest wisher's photo and a link to the wisher list. The right cell shows an action
     * chosen by status. For any language other than ENG, text spans get the getCls class and 5px
     * of top padding.
     */
    public String buildWishHtml(Wish wish, WishType wt) {

        String commentCls = "";
        String span_padding = "";

        String lang = CTLangManager.getInstance().getLanguage();
        final String ENG = "ENG";
        if (!lang.equalsIgnoreCase(ENG)) {
            commentCls = getCls();
            span_padding = "padding-top:5px;";
        }

        int wishSize = wish.getCount();

        StringBuilder sb = new StringBuilder();

        sb.append("<hr/>")
                .append("<table style=\"width:100%;\">")
                .append("<tr>")
                .append("<td style=\"width:40%;text-align:left;padding-left:4px;font-size:16px;\">");


        // No count appears when it is zero or hidden. The link wraps photo and count only when
        // wishers are visible, so the closing tag below repeats the same test.
        if (wishSize > 0 && !wish.isCountHidden()) {
            if (!wish.isWisherHidden()) {
                sb.append("<a href=\"https://www.miraren.com/?Command=ViewWishers&WishID=")
                        .append(String.valueOf(wish.getID()))
                        .append("\" style=\"text-decoration:none;display:block;width:100%;\">");

                sb.append("<img style=\"vertical-align:middle; border-radius: 50%; border: 1px solid #808080;\" src=\"")
                        .append(escapeHtml(wish.getLatestWisherPhotoUrl()))
                        .append("\" alt=\"\" width=\"30\" height=\"30\" />")
                        .append("&nbsp;");
            }

            // The count is translated for the current language and styled, any U+2060 characters
            // are removed from the plain text, and the result is shown in parentheses.
            SpannableStringBuilder styleddCountSB = CTLangManager.getInstance().buildStyledTextForLanguage( CTLangManager.getInstance().translateNumber(wish.getCount()), commentCls );
            String cleanedStyledText = styleddCountSB.toString().replace("\u2060","");

            sb.append("<span style=\"font-size:16px;vertical-align:middle;")
                    .append(span_padding)
                    .append("\" class=\"")
                    .append(commentCls)
                    .append("\">")
                    .append("(").append(cleanedStyledText).append(")")
                    .append("</span>");
            if (!wish.isWisherHidden()) {
                sb.append("</a>");
            }
        }

        sb.append("</td>")
                .append("<td style=\"width:60%;text-align:right;")
                .append("padding-right:4px;font-size:16px;")
                .append("border-left: 1px solid #999999;\">");

        // Status 0 or 1 links to giving the wish, with the type's prompt and icon. Status 4 links
        // to the responders, with the response text, the latest responder photo and a double tick.
        // Status 2 or 3 shows a single tick with no link. Any other status leaves the cell empty.
        if (wish.getStatus() == 0 || wish.getStatus() == 1) {
            sb.append("<a href=\"https://www.miraren.com/?Command=GiveWish&WishID=")
                    .append(wish.getID())
                    .append("\" style=\"text-decoration:none;display:block;width:100%;\">");

            SpannableStringBuilder styledSB = CTLangManager.getInstance().buildStyledTextForLanguage( wt.getPrompt(), commentCls );
            String cleanedStyledText = styledSB.toString().replace("\u2060","");

            sb.append("<span class=\"")
                    .append(commentCls)
                    .append("\" style=\"font-size:16px;vertical-align:middle;")
                    .append(span_padding)
                    .append("\">")
                    .append(cleanedStyledText)
                    .append("</span>");


            sb.append("&nbsp;<img style=\"height:20px;width:20px;vertical-align:middle;\" src=\"")
                    .append(wt.getIconUrl())
                    .append("\" />")
                    .append("</a>");

        } else if (wish.getStatus() == 4) {
            sb.append("<a href=\"https://www.miraren.com/?Command=ViewResponders&WishID=")
                    .append(wish.getID())
                    .append("\" style=\"text-decoration:none;display:block;width:100%;\">");

            SpannableStringBuilder styledSB = CTLangManager.getInstance().buildStyledTextForLanguage( wt.getResponse(), commentCls );
            String cleanedStyledText = styledSB.toString().replace("\u2060","");

            sb.append("<span class=\"")
                    .append(commentCls)
                    .append("\" style=\"font-size:16px;vertical-align:middle;")
                    .append(span_padding)
                    .append("\">")
                    .append(cleanedStyledText)
                    .append("</span>");

            // The responder photo is added only for a non-null, non-empty url.
            if (wish.getLatestResponderPhotoUrl() != null && wish.getLatestResponderPhotoUrl().length() > 0) {
                sb.append("&nbsp;<img style=\"height:20px;width:20px;vertical-align:middle;\" src=\"")
                        .append(escapeHtml(wish.getLatestResponderPhotoUrl()))
                        .append("\" />");
            }

            sb.append("&nbsp;<img style=\"height:20px;width:20px;vertical-align: middle;\" src=\"");

            // Tick images come from the app's resource url prefix, not from the wish.
            sb.append(VVPollApp.getResourceUrlPrefix())
                    .append("/Images/Wish/DoubleTick.jpg\" />")
                    .append("</a>");

        } else if (wish.getStatus() == 2 || wish.getStatus() == 3) {
            sb.append("&nbsp;<img style=\"height:20px;width:20px;vertical-align:middle;\" src=\"");

            sb.append(VVPollApp.getResourceUrlPrefix())
                    .append("/Images/Wish/SingleTick.jpg\" />");
        }

        sb.append("</td>")
                .append("</tr>")
                .append("</table>")
                .append("<hr/>");

        return sb.toString();
    }

    /**
     * Returns the comment block as a table followed by a rule, or an empty string when comments
     * are not allowed or building fails. Rows come from the latest comment, a read-more row with
     * count and avatars, a post prompt and a placeholder for the member's own comment. Whether the
     * member has a stored comment decides which rows appear.
     */
    public String buildCommentsHtml(Wish wish, WishType wt) {

        try {
            if (wish.isCommentAllowed()) {

                String commentCls = "";
                String lang = CTLangManager.getInstance().getLanguage();
                final String ENG = "ENG";
                if (!lang.equalsIgnoreCase(ENG)) {
                    commentCls = getCls();
                }

                String commentHtml = "<table style=\"border-collapse: separate; width: 100%; border-spacing: 0.3em;\">";

                String imgLatestComment = "";

                // The member's locally stored comment on this wish, or null when there is none.
                CTFeedMyComment feedComment = AppDatabase.getInstance().getUserFeedComments(wish.getID());

                // Takes the last path segment of the member's image url, e.g. "a/b/x.jpg" gives
                // "x.jpg"; a url without a slash is used whole. It is compared below with the
                // latest commenter's photo name to tell whether the latest comment is the member's
                // own.
                String newProfileImageURLLatest = ProfileRepository.getInstance().profile.ImageURL.
                        substring(ProfileRepository.getInstance().profile.ImageURL.
                                lastIndexOf("/") + 1, ProfileRepository.getInstance().profile.ImageURL.length());

                if (wish.getCommentsCount() > 0) {

                    if (!wish.getLatestCommentPhotoUrl().isEmpty()) {
                        imgLatestComment = wish.getLatestCommentPhotoUrl().substring(wish.getLatestCommentPhotoUrl().lastIndexOf("/") + 1, wish.getLatestCommentPhotoUrl().length());
                    }

                    String newComment = wish.getLatestComment();
                    // The latest comment row appears only when its text is non-empty; the name is
                    // English or native to match the current language.
                    if (!newComment.isEmpty()) {
                        commentHtml = "<table style=\"border-collapse: separate; width: 100%; border-spacing: 0.3em;\">";
                        String commentName;
                        if (CTLangManager.getInstance().getLanguage().equals(ENG)) {
                            commentName = wish.getLatestCommenterFullName();
                        } else {
                            commentName = wish.getLatestCommenterNativeFullName();
                        }
                        commentHtml = commentHtml.concat(buildCommentRow(commentCls, wish.getLatestCommentPhotoUrl(), commentName, wish.getLatestComment(), wish.getID()));
                    }

                    // Without a stored comment, or with an empty one, the member gets the
                    // read-more row and the post prompt.
                    if (feedComment == null) {
                        commentHtml = commentHtml.concat(buildReadMoreLayout(commentCls, wish));
                        commentHtml = commentHtml.concat(buildPostCommentLayout(wish.getID(), wt.getCommentPrompt()));
                    } else {
                        if (feedComment.CommentText.isEmpty()) {
                            commentHtml = commentHtml.concat(buildReadMoreLayout(commentCls, wish));
                            commentHtml = commentHtml.concat(buildPostCommentLayout(wish.getID(), wt.getCommentPrompt()));
                        } else {
                            // If the latest comment has another person's photo, a placeholder for
                            // the member's own comment is added before read-more. If it is the
                            // member's own, only read-more is added, so it does not show twice. No
                            // post prompt appears in either case.
                            if (!imgLatestComment.equals(newProfileImageURLLatest)) {
                                commentHtml = commentHtml.concat(loadBasicProfileRow(wish.ID, commentCls, feedComment));
                                commentHtml = commentHtml.concat(buildReadMoreLayout(commentCls, wish));
                            } else {
                                commentHtml = commentHtml.concat(buildReadMoreLayout(commentCls, wish));
                            }
                        }
                    }

                } else {
                    // With no comments counted, a stored non-empty comment is shown through the
                    // profile placeholder; otherwise only the post prompt is shown.
                    if (feedComment == null) {
                        commentHtml = "<table style=\"border-collapse: separate; width: 100%; border-spacing: 0.3em;\">";
                        commentHtml = commentHtml.concat(buildPostCommentLayout(wish.getID(), wt.getCommentPrompt()));
                    } else {
                        if (!feedComment.CommentText.isEmpty()) {
                            commentHtml = "<table style=\"border-collapse: separate; width: 100%; border-spacing: 0.3em;\">";
                            commentHtml = commentHtml.concat(loadBasicProfileRow(wish.ID, commentCls, feedComment));
                        } else {
                            commentHtml = "<table style=\"border-collapse: separate; width: 100%; border-spacing: 0.3em;\">";
                            commentHtml = commentHtml.concat(buildPostCommentLayout(wish.getID(), wt.getCommentPrompt()));
                        }
                    }
                }

                // Every branch above opens the table, so it is always closed here, followed by a
                // rule.
                commentHtml = commentHtml.concat("</table>");

                commentHtml = commentHtml.concat("<hr/>");

                return commentHtml;

            } else {
                return "";
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface getCommentsHtml error :", ex, true);
        }
        return "";
    }

    /**
     * Builds one table row with a 10% avatar cell and a 90% grey bubble holding the bold commenter
     * name and the comment text. The image url, name and text are HTML-escaped, and all three link
     * to the commenter list for ID. Returns an empty string if building throws.
     */
    public static String buildCommentRow(String commentCls,
                                         String imageURL,
                                         String commenterName,
                                         String comment, long ID) {
        try {

            StringBuilder commentsTableTR = new StringBuilder();

            commentsTableTR.append("<tr>");

            String width = "10%";
            commentsTableTR.append("<td style=\"vertical-align: top; width: ")
                    .append(width)
                    .append("; padding-top: 5px;\">");
            commentsTableTR.append("<a href=\"https://www.miraren.com/?Command=viewcommenters&WishID=")
                    .append(String.valueOf(ID))
                    .append("\" style=\"text-decoration:none;display:block;width:100%;\">");

            commentsTableTR.append("<img style=\"display: block; margin-left: auto; margin-right: auto; border-radius: 50%; border: 1px solid #808080;\" src=\"")
                    .append(escapeHtml(imageURL))
                    .append("\" alt=\"\" width=\"30\" height=\"30\" />");

            commentsTableTR.append("</a></td>");

            String width1 = "90%";

            commentsTableTR.append("<td style=\"width: ")
                    .append(width1)
                    .append("; background-color: #eceff1; border-radius: 5px;\">");

            commentsTableTR.append("<a href=\"https://www.miraren.com/?Command=viewcommenters&WishID=")
                    .append(String.valueOf(ID))
                    .append("\" style=\"text-decoration:none;display:block;width:100%;\">");

            commentsTableTR.append("<p class=\"")
                    .append(commentCls)
                    .append("\" style=\"font-size:12pt;margin: 0; padding: 0.25em;padding-left:1em;\">");

            // The name is escaped before styling, so the style builder gets entity-encoded text
            // and markup in names is not rendered.
            SpannableStringBuilder styledCommenter = CTLangManager.getInstance().buildStyledTextForLanguage( escapeHtml(commenterName), commentCls );

            String cleanString = styledCommenter.toString().replace("\u2060","");

            commentsTableTR.append("<strong>")
                    .append(cleanString)
                    .append("</strong>")
                    .append("</p>")
                    .append("</a>");

            commentsTableTR.append("<a href=\"https://www.miraren.com/?Command=viewcommenters&WishID=")
                    .append(String.valueOf(ID))
                    .append("\" style=\"text-decoration:none;color:inherit;display:block;width:100%;\">");

            commentsTableTR.append("<p style=\"word-break: break-word;font-size:12pt;margin: 0; padding: 0.25em;padding-left:1em;\">")
                    .append(escapeHtml(comment))
                    .append("</p>")
                    .append("</a>");

            commentsTableTR.append("</td>")
                    .append("</tr>");

            return commentsTableTR.toString();
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface loadCommentRow error :", ex, true);
        }
        return "";
    }

    /**
     * Builds the prompt row: the member's photo when logged in, otherwise the app icon from the
     * resource prefix, beside the type's comment prompt. A null or empty prompt is replaced by the
     * translated default. Both cells link to the give-comment command for the wish.
     */
    public static String buildPostCommentLayout(long wishId, String commentPrompt) {

        try {

            StringBuilder sb = new StringBuilder();
            sb.append("<tr>");

            String imageURL;
            if (AppUtils.isMemberLoggedIn()) {
                imageURL = ProfileRepository.getInstance().profile.ImageURL;
            } else {
                imageURL = VVPollApp.getResourceUrlPrefix() + "/Images/ic_launcher.png";
            }

            sb.append("<td style=\"width: 10%;\">")
                    .append("<a href=\"https://www.miraren.com/?Command=givecomment&WishID=")
                    .append(String.valueOf(wishId))
                    .append("\" style=\"text-decoration:none;display:block;width:100%;\">")
                    .append("<img style=\"border-radius: 50%; position: relative; z-index: 1; border: 1px solid #808080; display: block; margin-left: auto; margin-right: auto;\" src=\" ")
                    .append(imageURL)
                    .append("\" alt=\"\" width=\"30\" height=\"30\" />")
                    .append("</a>").append("</td>");

            String visibileCommentPrompt;
            // Empty and null prompts are treated alike; any other prompt is shown as given.
            if (commentPrompt == null || commentPrompt.isEmpty()) {
                visibileCommentPrompt = CTLangManager.getInstance().translate("Write new message !");
            } else {
                visibileCommentPrompt = commentPrompt;
            }

            sb.append("<td style=\"width: 90%;\">")
                    .append("<a href=\"https://www.miraren.com/?Command=givecomment&WishID=")
                    .append(String.valueOf(wishId))
                    .append("\" style=\"text-decoration:none;display:block;width:100%;\">")
                    .append("<span style=\"color: #666666;\">")
                    .append(visibileCommentPrompt)
                    .append("</span>")
                    .append("</a>")
                    .append("</td>")
                    .append("</tr>");
            return sb.toString();
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface loadPostCommentLayout error :", ex, true);
        }
        return "";
    }

    /**
     * Builds a row with an empty 10% spacer and a nested table holding a comment icon, the
     * translated comment count and up to three latest commenter avatars. The count and each avatar
     * link to the commenter list. Example: four image urls yield three avatars; an empty list
     * leaves the avatar cell empty.
     */
    public static String buildReadMoreLayout(String cls, Wish wish) {
        try {

            StringBuilder sb = new StringBuilder();
            sb.append("<tr>");

            String width = "10%";

            sb.append("<td style=\"width: ").append(width).append(";\">").append("&nbsp;").append("</td>");

            String width1 = "90%";

            sb.append("<td style=\"width: ").append(width1).append(";\">");
            sb.append("<table style=\"border-collapse: collapse; width: 100%;height: 35px;\">");

            sb.append("<tbody>");
            sb.append("<tr>");

            sb.append("<td style=\"width: 5%;\">");

            sb.append("<img style=\"display: block; margin-left: auto; margin-right: auto;\" src=\" ").append(VVPollApp.getResourceUrlPrefix()).append("/Images/ic_outline_comment.png ").
                    append("\" alt=\"\" width=\"20\" height=\"20\" /></td>");

            sb.append("<td style=\"text-align: center;\">");

            sb.append("<a href=\"https://www.miraren.com/?Command=viewcommenters&WishID=")
                    .append(String.valueOf(wish.getID())).append("\"");

            sb.append(" style=\"text-decoration:none;display:block;width:100%;\">");
            sb.append("<p class=\"").append(cls);

            sb.append("\" style=\"font-size:16px;margin: 0; padding: 0.3em;vertical-align:middle;\">");
            sb.append("<strong>");

            // The comment count goes through the same translate, style and U+2060 removal steps as
            // the wish count.
            SpannableStringBuilder styledTextBuilder = CTLangManager.getInstance().buildStyledTextForLanguage(CTLangManager.getInstance().translateNumber(wish.getCommentsCount()), cls);
            String str = styledTextBuilder.toString();
            str = str.replace("\u2060","");
            sb.append(str);

            sb.append("</strong>");
            sb.append("</p></a>");
            sb.append("</td>");

            sb.append("<td style=\"width: 90%;\">");

            ArrayList<String> latestCommenters = wish.getLatestCommentersImages();

            // Only the first three images are used; the third has no right margin because nothing
            // follows it.
            if (latestCommenters.size() >= 1) {
                sb.append("<a href=\"https://www.miraren.com/?Command=viewcommenters&WishID=")
                        .append(String.valueOf(wish.getID())).append("\"");

                sb.append(" style=\"text-decoration:none;display:block;width:100%;\">");
                sb.append("<img style=\"border-radius: 50%; float: left; position: relative; margin-right: 5px; border: 1px solid #808080;\" src=\"").
                        append(escapeHtml(latestCommenters.get(0))).append("\" alt=\"\" width=\"30\" height=\"30\" />");
                sb.append("</a>");
            }

            if (latestCommenters.size() >= 2) {
                sb.append("<a href=\"https://www.miraren.com/?Command=viewcommenters&WishID=")
                        .append(String.valueOf(wish.getID())).append("\"");

                sb.append(" style=\"text-decoration:none;display:block;width:100%;\">");
                sb.append("<img style=\"border-radius: 50%; float: left; position: relative; margin-right: 5px; border: 1px solid #808080;\" src=\"").
                        append(escapeHtml(latestCommenters.get(1))).append("\" alt=\"\" width=\"30\" height=\"30\" />");
                sb.append("</a>");
            }

            if (latestCommenters.size() >= 3) {
                sb.append("<a href=\"https://www.miraren.com/?Command=viewcommenters&WishID=")
                        .append(String.valueOf(wish.getID())).append("\"");

                sb.append(" style=\"text-decoration:none;display:block;width:100%;\">");
                sb.append("<img style=\"border-radius: 50%; float: left; position: relative;border: 1px solid #808080;\" src=\"").
                        append(escapeHtml(latestCommenters.get(2))).append("\" alt=\"\" width=\"30\" height=\"30\" />");
                sb.append("</a>");
            }

            sb.append("</td>");
            sb.append("</tr>");
            sb.append("</tbody>");
            sb.append("</table>");
            sb.append("</td>");
            sb.append("</tr>");
            return sb.toString();
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface loadReadMoreLayout error :", ex, true);
        }
        return "";
    }

    /**
     * Reacts only to replies whose message is the single-status request for this wish, e.g.
     * "Request GetWishStatusSingle 42" for id 42, and then re-renders through updateWishView.
     */
    @Override
    public final void onWishRequestSuccess(Wish wish, String source, String message, String tag) {
        if (("Request GetWishStatusSingle " + wish.getID()).equals(message)) {
            updateWishView(wish.getID());
        }
    }

    /**
     * A failure also re-renders, but only with response code 1 and a matching message; other
     * failures keep the current markup.
     */
    @Override
    public final void onWishRequestFailed(Wish wish, String message, int responseCode) {
        if (responseCode == 1 && ("Request GetWishStatusSingle " + wish.getID()).equals(message)) {
            updateWishView(wish.getID());
        }
    }

    /**
     * Uses the same guard as loadWishView but runs UpdateWishTask. That task only re-renders and
     * sends no new status request, so a listener reply does not start another request.
     */
    public void updateWishView(long wishId) {

        try {

            if (wishId != 0L && WishManager.getInstance().wishEnabled) {
                AppExecutors.getInstance().networkExecutor.execute(new UpdateWishTask(this, wishId));
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface updateWishView error :", ex, true);
        }

    }

    /**
     * TextUtils.htmlEncode escapes <, >, &, and both quote marks; null input stays null.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Posts an ElementHtmlUpdater to the view's thread, since WebView calls belong on the UI
     * thread. Once the view has been collected, the markup is dropped.
     */
    public void setElementHtml(String elementId, String html) {
        MessageWebView activeWebView = viewRef.get();
        if (activeWebView != null) {
            activeWebView.post(new ElementHtmlUpdater(activeWebView, elementId, html));
        }
    }

    // Returns an empty placeholder row that is filled once the member's basic profile has loaded.
    public String loadBasicProfileRow(final long wishId, final String commentCls, final CTFeedMyComment comment) {
        // Without a live context nothing is fetched and an empty string is returned, so no
        // placeholder row is added.
        try {

            Context context = contextRef.get();
            if (context != null && !AppUtils.isContextInvalid(context)) {

                // On success, the listener copies the fetched names and image into the stored
                // comment and builds a comment row in the current language. It strips the row
                // tags, because the placeholder is already a row, and injects the cells under the
                // placeholder's id.
                ProfileApi profileApi = new ProfileApi(context, new ApiResponseListener() {
                    @Override
                    public void apiSuccessListener(Object obj) {
                        if (obj != null) {
                            GetJSONResponseHelper.GetBasicProfileResponse basicProfileResponse =
                                    (GetJSONResponseHelper.GetBasicProfileResponse) obj;
                            comment.NameNative = basicProfileResponse.FullName;
                            comment.Name = basicProfileResponse.FullNameEnglish;
                            comment.ImageURL = basicProfileResponse.ImageURL90;

                            final String ENG = "ENG";
                            String name;
                            if (LanguageUtil.isLanguage(ENG)) {
                                name = comment.Name;
                            } else {
                                name = comment.NameNative;
                            }
                            String imageURL = comment.ImageURL;
                            String text = name;
                            String cmnt = comment.CommentText;
                            String cmntRow = buildCommentRow(commentCls, imageURL, text, cmnt, wishId);
                            String strippedTableRows = cmntRow.replace("<tr>", "");
                            cmntRow = strippedTableRows.replace("</tr>", "");
                            // Must match placeholderID below, e.g. wish 42 and profile 7 both give
                            // "42_7".
                            String elemID = wishId + "_" + ProfileRepository.getInstance().getProfileId();
                            setElementHtml(elemID, cmntRow);
                        }

                    }

                    @Override
                    public void apiErrorListener(int errorCode) {
                    }

                    @Override
                    public void apiErrorListener(int errorCode, String title, String errorResponse) {
                        throw new kotlin.NotImplementedError();
                    }
                }, ProfileRepository.getInstance().getProfileId(), false);

                // The request starts here while the empty placeholder is returned at once; the
                // response later fills it by id.
                profileApi.fetchBasicProfile(false);

                String placeholderID = wishId + "_" + ProfileRepository.getInstance().getProfileId();

                return "<tr id=\"" + placeholderID + "\"></tr>";
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface loadContentFromBasicProfile error :", ex, true);
        }

        return "";
    }
}
