/*
 * Shows a family tree in a WebView. It fetches the tree as JSON for a profile and an optional
 * spouse, turns the nested Child and SpouseChildren data into HTML fragments that call functions
 * from the bundled asset scripts, and loads the assembled page. readIntentProfile prepares a
 * request by storing pendingParams and showing the loading dialog, and onStart sends it.
 * networkReqSuccessListener hands a Status 1 "KeepSame" response to TreeJsonTask, which builds and
 * loads the page. Links tapped in the page return through TreeWebViewClient, and every rendered
 * request URL is kept in urlHistory for back and refresh.
 */
package com.miraren.tree;

import android.view.Window;
import android.content.Context;
import app.lang.LanguageUtil;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import androidx.activity.OnBackPressedCallback;
import base.BaseActivity;
import app.collections.ListUtils;
import app.model.ConfigManager;
import app.model.ProfileData;
import app.dialog.AlertDialogHelper;
import app.dialog.ApiErrorDialogs;
import app.dialog.DismissCancelListener;
import app.dialog.DismissClickListener;
import app.dialog.ImageViewHolder;
import app.layout.WindowInsetsHelper;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.share.ContactInviteHelper;
import app.share.ShareHelper;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppConstants;
import com.miraren.CTFileUtils;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.MenuTitleHelper;
import com.miraren.R;
import com.miraren.SelectLangActivity;
import com.miraren.VVPollApp;
import com.miraren.VolleyCacheHelper;
import com.miraren.WebAppInterface;
import com.miraren.matrimony.BecomePremiumMemberBottomSheet;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Implements NetworkListener so ApiRequest results arrive in networkReqErrorListener and
 * networkReqSuccessListener. It also implements View.OnClickListener for the two message bars
 * under the toolbar, the add-action text and the invite text.
 */
public class ViewTreeActivity extends BaseActivity implements NetworkListener, View.OnClickListener{
    public static final int defaultCode = 0;
    /**
     * A dialog that is non-null and showing also serves as the "load in progress" signal. onStart
     * sends the pending request only while it is showing, and TreeWebViewClient ignores tree links
     * while it is showing. dismissLoadingDialog sets it to null, so the next showLoadingDialog
     * builds a fresh one.
     */
    public ProgressDialog loadingDialog;
    /**
     * Saved by onCreateOptionsMenu. onPrepareOptionsMenu finds the share item through this field
     * rather than through its own argument, so the menu must have been created first.
     */
    public Menu optionsMenu;
    /**
     * Texts for the three Less links and, below, the three More links of the generation bar. They
     * are reset to "Less" and "More" on every render and passed through translate when the bar is
     * written.
     */
    public String lessLabel1;
    public String lessLabel2;
    public String lessLabel3;
    public String moreLabel1;
    public String moreLabel2;
    public String moreLabel3;
    public String langScript;
    /**
     * Profile whose tree is shown, or 0 for none. It is set from the intent, from tapped tree
     * links or from a reload, and set back to 0 on a "bepe" error. When non-zero the share item is
     * visible and this id goes into the shared link.
     */
    public long profileId = 0;
    /**
     * Requested spouse, or 0. When non-zero, every spML call gets blankSpouse 1 and the parent's
     * own id as its parent-profile argument, even for the root.
     */
    public long spouseProfileId = 0;
    /**
     * Copied from each tree response together with editMessage and editSpouseProfileId. Tapping
     * the add-action bar opens AddFamilyActivity for this pair with its add options shown.
     */
    public long editProfileId = 0;
    public long editSpouseProfileId;
    /**
     * Returned by AddFamilyActivity together with the invite text. The invite bar hands it to
     * ContactInviteHelper.
     */
    public long inviteProfileId;
    public String inviteMessage = "";
    public String editMessage = "";
    public TextView addActionText;
    public TextView inviteText;
    /**
     * Set by the back handler so that the reload it starts is not pushed onto urlHistory a second
     * time. onPostExecute clears it after each render.
     */
    public boolean isGoingBack = false;
    /**
     * Base URLs ending in '&', rebuilt from the configured API URL on each render and written as
     * arguments into every sML and spML call.
     */
    public String treeUrl;
    public String addFamilyUrl;
    /**
     * Request URLs of rendered trees, newest last. Back removes the newest and reloads the one
     * before it if it is cached. Refresh removes the newest and requests it again, and
     * onPostExecute then pushes it back on.
     */
    public ArrayList<String> urlHistory;
    /**
     * Set to this activity in onCreate and used as the Context for dialogs, intents and
     * navigation, including from the inner classes.
     */
    public ViewTreeActivity hostActivity;
    /**
     * Extras of the last intent read. They are forwarded to the login flow when there is no
     * session.
     */
    public Bundle intentExtras;
    /**
     * Set while the snippets are built when one of the first couples has a parent above it.
     * showUpNote adds the "Click Up Arrow" note, and the two arrow flags choose which of #Up1 and
     * #Up2 the generated script fades.
     */
    public boolean showUpNote;
    public boolean showUpArrow1;
    public boolean showUpArrow2;
    /**
     * True when a VIEW intent URI carried a ProfileID. An error response resets it to false.
     */
    public boolean hasProfileQuery = false;
    public TextView toolbarTitle;
    /**
     * Deepest child level recorded by indexChildOptions. TreeJsonTask calls buildLevelTables once
     * for each level from this value down to 1.
     */
    public int maxDepth;
    /**
     * Highest level that received a child table in buildLevelTables. Above 1 the page gets the
     * generation bar, and the value is always written into the hidden MaxLevelLimit input.
     */
    public int maxLevelLimit;
    /**
     * Hidden divs and inputs collected during a render. They end up inside the display:none
     * InvisibleDiv near the bottom of the page.
     */
    public String levelDivs;
    public String treeHtml;
    public String generationBarHtml;
    public String treeTitle;
    public String treeTitleEnglish;
    public String upNoteHtml;
    public String upScriptHtml;
    /**
     * Root of the parsed tree. Its ProfileID is the only place where strPFP is computed
     * differently in both snippet builders.
     */
    public GetJSONResponseHelper.Child rootChild;
    /**
     * Raw list of the distinct profile ids seen by the snippet builders, in build order. Its size
     * is compared with 3, which limits the up note to the first couples built.
     */
    public ArrayList visitedProfileIds;
    public String generationsHeader;
    public WebView webView;
    /**
     * Query parameters of the tree request being prepared. onStart rebuilds the request URL from
     * them whenever the loading dialog is still showing, so a stop and restart in the middle of a
     * load sends the request again.
     */
    public HashMap<String, String> pendingParams = null;
    /**
     * Add-family options keyed by profile id, filled by the root block in doInBackground and by
     * indexChildOptions. A later entry for the same id replaces the value but keeps the original
     * insertion order. Nothing in this class clears it, so entries from earlier trees remain
     * beside the current ones.
     */
    public final LinkedHashMap<Long, GetJSONResponseHelper.TreeAddOptions> addOptionsById = new LinkedHashMap<>();
    public String upArrowText;
    // Next table/div index per tree level
    public int[] childTableCounters;
    // Next person index per tree level
    public int[] levelCounters;


    /**
     * Turns a parsed tree response into the loaded page. doInBackground writes every rendering
     * field of the activity, and onPostExecute assembles and loads the HTML. activityRef,
     * requestUrl and treeResponse must be set before execute, as networkReqSuccessListener does.
     * The weak reference keeps the task from holding the activity, and each step returns quietly
     * once the activity is gone.
     */
    public static final class TreeJsonTask extends android.os.AsyncTask<Void, Void, Void> {

        public java.lang.ref.WeakReference<ViewTreeActivity> activityRef;
        public GetJSONResponseHelper.TreeJsonResponse treeResponse;
        /**
         * Cache key of the response being rendered. It is pushed onto urlHistory after rendering,
         * and back and refresh later use it both as a cache key and as a request URL.
         */
        public String requestUrl;


        @Override
        public final void onPreExecute() {
            ViewTreeActivity activity = activityRef.get();
            if (activity != null) {
                // showLoadingDialog does nothing if a dialog is already up, which is the usual
                // case after requestTreeJson.
                activity.showLoadingDialog();
            }
        }

        @Override
        public final Void doInBackground(Void... voids) {
            ViewTreeActivity activity = activityRef.get();
            // With no activity left there are no fields to write into, so the build is skipped,
            // and onPostExecute makes the same check.
            if (activity == null) {
                return null;
            }
            // All rendering state lives on the activity and still holds the previous tree, so it
            // is reset before any builder runs. The counters restart at 0, so element ids such as
            // Level2ChildTable0 repeat from render to render. Both arrays have one slot per level,
            // so levels must stay below 50.
            activity.maxDepth = 0;
            activity.maxLevelLimit = 0;
            activity.childTableCounters = new int[50];
            activity.levelCounters = new int[50];
            activity.levelDivs = "";
            activity.treeHtml = "";
            activity.generationBarHtml = "";
            activity.treeUrl = ConfigManager.getInstance().config.V1ApiUrl + "?f=TreeJson&";
            activity.addFamilyUrl = ConfigManager.getInstance().config.V1ApiUrl + "?f=AddFamily&";
            activity.visitedProfileIds = new ArrayList();
            activity.showUpNote = false;
            activity.showUpArrow1 = false;
            activity.showUpArrow2 = false;
            // Three cells, left, centre and right, each holding the translated word "Generations".
            // They form the middle row of the generation bar.
            activity.generationsHeader = "<td style='width:33%;text-align:left;' >" + CTLangManager.getInstance().translate("Generations") + "</td>" +
                    "<td style='width:33%;text-align:center;' >" + CTLangManager.getInstance().translate("Generations") + "</td>" +
                    "<td style='width:33%;text-align:right;' >" + CTLangManager.getInstance().translate("Generations") + "";
            // Placeholders that the response's Title and TitleEnglish replace a few lines below.
            activity.treeTitle = "Family Tree";
            activity.treeTitleEnglish = "Family Tree";
            activity.upNoteHtml = "";
            activity.upScriptHtml = "";
            activity.upArrowText = "Click Up Arrow to see parents.";
            activity.lessLabel1 = "Less";
            activity.lessLabel2 = "Less";
            activity.lessLabel3 = "Less";
            activity.moreLabel1 = "More";
            activity.moreLabel2 = "More";
            activity.moreLabel3 = "More";
            activity.langScript = LanguageUtil.isLanguage("") ? "<script>TLang = 0</script>" :
                    LanguageUtil.isLanguage("") ? "<script>TLang = 1</script>" :
                            LanguageUtil.isLanguage("") ? "<script>TLang = 2</script>" : "";
            // Extract tree data
            activity.rootChild = treeResponse.Child;
            activity.treeTitle = treeResponse.Title;
            activity.treeTitleEnglish = treeResponse.TitleEnglish;
            activity.rootChild.level = 0;
            activity.editMessage = treeResponse.EditMessage;
            activity.editProfileId = treeResponse.EditProfileID;
            activity.editSpouseProfileId = treeResponse.EditSpouseProfileID;
            // Build root HTML
            int startLevel = 0;
            if (activity.rootChild.SpouseChildren.size() > 1) {
                // buildChildHtml runs before buildSpouseHtml here, so the root is the first id in
                // visitedProfileIds.
                activity.rootChild.Text = activity.buildChildHtml(activity.rootChild);
                startLevel = 1;
            }

            {
                // The root needs its own add option because indexChildOptions records only couples
                // and children. spcount is the root's number of couples, and no sibling or
                // step-spouse list is filled for it.
                GetJSONResponseHelper ja = new GetJSONResponseHelper();
                GetJSONResponseHelper.TreeAddOptions rootOpt = ja.new TreeAddOptions();
                GetJSONResponseHelper.Child rootChild = activity.rootChild;
                rootOpt.ProfileID = rootChild.ProfileID;
                rootOpt.FirstName = rootChild.FirstName;
                rootOpt.LastName = rootChild.LastName;
                rootOpt.Gender = rootChild.Gender;
                rootOpt.Image = rootChild.Image;
                rootOpt.IsFatherProfileID = rootChild.FatherProfileID != 0;
                rootOpt.spcount = rootChild.SpouseChildren.size();
                activity.addOptionsById.put(activity.rootChild.ProfileID, rootOpt);
            }

            // Must run before the builders. It assigns the level of every node, sets each child's
            // FatherProfileID to its parent and raises maxDepth, and buildSpouseHtml and
            // buildLevelTables read all of these.
            activity.indexChildOptions(activity.rootChild, startLevel);
            // Build tree HTML
            activity.buildSpouseHtml(activity.rootChild);
            // Build level tables from the deepest level up
            GetJSONResponseHelper.Child tempChild = activity.rootChild;
            for (int l = activity.maxDepth; l > 0; l--) {
                activity.buildLevelTables(tempChild, l);
            }

            // Lays the root's couples side by side under the root's own snippet, inside a
            // container named from childTableCounters[1], and adds an empty hidden div with the
            // matching Div id. On a fresh render the ids are Level1ChildTable0 and Level1Div0.
            if (activity.rootChild.SpouseChildren.size() > 1) {
                int level = 1;
                String strLevelChildTableID = "Level" + String.valueOf(level) + "ChildTable" + String.valueOf(activity.childTableCounters[level]);
                String strLevelDivID = "Level" + String.valueOf(level) + "Div" + String.valueOf(activity.childTableCounters[level]);
                activity.childTableCounters[level]++;
                StringBuilder sbTemp = new StringBuilder();
                sbTemp.append("<table CellPadding=0 CellSpacing=0 ><tr>");
                for (int i = 0; i < activity.rootChild.SpouseChildren.size(); i++) {
                    sbTemp.append("<td valign='top' align='center' ><table  CellPadding=0 CellSpacing=0 >");
                    if (activity.rootChild.SpouseChildren.size() == 1) {
                        sbTemp.append("");
                    } else {
                        sbTemp.append("<tr style='font-size: 1px;'><td style='width:90px;'  height='1px' >");
                        // Each column has a left and a right half connector line. The left half is
                        // hidden in the first column and the right half in the last, so the line
                        // runs only between columns. With three couples, column 0 shows only its
                        // right half, column 1 shows both, and column 2 shows only its left half.
                        sbTemp.append(i == 0 ? "<hr style='width:100%;visibility:hidden;'  height='1px'  align='center' color='Black' />" : "<hr class='HRInTree' style='width:100%;'  height='1px'  align='center' color='Black' />");
                        sbTemp.append("</td><td style='width:90px;'  height='1px' >");
                        sbTemp.append(i == activity.rootChild.SpouseChildren.size() - 1 ? "<hr style='width:100%;visibility:hidden;'  height='1px'  align='center' color='Black' />" : "<hr class='HRInTree' style='width:100%;'  height='1px'  align='center' color='Black' />");
                        sbTemp.append("");
                    }
                    sbTemp.append("<tr><td align='center' colspan='2'><img src='");
                    sbTemp.append(VVPollApp.getResourceUrlPrefix());
                    sbTemp.append("/Images/BlackLine.jpg'/> </td></tr><tr><td colspan='2'><div style='width:100%;' valign='top' align='center'>");
                    sbTemp.append(activity.rootChild.SpouseChildren.get(i).Text);
                    sbTemp.append("");
                }
                sbTemp.append("</tr></table>");
                GetJSONResponseHelper.Child parentChild = activity.rootChild;
                StringBuilder newText = new StringBuilder("<div>");
                newText.append(activity.rootChild.Text);
                newText.append("<div id='");
                newText.append(strLevelChildTableID);
                newText.append("' >");
                newText.append(sbTemp);
                newText.append("</div></div>");
                // The root's Text becomes the root snippet followed by the container holding all
                // couples, and this is what treeHtml uses further down.
                parentChild.Text = newText.toString();
                activity.levelDivs = activity.levelDivs + "<div id='" + strLevelDivID + "' style=\"visibility:hidden;\"></div>";
            }
            // In the several-couples layout, buildLevelTables names the root's child tables after
            // level 2 but records maxLevelLimit as 1. The limit is therefore raised to the
            // children's real level, which also brings in the generation bar.
            if (activity.rootChild.SpouseChildren.size() > 1 && activity.maxLevelLimit == 1) {
                activity.maxLevelLimit = 2;
            }
            // With more than one level of tables, the page gets the Less and More generation bar
            // and LevelCounter starts at 1. The links call CollapseLevel and ExpandLevel with 1, 2
            // or 3.
            if (activity.maxLevelLimit > 1) {
                activity.levelDivs = activity.levelDivs + "<input value=\"1\" type='hidden' name=\"LevelCounter\" id=\"LevelCounter\"/>";
                activity.generationBarHtml += "<div name=\"DIVGenBar\" id=\"DIVGenBar\"  style=\"height:65px;text-align:center;width:100%;\">" +
                        "<table style=\"width:100%;\" >" +
                        "<tr style=\"height:22px\" >" +
                        "<td style=\"width:100%\" id=\"RowCollapse\" align=\"center\" >" +
                        "<table style=\"width:100%;\">" +
                        "<tr>" +
                        "<td style=\"width:33%;text-align:left;\" >" +
                        "<a href=\"javascript:;\" style=\"font-size:small;font-weight:bold;color:Blue;\"      onclick=\"javascript:CollapseLevel(1);\" ID=\"HyperLinkMinus\">" + CTLangManager.getInstance().translate(activity.lessLabel1) + "</a>" +
                        "</td>" +
                        "<td style=\"width:33%;text-align:center;\" >" +
                        "<a href=\"javascript:;\" style=\"font-size:small;font-weight:bold;color:Blue;\"      onclick=\"javascript:CollapseLevel(2);\" ID=\"A1\">" + CTLangManager.getInstance().translate(activity.lessLabel2) + "</a>" +
                        "</td>" +
                        "<td style=\"width:33%;text-align:right;\" >" +
                        "<a href=\"javascript:;\" style=\"font-size:small;font-weight:bold;color:Blue;\"      onclick=\"javascript:CollapseLevel(3);\" ID=\"A2\">" + CTLangManager.getInstance().translate(activity.lessLabel3) + "</a>" +
                        "</td>" +
                        "</tr>" +
                        "</table>" +
                        "</td>" +
                        "</tr>" +
                        "<script  id=\"gtag\">lConvPrev(\"gtag\", 4);</script>" +
                        "<tr>" +
                        "<td align=\"center\" style=\"font-weight:bold;\"  >" +
                        "<table  style=\"width:100%\">" +
                        "<tr>" +
                        activity.generationsHeader +
                        "</tr>" +
                        "<script  id=\"gtag\">lConvPrev(\"gtag\", 3);</script>" +
                        "</table>" +
                        "</td>" +
                        "</tr>" +
                        "<tr id=\"RowExpand\">" +
                        "<td align=\"center\" style=\"width:100%\" >" +
                        "<table  style=\"width:100%\">" +
                        "<tr>" +
                        "<td style=\"width:33%;text-align:left;\" >" +
                        "<a href=\"javascript:;\" style=\"font-size:small;font-weight:bold;color:Blue;\"  onclick=\"javascript:ExpandLevel(1);\"  ID=\"HyperLinkPlus\">" + CTLangManager.getInstance().translate(activity.moreLabel1) + "</a>" +
                        "</td>" +
                        "<td style=\"width:33%;text-align:center;\" >" +
                        "<a href=\"javascript:;\" style=\"font-size:small;font-weight:bold;color:Blue;\"  onclick=\"javascript:ExpandLevel(2);\"  ID=\"A3\">" + CTLangManager.getInstance().translate(activity.moreLabel2) + "</a>" +
                        "</td>" +
                        "<td style=\"width:33%;text-align:right;\" >" +
                        "<a href=\"javascript:;\" style=\"font-size:small;font-weight:bold;color:Blue;\"  onclick=\"javascript:ExpandLevel(3);\"  ID=\"A4\">" + CTLangManager.getInstance().translate(activity.moreLabel3) + "</a>" +
                        "</td>" +
                        "</tr>" +
                        " </table>" +
                        "</td>" +
                        "</tr>" +
                        "<script  id=\"gtag\">lConvPrev(\"gtag\", 4);</script>" +
                        "</table>" +
                        "</div>";
            } else {
                // Without the bar, LevelCounter simply equals maxLevelLimit.
                activity.levelDivs = activity.levelDivs + "<input value=\"" + String.valueOf(activity.maxLevelLimit) + "\" type=\"hidden\" name=\"LevelCounter\" id=\"LevelCounter\"/>";
            }
            // MaxLevelLimit is written on every render, whichever branch ran above.
            activity.levelDivs = activity.levelDivs + "<input value=\"" + String.valueOf(activity.maxLevelLimit) + "\"  type=\"hidden\" name=\"MaxLevelLimit\" id='MaxLevelLimit'/>";
            // With exactly one couple, that couple's wrapped snippet already shows the root
            // through spML, so it becomes the top of the page. Otherwise the root's own Text is
            // used: the several-couples wrapper built above, or the plain sML snippet when there
            // are no couples.
            if (activity.rootChild.SpouseChildren.size() == 1) {
                activity.treeHtml = activity.rootChild.SpouseChildren.get(0).Text;
            } else {
                activity.treeHtml = activity.rootChild.Text;
            }
            // The note carries the translated up-arrow hint. The script then repeats a fade-out
            // and fade-in of #Up1 and #Up2 seven times, 500 ms per fade, and includes each arrow
            // only if its flag is set.
            if (activity.showUpNote) {
                activity.upNoteHtml += "<div id=\"DIVUpNote\">" +
                        "<table>" +
                        "<tbody>" +
                        "<tr style=\"height:15px\" >" +
                        "<td align=\"center\" ><b><span id=\"lblclickArrow\">" + CTLangManager.getInstance().translate(activity.upArrowText) + "</span></b>" +
                        "<script  id=\"gtag\">lConvPrev(\"gtag\", 3);</script></td>" +
                        "</tr>" +
                        "</tbody>" +
                        "</table>" +
                        "</div>";
                activity.upScriptHtml = " <script type=\"text/javascript\"> ";
                activity.upScriptHtml += " for (i = 0; i < 7; i++) { ";
                activity.upScriptHtml += activity.showUpArrow1 ? " $(\"#Up1\").fadeOut(500); " : "";
                activity.upScriptHtml += activity.showUpArrow2 ? " $(\"#Up2\").fadeOut(500); " : "";
                activity.upScriptHtml += activity.showUpArrow1 ? " $(\"#Up1\").fadeIn(500); " : "";
                activity.upScriptHtml += activity.showUpArrow2 ? " $(\"#Up2\").fadeIn(500); " : "";
                activity.upScriptHtml += " };";
                activity.upScriptHtml += " </script> ";
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            // Runs on the main thread, and nothing is touched if the activity is gone or already
            // finishing.
            ViewTreeActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // A normal load adds its URL to the history, while a reload started by back leaves
                // the history as the back handler arranged it.
                if (!activity.isGoingBack) {
                    activity.urlHistory.add(requestUrl);
                }
                activity.isGoingBack = false;
                // Shows or hides the add-action bar for the editMessage just copied from the
                // response.
                activity.refreshAddActionText();
                // --- Now Load the HTML ---
                StringBuilder html = new StringBuilder("");
                html.append("<head id=\"ctl00_Head1\">");
                html.append(" <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
                html.append(" <title> Familia | Family Tree </title>");
                html.append(" <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\" />");
                html.append(" <style type=\"text/css\"> .center { margin-left: auto; margin-right: auto; width: 100%; } .style3 { font-size: large; } html, body {margin:0;padding:0;}body {width: 100%;}#viewContainer {width:100%;}.page{margin-left: auto;margin-right: auto;width:100%;height:100%;}");
                // Adds a no-wrap rule for person names when the decimal form of profileId begins
                // with 628. onCreateOptionsMenu uses the same test to hide the add menu.
                html.append(activity.profileId != 0 && String.valueOf(activity.profileId).startsWith(String.valueOf(628)) ? ".PersonName {white-space: nowrap;word-break: keep-all;overflow-wrap: normal;}" : "");
                html.append("</style>");
                html.append(" <link rel=\"SHORTCUT ICON\" href=\"");
                html.append(VVPollApp.getResourceUrlPrefix());
                html.append("/Images/favicon.ico\" type=\"image/x-icon\" />");
                html.append(" <script src=\"file:///android_asset/js/AAScript.js\" type=\"text/javascript\"></script>");
                html.append(" <style type=\"text/css\"> @font-face { font-family: 'gujarati'; src: url('file:///android_res/font/ct_guj1.ttf'); } body { font-family: gujarati; } .GUJ { display: inline-block; padding: 0; margin: 0; font-family: gujarati; } </style>");
                html.append(" <style type=\"text/css\"> @font-face { font-family: 'hindi'; src: url('file:///android_res/font/ct_hin1.ttf'); } body { font-family: hindi; } .HIN { display: inline-block; padding: 0; margin: 0; font-family: hindi; } </style> ");
                html.append(activity.langScript);
                html.append("<link href=\"file:///android_asset/js/default.css\" rel=\"stylesheet\" />");
                html.append(" <meta name=\"DESCRIPTION\" content=\"Sample Community Family Tree ,Sample Community Social Networking, Sample Community Matrimony, Sample Community Vasti Patrak, Sample Community Vastipatrak, Sample Community Blood Bank, Sample Community Classifieds,Sample Community Facebook,Sample Community Business Listing\">");
                html.append(" <meta name=\"KEYWORDS\" content=\"Sample Community Family Tree ,Sample Community Social Networking, Sample Community Matrimony, Sample Community Vasti Patrak, Sample Community Vastipatrak, Sample Community Blood Bank, Sample Community Classifieds,Sample Community Facebook,Sample Community Business Listing\" />");
                html.append(" </head>");
                html.append(" <body><div id=\"viewContainer\"><div id=\"divMain\" class=\"page\"><table class=\"MasterPageTable\" width=\"100%\"><tbody><tr><td class=\"MainTD\" style=\"width: 100%;\" valign=\"top\"><table class=\"MasterPageTable\" width=\"100%\"><tbody><tr><td id=\"ctl00_TDMainContent\" class=\"MainTD\" valign=\"top\" style=\"width: 100%;\"><table class=\"MasterPageTable\" style=\"width:100%;height:100%;\"><tbody><tr><td id=\"TDForHeight\" class=\"MainTDContent\" valign=\"top\" height=\"667\"><input type=\"hidden\" id=\"hdnBucket\" value=\"\" /><script src=\"file:///android_asset/js/CTTree.js\" type=\"text/javascript\"></script><table style=\"width: 100%; height: 100%; overflow: auto;\">");
                html.append("<tr><td id=\"TreeTD\" style=\"width: 100%\" valign=\"top\" align=\"center\">");
                html.append(" <span id=\"LabelParivarName\" style=\"font-size:Large;\">");
                // The title is HTML-encoded, and a null title would appear as the text "null"
                // through String.valueOf.
                html.append(TextUtils.htmlEncode(String.valueOf(activity.treeTitle)));
                html.append("</span>");
                html.append("<script  id=\"gtag\">lConvPrev(\"gtag\", 6);</script>");
                html.append("<br />");
                // Inside TreeTD the content runs in this order: up note, tree, generation bar. The
                // level divs follow in the hidden InvisibleDiv, and the up-arrow script comes
                // after them.
                html.append(activity.upNoteHtml);
                html.append(activity.treeHtml);
                html.append(activity.generationBarHtml);
                html.append("</td></tr></table>");
                html.append("<br />");
                html.append("<div id=\"InvisibleDiv\" style=\"display:none;\" >");
                html.append(activity.levelDivs);
                html.append("</div>");
                html.append(activity.upScriptHtml);
                html.append("</td></tr></tbody></table></td></tr>");
                html.append(" </tbody></table></td></tr></tbody></table><script type=\"text/javascript\">document.getElementById('TDForHeight').height = $(window).height();</script></div></div>");
                html.append("<script type=\"text/javascript\">setScroll(0);</script></body></html>");
                activity.webView.loadDataWithBaseURL("http://", html.toString(), "text/html", "UTF-8", null);
                activity.dismissLoadingDialog();
            }
        }
    }

    /**
     * Adds nothing to WebChromeClient. onCreate installs it on the tree WebView.
     */
    public final class TreeChromeClient extends WebChromeClient {}

    /**
     * Handles links from the tree page. A link that carries both an f and a ProfileID query
     * parameter is handled here and copies its ids into profileId and spouseProfileId before
     * branching. Any other link loads normally in the WebView.
     */
    public final class TreeWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Returning false lets the WebView load the link itself.
            if (uri.getQueryParameter("f") == null || uri.getQueryParameter("ProfileID") == null) {
                return false;
            }
            ViewTreeActivity.this.profileId = Long.valueOf(uri.getQueryParameter("ProfileID"));
            ViewTreeActivity.this.spouseProfileId = uri.getQueryParameter("SpouseProfileID") != null ? Long.valueOf(uri.getQueryParameter("SpouseProfileID")) : 0;
            // While VVPollApp reports native use stopped, an unavailable dialog is shown and false
            // is returned, so the WebView loads the AddFamily link itself.
            if ("AddFamily".equals(uri.getQueryParameter("f"))) {
                if (VVPollApp.isStopNative()) {
                    ApiErrorDialogs.showDialog(ViewTreeActivity.this.hostActivity, "Familia is unavailable."
                            , "Familia is unavailable at this time. Please check back after some time."
                            , hostActivity.getResources().getString(R.string.ok)
                            , ""
                            , 11
                            , false);
                    return false;
                }
                // Opens AddFamilyActivity with showAddOptions false. The ids in the link choose
                // which entries of addOptionsById are sent along.
                ViewTreeActivity.this.openAddFamily(Long.parseLong(uri.getQueryParameter("ProfileID")), uri.getQueryParameter("SpouseProfileID") != null ? Long.parseLong(uri.getQueryParameter("SpouseProfileID")) : 0, false, "web_view_add_family");
            } else {
                // Any other f value reloads the tree. A tap while the dialog is up is consumed
                // without a new request, so loads never overlap, although profileId and
                // spouseProfileId already hold the tapped link's values.
                if (ViewTreeActivity.this.loadingDialog != null && ViewTreeActivity.this.loadingDialog.isShowing()) {
                    return true;
                }
                ViewTreeActivity.this.showLoadingDialog();
                // The request goes through pendingParams so that onStart can send it again if the
                // activity is stopped before the response arrives.
                ViewTreeActivity.this.pendingParams = new HashMap<>();
                ViewTreeActivity.this.pendingParams.put("f", "TreeJson");
                ViewTreeActivity.this.pendingParams.put("ProfileID", String.valueOf(ViewTreeActivity.this.profileId));
                ViewTreeActivity.this.pendingParams.put("SpouseProfileID", String.valueOf(ViewTreeActivity.this.spouseProfileId));
                String tempUrl = ConfigManager.getInstance().config.V1ApiUrl;
                if (ViewTreeActivity.this.pendingParams != null) {
                    tempUrl = tempUrl + "?" + AppUtils.buildQueryString(ViewTreeActivity.this.pendingParams);
                }
                requestTreeJson(tempUrl);
            }
            // Any handled link hides both message bars.
            ViewTreeActivity.this.clearMessages();
            return true;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Closes the loading dialog and shows the WebView's description of the failure in a
            // long toast.
            ViewTreeActivity.this.dismissLoadingDialog();
            AppUtils.showToast(ViewTreeActivity.this.hostActivity, "Loading error: " + description, Toast.LENGTH_LONG);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Covers page loads that did not go through onPostExecute.
            ViewTreeActivity.this.dismissLoadingDialog();
        }
    }

    /**
     * Walks the tree depth-first from parentChild, assigning levels and recording a TreeAddOptions
     * in addOptionsById for every couple member and child. Couple entries share their parent's
     * level, and children get level plus one. For example, a root at 0 with one couple and two
     * children gives the couple level 0, the children level 1 and maxDepth 1.
     */
    public final void indexChildOptions(GetJSONResponseHelper.Child parentChild, int level) {
        for (int spouseIndex = 0; spouseIndex < parentChild.SpouseChildren.size(); spouseIndex++) {
            GetJSONResponseHelper.SpouseChildren spouseChildren = parentChild.SpouseChildren.get(spouseIndex);
            spouseChildren.level = level;

            {
                GetJSONResponseHelper ja = new GetJSONResponseHelper();
                GetJSONResponseHelper.TreeAddOptions spouseOpt = ja.new TreeAddOptions();
                spouseOpt.ProfileID = spouseChildren.ProfileID;
                spouseOpt.FirstName = spouseChildren.FirstName;
                spouseOpt.LastName = spouseChildren.LastName;
                spouseOpt.Gender = spouseChildren.Gender;
                spouseOpt.Image = spouseChildren.Image;
                spouseOpt.IsFatherProfileID = spouseChildren.FatherProfileID != 0;
                // A couple member always counts as having one couple.
                spouseOpt.spcount = 1;

                {
                    // The step-spouse list holds the ids of all couples of this parent, this one
                    // included, and stays empty when there is only one couple. With couples 10 and
                    // 11, both entries get [10, 11].
                    final java.util.List<GetJSONResponseHelper.SpouseChildren> __spList = parentChild.SpouseChildren;
                    final java.util.ArrayList<Long> __step = new java.util.ArrayList<>();
                    if (__spList.size() > 1) {
                        for (int __spi = 0; __spi < __spList.size(); __spi++) {
                            __step.add(__spList.get(__spi).ProfileID);
                        }
                    }
                    spouseOpt.AllStepSpouseProfileIDs = (__step);
                }
                addOptionsById.put(spouseChildren.ProfileID, spouseOpt);
            }

            for (int childIndex = 0; childIndex < spouseChildren.Children.size(); childIndex++) {
                GetJSONResponseHelper.Child child = spouseChildren.Children.get(childIndex);
                // Set before the option is built, so IsFatherProfileID is true for every child
                // unless the parent's ProfileID is 0.
                child.FatherProfileID = parentChild.ProfileID;
                child.level = level + 1;
                if (maxDepth < (level + 1)) {
                    maxDepth = level + 1;
                }

                {
                    GetJSONResponseHelper ja = new GetJSONResponseHelper();
                    GetJSONResponseHelper.TreeAddOptions childOpt = ja.new TreeAddOptions();
                    childOpt.ProfileID = child.ProfileID;
                    childOpt.FirstName = child.FirstName;
                    childOpt.LastName = child.LastName;
                    childOpt.Gender = child.Gender;
                    childOpt.Image = child.Image;
                    childOpt.IsFatherProfileID = child.FatherProfileID != 0;
                    childOpt.spcount = child.SpouseChildren.size();

                    {
                        // The sibling list is built the same way: all children of this couple, the
                        // child itself included, or empty when it is the only child.
                        final java.util.List<GetJSONResponseHelper.Child> __sibList = spouseChildren.Children;
                        final java.util.ArrayList<Long> __step = new java.util.ArrayList<>();
                        if (__sibList.size() > 1) {
                            for (int __spi = 0; __spi < __sibList.size(); __spi++) {
                                __step.add(__sibList.get(__spi).ProfileID);
                            }
                        }
                        childOpt.AllSiblingProfileIDs = (__step);
                    }
                    // An id that appears twice in the tree keeps the option written last.
                    addOptionsById.put(child.ProfileID, childOpt);
                }
                // The recursion passes the child's level, so the child's own couples sit at the
                // same level as the child.
                indexChildOptions(child, child.level);
            }
        }
    }

    /**
     * Writes an spML script snippet for every couple and, for a person without couples, an sML
     * snippet through buildChildHtml, then recurses through all children. A person with couples
     * gets no Text of their own, because their couple texts show them. The first couples built may
     * also set the up-note and arrow flags.
     */
    public final void buildSpouseHtml(GetJSONResponseHelper.Child parentChild) {
        if (parentChild.SpouseChildren.size() <= 0) {
            parentChild.Text = buildChildHtml(parentChild);
            return;
        }
        for (int spouseIndex = 0; spouseIndex < parentChild.SpouseChildren.size(); spouseIndex++) {
            GetJSONResponseHelper.SpouseChildren spouseChildren = parentChild.SpouseChildren.get(spouseIndex);
            if (!visitedProfileIds.contains(parentChild.ProfileID)) {
                visitedProfileIds.add(parentChild.ProfileID);
            }
            if (!visitedProfileIds.contains(spouseChildren.ProfileID)) {
                visitedProfileIds.add(spouseChildren.ProfileID);
            }
            // strPFP is the parent-profile argument. For the root it is the root's father id, or
            // empty if there is none, and for anyone else it is their own id. A root with father 5
            // gives "5", a root without a father gives "", and a person 42 gives "42".
            String strPFP = parentChild.ProfileID == rootChild.ProfileID ? (parentChild.FatherProfileID != 0 ? String.valueOf(parentChild.FatherProfileID) : "") : String.valueOf(parentChild.ProfileID);
            // Only while fewer than three distinct ids have been seen, which covers the root and
            // its first couple. Root 1 and spouse 2 give size 2 and pass, and a second spouse 3
            // raises the size to 3 and fails.
            if ((!strPFP.isEmpty() || spouseChildren.FatherProfileID != 0) && visitedProfileIds.size() < 3) {
                showUpNote = true;
                if (strPFP.length() != 0) {
                    showUpArrow1 = true;
                }
                if (spouseChildren.FatherProfileID != 0) {
                    showUpArrow2 = true;
                }
            }

            int iLevelCount = 0;
            // From level 2 on, the couple takes its level's running counter as iLevelCount, its
            // position within that level for spML. Couples at levels 0 and 1 always pass 0.
            if (spouseChildren.level > 1) {
                iLevelCount = levelCounters[spouseChildren.level];
                levelCounters[spouseChildren.level] = iLevelCount + 1;
                levelCounters[spouseChildren.level] = iLevelCount + 2;
            }
            int spouseCount = parentChild.SpouseChildren.size();
            int childrenCount = spouseChildren.Children.size();
            // This is a global switch from the requested spouse id, the same for every couple in
            // the tree, and it also replaces strPFP with the parent's own id.
            int blankSpouse = spouseProfileId != 0 ? 1 : 0;
            if (spouseProfileId != 0) {
                strPFP = String.valueOf(parentChild.ProfileID);
            }
            // The empty span with this random id comes just before the script, and the id is
            // passed to spML as one of its arguments.
            String spanID = AppUtils.generateRandomId();
            // A first name equal to "blank" after trimming, in any letter case, is passed as an
            // empty string.
            String pFirstName = parentChild.FirstName.trim().equalsIgnoreCase("blank") ? "" : parentChild.FirstName;
            String sFirstName = spouseChildren.FirstName.trim().equalsIgnoreCase("blank") ? "" : spouseChildren.FirstName;
            // Names, genders and images go through escapeJsString because they sit inside
            // single-quoted string literals in an inline script. Numbers and flags are written as
            // they are.
            String html = "<span id='" + spanID + "'></span><script type=\"text/javascript\">";
            html += "spML('" + escapeJsString(pFirstName) + "','" + escapeJsString(parentChild.LastName) + "','" + parentChild.ProfileID + "','" + spouseChildren.ProfileID + "','"
                    + escapeJsString(sFirstName) + "','" + escapeJsString(spouseChildren.LastName) + "','" + blankSpouse + "','" + rootChild.ProfileID + "','" + strPFP + "','" + spanID + "','"
                    + (parentChild.IsActive ? "1" : "0") + "','" + (parentChild.IsAlive ? "1" : "0") + "','"
                    + (spouseChildren.IsActive ? "1" : "0") + "','" + (spouseChildren.IsAlive ? "1" : "0") + "','"
                    + escapeJsString(parentChild.Gender) + "','" + escapeJsString(spouseChildren.Gender) + "','"
                    + escapeJsString(parentChild.Image) + "','" + escapeJsString(spouseChildren.Image) + "','"
                    + spouseChildren.level + "','" + iLevelCount + "','"
                    + treeUrl + "','" + addFamilyUrl + "','"
                    + (showUpArrow1 ? "1" : "0") + "','" + (showUpArrow2 ? "1" : "0") + "','"
                    + spouseCount + "','" + spouseChildren.FatherProfileID + "','" + childrenCount + "')";
            html += "</script>";
            spouseChildren.Text = html;
            for (int childIndex = 0; childIndex < spouseChildren.Children.size(); childIndex++) {
                GetJSONResponseHelper.Child child = spouseChildren.Children.get(childIndex);
                buildSpouseHtml(child);
            }
        }
    }

    /**
     * Returns the sML snippet for a person shown without a spouse; doInBackground also uses it for
     * a root with several couples. It adds the person to visitedProfileIds and may set showUpNote
     * by the same strPFP rule as buildSpouseHtml, but it never sets the arrow flags. Unlike
     * buildSpouseHtml it passes FirstName without the "blank" check.
     */
    public final String buildChildHtml(GetJSONResponseHelper.Child child) {
        if (!visitedProfileIds.contains(child.ProfileID)) {
            visitedProfileIds.add(child.ProfileID);
        }
        String strPFP = child.ProfileID == rootChild.ProfileID ? (child.FatherProfileID != 0 ? String.valueOf(child.FatherProfileID) : "") : String.valueOf(child.ProfileID);
        if ((strPFP.length() != 0) && visitedProfileIds.size() < 3) {
            showUpNote = true;
        }

        String spanID = AppUtils.generateRandomId();
        int iLevelCount = 0;
        // From level 2 on, each single person takes the next index in their level's counter, which
        // then advances by one.
        if (child.level > 1) {
            iLevelCount = levelCounters[child.level];
            levelCounters[child.level] = iLevelCount + 1;
        }
        String html = "<span id='" + spanID + "'></span><script type=\"text/javascript\">";
        html += "sML('" + escapeJsString(child.FirstName) + "','" + escapeJsString(child.LastName) + "','" + child.ProfileID + "','" + strPFP + "','" + treeUrl + "','" + addFamilyUrl + "','" + spanID + "','"
                + (child.IsActive ? "1" : "0") + "','" + (child.IsAlive ? "1" : "0") + "','" + escapeJsString(child.Gender) + "','" + escapeJsString(child.Image) + "','"
                + child.level + "','" + iLevelCount + "')";
        html += "</script>";
        return html;
    }

    private static String escapeJsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == (char) 0x2028 || c == (char) 0x2029) {
                // Locale.ROOT keeps the four hex digits in ASCII whatever the default locale is.
                sb.append(String.format(java.util.Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * For the given level, finds every node one level above it and builds a row of columns for
     * each of its couples' children. It then wraps the couple's Text with a div whose id comes
     * from childTableCounters. Only the first generation under a root with one couple or none is
     * placed inline; every other table goes into a hidden div with the matching Div id in
     * levelDivs, leaving the inline div empty. Nodes at other levels pass the call on to their
     * children.
     */
    public final void buildLevelTables(GetJSONResponseHelper.Child child, int level) {
        int iLoop = 0;
        if ((child.level + 1) == level) {
            for (int spouseIndex = 0; spouseIndex < child.SpouseChildren.size(); spouseIndex++) {
                GetJSONResponseHelper.SpouseChildren spouseChildren = child.SpouseChildren.get(spouseIndex);
                // maxLevelLimit ends up as the highest level that had any couple to lay out here.
                if (level > maxLevelLimit) {
                    maxLevelLimit = level;
                }
                String strLevelChildTableID = "Level" + String.valueOf(level) + "ChildTable" + String.valueOf(childTableCounters[level]);
                String strLevelDivID = "Level" + String.valueOf(level) + "Div" + String.valueOf(childTableCounters[level]);
                // With several root couples, the root's couples sit at level 1 and their children
                // at level 2. This call for level 1 therefore names its containers after level 2,
                // the children's real level, and uses that level's counter.
                if (rootChild.SpouseChildren.size() > 1 && level == 1) {
                    strLevelChildTableID = "Level" + String.valueOf(level + 1) + "ChildTable" + String.valueOf(childTableCounters[level + 1]);
                    strLevelDivID = "Level" + String.valueOf(level + 1) + "Div" + String.valueOf(childTableCounters[level + 1]);
                    childTableCounters[level + 1]++;
                } else {
                    childTableCounters[level]++;
                }
                StringBuilder sbTemp = new StringBuilder();
                sbTemp.append("<table CellPadding=0 CellSpacing=0 ><tr>");
                for (iLoop = 0; iLoop < spouseChildren.Children.size(); iLoop++) {
                    // Number of columns in this row. It starts as the number of children and grows
                    // when a child has several couples.
                    int iChildrenCount = spouseChildren.Children.size();
                    GetJSONResponseHelper.Child temp = spouseChildren.Children.get(iLoop);
                    // A child with couples gets one column per couple, showing that couple's text.
                    // With two children where the first has two couples, iChildrenCount is 3: the
                    // first couple's column (lo 0) hides its left half, the second (lo 1) shows
                    // both halves, and the second child's column, from the other branch, hides its
                    // right half.
                    if (temp.SpouseChildren.size() > 0) {
                        int lo = iLoop;
                        int lastIndex = 0;
                        for (lastIndex = 0; lastIndex < temp.SpouseChildren.size(); lastIndex++) {
                            if (temp.SpouseChildren.size() > 1) {
                                lo = iLoop + lastIndex;
                                iChildrenCount = spouseChildren.Children.size() - 1 + temp.SpouseChildren.size();
                            }
                            sbTemp.append("<td valign='top' align='center' ><table  CellPadding=0 CellSpacing=0 >");
                            if (iChildrenCount == 1) {
                                sbTemp.append("");
                            } else {
                                sbTemp.append("<tr style='font-size: 1px;'><td style='width:90px;'  height='1px' >");
                                sbTemp.append(lo == 0 ? "<hr style='width:100%;visibility:hidden;'  height='1px'  align='center' color='Black' />" : "<hr class='HRInTree' style='width:100%;'  height='1px'  align='center' color='Black' />");
                                sbTemp.append("</td><td style='width:90px;'  height='1px' >");
                                sbTemp.append(lo == (iChildrenCount - 1) ? "<hr style='width:100%;visibility:hidden;'  height='1px'  align='center' color='Black' />" : "<hr class='HRInTree' style='width:100%;'  height='1px'  align='center' color='Black' />");
                                sbTemp.append("");
                            }
                            sbTemp.append("<tr><td align='center' colspan='2'><img src='");
                            sbTemp.append(VVPollApp.getResourceUrlPrefix());
                            sbTemp.append("/Images/BlackLine.jpg'/> </td></tr><tr><td colspan='2'><div style='width:100%;' valign='top' align='center'>");
                            sbTemp.append(temp.SpouseChildren.get(lastIndex).Text);
                            sbTemp.append("");
                        }
                    } else {
                        // A child without couples gets one column with its own sML text. Here the
                        // halves follow iLoop and the plain child count.
                        sbTemp.append("<td valign='top' align='center' ><table  CellPadding=0 CellSpacing=0 >");
                        if (spouseChildren.Children.size() == 1) {
                            sbTemp.append("");
                        } else {
                            sbTemp.append("<tr style='font-size: 1px;'><td style='width:90px;'  height='1px' >");
                            sbTemp.append(iLoop == 0 ? "<hr style='width:100%;visibility:hidden;'  height='1px'  align='center' color='Black' />" : "<hr class='HRInTree' style='width:100%;'  height='1px'  align='center' color='Black' />");
                            sbTemp.append("</td><td style='width:90px;'  height='1px' >");
                            sbTemp.append(iLoop == (spouseChildren.Children.size() - 1) ? "<hr style='width:100%;visibility:hidden;'  height='1px'  align='center' color='Black' />" : "<hr class='HRInTree' style='width:100%;'  height='1px'  align='center' color='Black' />");
                            sbTemp.append("");
                        }
                        sbTemp.append("<tr><td align='center' colspan='2'><img src='");
                        sbTemp.append(VVPollApp.getResourceUrlPrefix());
                        sbTemp.append("/Images/BlackLine.jpg'/> </td></tr><tr><td colspan='2'><div style='width:100%;' valign='top' align='center'>");
                        sbTemp.append(temp.Text);
                        sbTemp.append("");
                    }
                }
                sbTemp.append("</tr></table>");
                String strLevelText = "";
                String strLevelDiv = "";
                // Tables below the first level, and all tables in the several-couples layout, are
                // parked in the hidden div instead of inline.
                if (level > 1 || rootChild.SpouseChildren.size() > 1) {
                    strLevelDiv = sbTemp.toString();
                } else {
                    strLevelText = sbTemp.toString();
                }
                StringBuilder newText = new StringBuilder("<div>");
                newText.append(spouseChildren.Text);
                newText.append("<div id='");
                newText.append(strLevelChildTableID);
                newText.append("' >");
                newText.append(strLevelText);
                newText.append("</div></div>");
                // The couple's Text now holds its own snippet followed by the container for its
                // children, ready to be embedded when the level above is built.
                spouseChildren.Text = newText.toString();
                levelDivs = levelDivs + "<div id='" + strLevelDivID + "' style=\"visibility:hidden;\">" + strLevelDiv + "</div>";
            }
        } else {
            // This node is not directly above the level, so the search goes on through every child
            // of every couple.
            for (int spouseIndex = 0; spouseIndex < child.SpouseChildren.size(); spouseIndex++) {
                GetJSONResponseHelper.SpouseChildren spouseChildren = child.SpouseChildren.get(spouseIndex);
                for (iLoop = 0; iLoop < spouseChildren.Children.size(); iLoop++) {
                    GetJSONResponseHelper.Child temp = spouseChildren.Children.get(iLoop);
                    buildLevelTables(temp, level);
                }
            }
        }
    }

    /**
     * Collects the add options AddFamilyActivity needs: the chosen person, then their siblings or,
     * if none are listed, the other couples of their parent, then the spouse. The person or spouse
     * is left out when it has no entry, and a listed sibling or step-spouse without one maps to
     * null. The map travels as Gson JSON, and request code 712 makes onActivityResult reload the
     * tree. A failure is logged and shown as a toast.
     */
    public final void openAddFamily(long profileId, long spouseProfileId, boolean showAddOptions, String navObj) {
        try {
            LinkedHashMap<Long, GetJSONResponseHelper.TreeAddOptions> mapAddOptions = new LinkedHashMap<>();
            GetJSONResponseHelper.TreeAddOptions parentOpt = addOptionsById.get(profileId);
            GetJSONResponseHelper.TreeAddOptions spouseOpt = addOptionsById.get(spouseProfileId);
            if (parentOpt != null) {
                mapAddOptions.put(profileId, parentOpt);
                if (parentOpt.AllSiblingProfileIDs.size() > 0) {
                    for (int i = 0; i < parentOpt.AllSiblingProfileIDs.size(); i++) {
                        mapAddOptions.put(parentOpt.AllSiblingProfileIDs.get(i),
                                addOptionsById.get(parentOpt.AllSiblingProfileIDs.get(i)));
                    }
                } else if (parentOpt.AllStepSpouseProfileIDs.size() > 0) {
                    for (int j = 0; j < parentOpt.AllStepSpouseProfileIDs.size(); j++) {
                        mapAddOptions.put(parentOpt.AllStepSpouseProfileIDs.get(j),
                                addOptionsById.get(parentOpt.AllStepSpouseProfileIDs.get(j)));
                    }
                }
            }
            if (spouseOpt != null) {
                mapAddOptions.put(spouseProfileId, spouseOpt);
            }
            Intent i = new Intent(hostActivity, AddFamilyActivity.class);
            i.putExtra("ProfileID", profileId);
            i.putExtra("SpouseProfileID", spouseProfileId);
            i.putExtra("mapAddOptionsJSON", new Gson().toJson(mapAddOptions));
            i.putExtra("showAddOptions", showAddOptions);
            startActivityForResult(i, 712);
            ActivityLogger.logClassEvent(hostActivity.getClass(), navObj, AddFamilyActivity.class);
        } catch (Exception e) {
            ActivityLogger.logErrorReport(hostActivity.getClass().getSimpleName() + " addFamilyMember error:", e, true);
            AppUtils.showToast(hostActivity, "Add family member error", Toast.LENGTH_LONG);
        }

    }

    /**
     * Without a session token, opens the login flow with the current extras plus
     * RedirectedActivity and finishes. A registration status other than REGISTERED_STATUS sends
     * the user to registration when there is no request id, or to the existing request otherwise,
     * and also finishes. The caller continues after this returns.
     */
    public final void ensureLoggedIn() {
        if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
            Bundle extras = new Bundle();
            extras.putString("RedirectedActivity", "ViewTreeActivity");
            if (intentExtras != null) {
                extras.putAll(intentExtras);
            }
            CTNavigation.openLoginStepper(1, hostActivity, extras, "login_redirect");
            finish();
            return;
        }
        if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REGISTERED_STATUS)) {
            if (VVPollApp.getRegReqId() == 0) {
                CTNavigation.openRegistration(hostActivity, "new_reg_redirect");
            } else {
                CTNavigation.openRegRequest(hostActivity, "reg_req_redirect");
            }
            finish();
        }
    }

    /**
     * Shows the dialog only if none is showing, so a dialog from readIntentProfile or the WebView
     * client is reused. The tag "Request Tree JSON" is what networkReqSuccessListener matches and
     * what onStop and onDestroy cancel.
     */
    public final void requestTreeJson(String url) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            showLoadingDialog();
        }
        new ApiRequest(url, this).fetch("Request Tree JSON", Request.Priority.HIGH, 1440L, true, false);
    }

    /**
     * Reads ProfileID and SpouseProfileID from the URI of a VIEW intent, and only the parameters
     * present change the fields. A missing or unparsable value is logged, shown as "Invalid Tree"
     * and leads to the message feed.
     */
    public final void parseViewUri() {
        try {
            Uri dataUrl = Uri.parse(getIntent().getDataString());
            if (dataUrl.getQueryParameter("ProfileID") != null) {
                hasProfileQuery = true;
                profileId = Long.parseLong(dataUrl.getQueryParameter("ProfileID"));
            }
            if (dataUrl.getQueryParameter("SpouseProfileID") != null) {
                spouseProfileId = Long.parseLong(dataUrl.getQueryParameter("SpouseProfileID"));
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ViewTreeActivity handleActionView error:", e, true);
            AppUtils.showToast(this, "Invalid Tree", Toast.LENGTH_LONG);
            CTNavigation.openMessageFeedClearTop(hostActivity, 2, "invalid_tree");
        }
    }

    /**
     * Reads the profile to show from an intent.
     *
     * @return true if a profile id was found and loading was started
     */
    public final boolean readIntentProfile(Intent intent) {
        // The action is taken from getIntent, not from the argument. onNewIntent calls setIntent
        // before calling this, so the two match there, and onCreate passes getIntent itself.
        if (intent != null) {
            try {
                intentExtras = intent.getExtras();
                if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
                    parseViewUri();
                } else if (intentExtras != null) {
                    // getLong gives 0 when ProfileID is absent, which falls through to the
                    // notification target id.
                    profileId = intentExtras.getLong("ProfileID");
                    if (profileId == 0) {
                        long notificationProfileId;
                        try {
                            // A notification's target id string becomes the profile id. A non-zero
                            // id is also stored with the current time through CTFileUtils, and an
                            // unparsable one becomes 0.
                            String targetId = intentExtras.getString("com.miraren.notification.target_id");
                            if (targetId != null) {
                                ActivityLogger.logEvent("NotificationClick", "", "ViewTreeActivity");
                                notificationProfileId = Long.parseLong(targetId);
                                if (notificationProfileId != 0) {
                                    ProfileData clickData = new ProfileData();
                                    clickData.saveData(notificationProfileId, System.currentTimeMillis());
                                    CTFileUtils.saveEditProfile(clickData);
                                }
                            } else {
                                notificationProfileId = 0;
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("ViewTreeActivity getProfileIDFromNotification error:", e, true);
                            notificationProfileId = 0;
                        }
                        profileId = notificationProfileId;
                    }
                    spouseProfileId = intentExtras.getLong("SpouseProfileID");
                }
                // With a profile found, the session is checked and the request is prepared but not
                // sent. onStart sends it because it finds the dialog showing and pendingParams set
                // here.
                if (profileId != 0) {
                    ensureLoggedIn();
                    pendingParams = new HashMap<>();
                    pendingParams.put("f", "TreeJson");
                    pendingParams.put("ProfileID", String.valueOf(profileId));
                    pendingParams.put("SpouseProfileID", String.valueOf(spouseProfileId));
                    showLoadingDialog();
                    return true;
                }
                // No profile id could be found, so the toast is shown and false is returned.
                AppUtils.showToast(this, "Tree Doesn't exist", Toast.LENGTH_LONG);
            } catch (Exception e) {
                ActivityLogger.logErrorReport("ViewTreeActivity processIntentData error:", e, true);
            }
        }
        return false;
    }

    /**
     * isDestroyed is checked first because dismissing a dialog of a destroyed activity can fail.
     * Setting the field to null lets showLoadingDialog create a new dialog next time.
     */
    public final void dismissLoadingDialog() {
        if (!isDestroyed() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Empties both messages and hides their bars. It runs on every handled tree link, every back
     * press and every bar tap.
     */
    public final void clearMessages() {
        inviteMessage = "";
        editMessage = "";
        refreshAddActionText();
        refreshInviteText();
    }

    /**
     * Shows the add-action bar only while editMessage is non-empty, styled with the app font.
     */
    public final void refreshAddActionText() {
        if (editMessage.length() > 0) {
            addActionText.setVisibility(View.VISIBLE);
            addActionText.setText(editMessage);
            AppUtils.applyAppFont(addActionText);
        } else {
            addActionText.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the invite bar and inviteMessage.
     */
    public final void refreshInviteText() {
        if (inviteMessage.length() != 0) {
            inviteText.setVisibility(View.VISIBLE);
            inviteText.setText(inviteMessage);
            AppUtils.applyAppFont(inviteText);
        } else {
            inviteText.setVisibility(View.GONE);
        }
    }

    /**
     * The title is the translated server message, and the body is translated code 1224 with an
     * English fallback. The sheet is shown only while the host is neither destroyed nor finishing,
     * and PremiumCallback receives its result.
     */
    public final void showBecomePremiumDialog(String message) {
        try {
            if (hostActivity != null) {
                String title = CTLangManager.getInstance().translate(message);
                String messageText = CTLangManager.getInstance().translateCode(1224,
                        "To See Complete Biodata and Family Details, Please Become Premium Member.");
                BecomePremiumMemberBottomSheet sheet = new BecomePremiumMemberBottomSheet();
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("message", messageText);
                sheet.setArguments(args);
                sheet.listener = new PremiumCallback(this);
                if (!hostActivity.isDestroyed() && !hostActivity.isFinishing()) {
                    sheet.show(hostActivity.getSupportFragmentManager(), "becomePremiumMemberBottomSheet");
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ViewTreeActivity showBecomePremiumMemberDialog error:", e,
                    true);
        }
    }

    /**
     * Keeps at most one loading dialog. It can be cancelled with back but not by touching outside,
     * and cancelling goes to ViewTreeCancelListener.
     */
    public final void showLoadingDialog() {
        if (!isFinishing() && !isDestroyed()
                && (loadingDialog == null || !loadingDialog.isShowing())) {
            loadingDialog = new ProgressDialog(hostActivity);
            loadingDialog.setMessage(AppUtils.translateToCharSequence(hostActivity, "Loading Tree ..."));
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new ViewTreeCancelListener(this));
            loadingDialog.show();
        }
    }

    @Override
    public final void networkReqErrorListener(String request_tag, int errorCode) {
        // Any failure closes the dialog first. Error code 1 gets the no-internet dialog, and every
        // other code gets a generic error dialog with a Cancel button.
        dismissLoadingDialog();
        if (errorCode == 1) {
            ApiErrorDialogs.showDialog(hostActivity
                    , hostActivity.getResources().getString(R.string.no_internet)
                    , hostActivity.getResources().getString(R.string.check_internet)
                    , hostActivity.getResources().getString(R.string.ok)
                    , ""
                    , 11
                    , false);
        } else {
            ApiErrorDialogs.showDialog(hostActivity
                    , "Error"
                    , hostActivity.getResources().getString(R.string.err_msg)
                    , hostActivity.getResources().getString(R.string.ok)
                    , hostActivity.getResources().getString(R.string.Cancel)
                    , 11
                    , false);
        }

    }

    @Override
    public final void networkReqSuccessListener(String cacheKey, String tagName, String response) {
        // Only tree responses are handled, and responses with any other tag are ignored.
        if ("Request Tree JSON".equals(tagName)) {
            try {
                GetJSONResponseHelper.TreeJsonResponse treeResponse = new Gson().fromJson(response, GetJSONResponseHelper.TreeJsonResponse.class);
                int status = treeResponse.Status;
                // Status 0 is an error. The cached response is removed so that back and refresh,
                // which read the cache, do not use it again.
                if (status == 0) {
                    dismissLoadingDialog();
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                    if (hasProfileQuery) {
                        hasProfileQuery = false;
                    }
                    // "bepe" clears profileId and shows the premium sheet, and every other
                    // navigation value goes to showApiError.
                    if (treeResponse.Navigation.equalsIgnoreCase("bepe")) {
                        profileId = 0;
                        showBecomePremiumDialog(treeResponse.Message);
                    } else {
                        ApiErrorDialogs.showApiError(hostActivity, treeResponse.Message, treeResponse.Navigation);
                    }
                    // Rebuilds the menu so that onPrepareOptionsMenu hides the share item when
                    // profileId was just cleared.
                    invalidateOptionsMenu();
                } else if (status == 1) {
                    // Only "KeepSame" renders the tree, in a new task built from this response and
                    // its cache key. Any other navigation value just closes the dialog, and a
                    // status other than 0 or 1 leaves everything as it is.
                    if (treeResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                        ViewTreeActivity.TreeJsonTask task = new ViewTreeActivity.TreeJsonTask();
                        task.activityRef = new java.lang.ref.WeakReference<>(this);
                        task.requestUrl = cacheKey;
                        task.treeResponse = treeResponse;
                        task.execute();
                    } else {
                        dismissLoadingDialog();
                    }
                }
            } catch (Exception e) {
                // A response that fails to parse or render is dropped from the cache and reported
                // through showGenericError.
                dismissLoadingDialog();
                try {
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(cacheKey);
                    AppUtils.showGenericError(hostActivity, response, "TreeJsonResponse", e);
                } catch (Exception innerEx) {
                    AppUtils.logThrowable(hostActivity, innerEx);
                }
            }

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 712 is the request code used by openAddFamily.
        if (requestCode == 712) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                long refreshProfileId = data.getLongExtra("ProfileID", 0);
                long refreshSpouseProfileId = data.getLongExtra("SpouseProfileID", 0);
                inviteProfileId = data.getLongExtra("InviteProfileID", 0);
                // The invite id and text from AddFamilyActivity fill the invite bar.
                inviteMessage = data.getStringExtra("InviteText");
                refreshInviteText();
                // A returned profile id reloads the tree for that profile and spouse, and the
                // result is pushed onto urlHistory like any new load.
                if (refreshProfileId != 0) {
                    try {
                        String tempUrl;
                        pendingParams = new HashMap<>();
                        pendingParams.put("f", "TreeJson");
                        pendingParams.put("ProfileID", String.valueOf(refreshProfileId));
                        pendingParams.put("SpouseProfileID", String.valueOf(refreshSpouseProfileId));
                        tempUrl = ConfigManager.getInstance().config.V1ApiUrl;
                        if (pendingParams != null) {
                            tempUrl = tempUrl + "?" + AppUtils.buildQueryString(pendingParams);
                        }
                        requestTreeJson(tempUrl);
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport(hostActivity.getClass().getSimpleName() + " resumeFamilyTree error:", e, true);
                    }
                }
            }
        } else if (requestCode == 152) {
            // Results for request code 152 go to ContactInviteHelper.
            ContactInviteHelper.handleActivityResult(hostActivity, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_add_action) {
            // The add-action bar opens the profiles named by the last response, with the add
            // options shown.
            openAddFamily(editProfileId, editSpouseProfileId, true, "add_action");
        } else if (id == R.id.txt_invite_action) {
            ContactInviteHelper.inviteContact(hostActivity, inviteProfileId);
        }
        // A tap on either bar hides both bars afterwards.
        clearMessages();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tree);
        try {
            WindowInsetsHelper.applyTopInset(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyBottomInset(findViewById(R.id.browser));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }
        hostActivity = this;
        // With no config URL the tree cannot be requested. The user goes to language selection if
        // it has not been done, or to classification otherwise, and this activity finishes.
        if (VVPollApp.getConfigUrl().length() == 0) {
            if (!VVPollApp.prefs.getBoolean("SelectLang", false)) {
                startActivity(new Intent(hostActivity, SelectLangActivity.class));
            } else {
                CTNavigation.openClassification(1, this, null, "tree_redirect");
            }
            finish();
            return;
        }
        inviteText = findViewById(R.id.txt_invite_action);
        inviteText.setClickable(true);
        inviteText.setVisibility(View.GONE);
        inviteText.setOnClickListener(this);
        addActionText = findViewById(R.id.txt_add_action);
        AppUtils.setLeftDrawable(addActionText, R.drawable.ic_person_add, R.color.ic_color_grey);
        addActionText.setClickable(true);
        addActionText.setVisibility(View.GONE);
        addActionText.setOnClickListener(this);
        webView = findViewById(R.id.browser);
        // JavaScript runs the sML and spML snippets, file access lets the page load the asset
        // scripts and fonts, and the "Android" interface exposes WebAppInterface to page scripts.
        WebSettings ws = webView.getSettings();
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptEnabled(true);
        ws.setCacheMode(1);
        webView.setWebChromeClient(new ViewTreeActivity.TreeChromeClient());
        webView.setWebViewClient(new ViewTreeActivity.TreeWebViewClient());
        webView.addJavascriptInterface(new WebAppInterface(hostActivity), "Android");
        AppUtils.enableWebViewZoom(webView);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbarTitle.setText(CTLangManager.getInstance().translate("Change Pin"));
        AppUtils.applyAppFont(toolbarTitle);
        toolbarTitle.setText(CTLangManager.getInstance().translate("Family Tree"));
        AppUtils.applyAppFont(toolbarTitle);
        // Created before readIntentProfile and before any task can post a render that pushes onto
        // it.
        urlHistory = new ArrayList<>();
        readIntentProfile(getIntent());
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                clearMessages();
                // With more than one entry, the current tree is removed and the one before it is
                // requested, but only if its response is still cached.
                if (urlHistory.size() > 1) {
                    isGoingBack = true;
                    urlHistory.remove(urlHistory.size() - 1);
                    String lastUrl = (String) ListUtils.getFromEnd(1, urlHistory);
                    if (VolleyCacheHelper.getCachedEntry(lastUrl) != null) {
                        requestTreeJson(lastUrl);
                    } else {
                        // Without a cache entry, the dispatcher is asked again. This callback is
                        // still enabled, so it runs again and removes the next entry, until a
                        // cached one is found or only one entry is left.
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                } else if (!isTaskRoot()) {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                    AppUtils.overrideTransition(2, hostActivity);
                } else {
                    // At the task root there is nothing behind this screen, so the message feed
                    // opens with auto-refresh set.
                    VVPollApp.setAutoRefreshFeed(true);
                    CTNavigation.openMessageFeedClearTop(hostActivity, 2, "back");
                }

            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // optionsMenu is stored before inflation so that onPrepareOptionsMenu can use it.
        try {
            optionsMenu = menu;
            getMenuInflater().inflate(R.menu.tree_menu, menu);
            View saveActionView = getLayoutInflater().inflate(R.layout.layout_menu_save, null);
            TextView tvSave = saveActionView.findViewById(R.id.txt_save);
            tvSave.setText(CTLangManager.getInstance().translate("Add"));
            AppUtils.applyAppFont(tvSave);
            tvSave.setClickable(true);
            // The custom "Add" view opens a help dialog explaining how to add family members.
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The root id is read at tap time, so it follows the tree shown at that
                    // moment.
                    long selectedProfileId = rootChild != null ? rootChild.ProfileID : 0;
                    ViewTreeActivity helpActivity = hostActivity;
                    AlertDialogHelper dialogHelper = new AlertDialogHelper(helpActivity);
                    if (helpActivity == null) {
                        return;
                    }
                    try {
                        if (helpActivity.isFinishing()) {
                            return;
                        }
                        if (AppUtils.isContextInvalid(helpActivity)) {
                            return;
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("showTreeHelpDialog activity finish check error:", e, true);
                    }
                    View helpView = ((LayoutInflater) helpActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.layout_tree_help, null);
                    dialogHelper.dialog = new Dialog(helpActivity);
                    dialogHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogHelper.dialog.setContentView(helpView);
                    dialogHelper.dialog.setCancelable(dialogHelper.cancelable);
                    dialogHelper.dialog.setOnCancelListener(new DismissCancelListener(dialogHelper));
                    dialogHelper.dialog.setCanceledOnTouchOutside(false);
                    DisplayMetrics metrics = new DisplayMetrics();
                    try {
                        WindowManager.LayoutParams attributes = dialogHelper.dialog.getWindow().getAttributes();
                        attributes.gravity = 17;
                        dialogHelper.dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // The dialog is as wide as its content but no wider than 95% of the
                        // screen. On a 1080-pixel screen the cap is 1026, so content measured at
                        // 800 gets 800.
                        int maxWidth = Math.round(metrics.widthPixels * 0.95F);
                        helpView.measure(0, 0);
                        int measuredWidth = helpView.getMeasuredWidth();
                        attributes.width = maxWidth > measuredWidth ? measuredWidth : maxWidth;
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("showTreeHelpDialog params error:", e, true);
                    }
                    TextView titleText = dialogHelper.dialog.findViewById(R.id.txtTitle);
                    titleText.setText(CTLangManager.getInstance().translate("Add Family"));
                    AppUtils.applyAppFont(titleText);
                    ((RelativeLayout) dialogHelper.dialog.findViewById(R.id.title_bar)).setVisibility(View.VISIBLE);
                    TextView line1 = dialogHelper.dialog.findViewById(R.id.txtLine1);
                    TextView line2 = dialogHelper.dialog.findViewById(R.id.txtLine2);
                    TextView line3 = dialogHelper.dialog.findViewById(R.id.txtLine3);
                    line1.setText(CTLangManager.getInstance().translate("To Add Family Members"));
                    line2.setText(CTLangManager.getInstance().translate("1. Click on Person Image"));
                    line3.setText(CTLangManager.getInstance().translate("2. Click on Add Family Button"));
                    AppUtils.applyAppFont(line1);
                    AppUtils.applyAppFont(line2);
                    AppUtils.applyAppFont(line3);
                    ImageView personImage = dialogHelper.dialog.findViewById(R.id.imgPerson);
                    dialogHelper.holder = new ImageViewHolder(personImage);
                    personImage.setImageResource(R.drawable.ic_tree_add_help);
                    // When a tree is loaded, the root's basic profile is requested with the dialog
                    // helper as its listener.
                    if (selectedProfileId != 0) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("f", "GetBasicProfile");
                        params.put("IsViewProfile", "false");
                        params.put("ProfileID", String.valueOf(selectedProfileId));
                        String apiUrl = ConfigManager.getInstance().config.V1ApiUrl;
                        new ApiRequest(apiUrl, params, dialogHelper)
                                .fetch("Request Basic Profile " + params.get("ProfileID"),
                                        Request.Priority.IMMEDIATE, 1440L, true, false);
                    }
                    Button addFamilyButton = dialogHelper.dialog.findViewById(R.id.btnAddFamily);
                    addFamilyButton.setText(CTLangManager.getInstance().translate("Add Family"));
                    AppUtils.applyAppFont(addFamilyButton);
                    Button errorButton = dialogHelper.dialog.findViewById(R.id.btnActionError);
                    errorButton.setText(CTLangManager.getInstance().translate(""));
                    AppUtils.applyAppFont(errorButton);
                    errorButton.setOnClickListener(new DismissClickListener(dialogHelper));
                    dialogHelper.dialog.show();
                }
            });
            // Same 628 prefix test as in onPostExecute. The add menu is hidden instead of getting
            // the custom view.
            if (profileId != 0 && String.valueOf(profileId).startsWith(String.valueOf(628))) {
                menu.findItem(R.id.add_family_menu).setVisible(false);
                return true;
            } else {
                menu.findItem(R.id.add_family_menu).setActionView(saveActionView);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ViewTreeActivity onCreateOptionsMenu error:", e, true);
        }

        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Titles of all submenu items are translated and restyled every time the menu is prepared.
        for (int k = 0; k < menu.size(); k++) {
            SubMenu subMenu = menu.getItem(k).getSubMenu();
            if (subMenu != null) {
                for (int i = 0; i < subMenu.size(); i++) {
                    MenuItem menuItem = subMenu.getItem(i);
                    String title = menuItem.getTitle().toString();
                    title = CTLangManager.getInstance().translate(title);
                    CharSequence spannableTitle = CTLangManager.getInstance().buildStyledTextAuto(title, false, false);
                    menuItem.setTitle(spannableTitle);
                }
            }
        }
        MenuItem shareMenu = optionsMenu.findItem(R.id.mainmenu).getSubMenu().findItem(R.id.menu_share);
        if (shareMenu.getItemId() == R.id.menu_share) {
            // The share item shows the WhatsApp icon and title when that app is installed, and a
            // plain Share title otherwise.
            if (AppUtils.isAppInstalled(hostActivity, "com.whatsapp")) {
                shareMenu.setIcon(hostActivity.getResources().getDrawable(R.drawable.ic_wp));
                MenuTitleHelper.setMenuTitle("Share On WhatsApp",
                        CTLangManager.getInstance(), false, false, shareMenu);
            } else {
                MenuTitleHelper.setMenuTitle("Share",
                        CTLangManager.getInstance(), false, false, shareMenu);
            }
        }
        // Sharing is offered only while a profile is shown.
        if (profileId == 0) {
            optionsMenu
                    .findItem(R.id.mainmenu)
                    .getSubMenu()
                    .findItem(R.id.menu_share)
                    .setVisible(false);
        } else {
            optionsMenu
                    .findItem(R.id.mainmenu)
                    .getSubMenu()
                    .findItem(R.id.menu_share)
                    .setVisible(true);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.btnGoToInbox) {
            CTNavigation.openMessageFeedClearTop(hostActivity, 2, "menu_item");
        } else if (id == R.id.menu_refresh) {
            try {
                // Refresh drops the newest URL from both the cache and the history before
                // requesting it again, so a fresh response is fetched and onPostExecute pushes the
                // URL back.
                if (urlHistory.size() > 0) {
                    String url = urlHistory.get(urlHistory.size() - 1);
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                    urlHistory.remove(urlHistory.size() - 1);
                    requestTreeJson(url);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport(hostActivity.getClass().getSimpleName() + " reloadTree error:", e, true);
            }
        } else if (id == R.id.menu_share) {
            // The share text is the English title followed directly by the app URL, the tree page
            // path and the ids.
            String shareUrl = treeTitleEnglish + ""
                    + hostActivity.getResources().getString(R.string.app_goto_url)
                    + "/Tree/ViewTree.aspx?ProfileID=" + String.valueOf(profileId);
            shareUrl = shareUrl
                    + (spouseProfileId != 0 ? "&SpouseProfileID=" + Long.toString(spouseProfileId) : "");
            ShareHelper shareHelper = new ShareHelper(
                    hostActivity
                    , "Family Tree"
                    , shareUrl
                    , "Share Profile");
            // The share is aimed at the WhatsApp package.
            shareHelper.targetPackage = "com.whatsapp";
            shareHelper.shareText();
            ActivityLogger.logActivityEvent(hostActivity, "ct_tree_shared", true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        try {
            // Cancels tree requests by their tag so no response arrives for this activity after it
            // is destroyed.
            VolleyManager.getInstance().cancelPendingRequests("Request Tree JSON");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ViewTreeActivity cancelPendingRequests error:", e, true);
        }
        super.onDestroy();
    }

    /**
     * Called when a new intent is delivered to the running activity.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            setIntent(intent);
            // readIntentProfile only prepares the request, so onStart is called here to send it.
            if (readIntentProfile(intent)) {
                onStart();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ViewTreeActivity onNewIntent error:", e, true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Sends the prepared tree request when the dialog is showing and pendingParams is for
        // TreeJson. This covers the first load and a load that onStop cancelled. Otherwise any
        // leftover dialog is closed.
        if (loadingDialog != null && loadingDialog.isShowing()
                && pendingParams != null && pendingParams.get("f").equals("TreeJson")) {
            String tempUrl = ConfigManager.getInstance().config.V1ApiUrl;
            if (pendingParams != null) {
                tempUrl = tempUrl + "?" + AppUtils.buildQueryString(pendingParams);
            }
            requestTreeJson(tempUrl);
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        try {
            // A tree request still in flight is cancelled. The loading dialog stays up, so onStart
            // sends the request again when the activity returns.
            VolleyManager.getInstance().cancelPendingRequests("Request Tree JSON");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ViewTreeActivity cancelPendingRequests error:", e, true);
        }
    }
}
