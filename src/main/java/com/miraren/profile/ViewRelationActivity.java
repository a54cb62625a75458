/*
 * Shows the family relation chain between two profiles and, on request, every alternative chain.
 * onCreate checks for a login and an approved registration. It then either asks the server for the
 * relation length, when no target name was passed, or goes straight to loadRelationPath. Replies
 * arrive in networkReqSuccessListener and are routed by tag and by the IsMore query value. Each
 * chain is a list of path parts drawn as alternating relation and person cells, either through
 * RelationFlowBuilder on a ConstraintLayout Flow or as a table fitted to the screen. The table
 * route shares the grid counters and width maps below, so computeColumnWidths must run on a list
 * right before buildPathTable draws that same list.
 */
package com.miraren.profile;

import app.lang.LanguageUtil;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppConstants;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.dialog.ApiErrorDialogs;
import app.layout.WindowInsetsHelper;
import app.network.ApiRequest;
import app.network.ImageLoader;
import app.network.NetworkListener;
import app.network.VolleyManager;

/**
 * Acts as the NetworkListener for every ApiRequest it starts, so all replies and errors come back
 * to the two listener methods at the end.
 */
public class ViewRelationActivity extends androidx.appcompat.app.AppCompatActivity implements NetworkListener {
    public static final int UNSET_VALUE = 0;
    public ImageView moreIcon;
    public MaterialToolbar toolbar;
    public TextView titleText;
    public TextView loadRelationText;
    public TextView seeMoreView;
    public TextView moreLabel;
    /**
     * Running pixel width of the row that recordCellWidth is filling, padding included.
     */
    public int rowWidth = 0;
    /**
     * Column that the next recorded cell will occupy in the current row.
     */
    public int columnIndex = 0;
    /**
     * Row being filled; after a fitting pass it is the index of the last row, which
     * computeColumnWidths uses to know where a column ends.
     */
    public int rowIndex = 0;
    /**
     * Cap on cells per row; 0 means no cap yet, and the first row break sets it to the number of
     * cells in the row just closed.
     */
    public int maxColumns = 0;
    /**
     * Number of cells recorded in the current fitting pass; relation cells and person cells are
     * counted separately.
     */
    public int itemCount = 0;
    /**
     * Sum of the per-column widths from the latest computeColumnWidths run; the fitting loops
     * repeat while it exceeds screenWidth, and a non-zero value also turns on the column cap in
     * recordCellWidth.
     */
    public int totalRowWidth = 0;
    /**
     * Padded cell widths keyed as "r<row>c<col>", e.g. "r1c0" for the first cell of the second
     * row; callers clear it before each fitting pass.
     */
    public final HashMap<String,Integer> cellWidths = new HashMap<>();
    /**
     * Widest cell of each column in order, stored as Integers; buildPathTable reads it by cell
     * index and treats its size as the number of cells per table row.
     */
    public ArrayList columnWidths = null;
    /**
     * Most recently inflated person cell; the next relation label is placed to its right, and the
     * field keeps its value across buildPathTable calls.
     */
    public LinearLayout personView;
    public RelativeLayout moreRelationLayout;
    public RelativeLayout moreTitleLayout;
    public ProgressBar progressBar;
    public TableLayout moreTable;
    public ProgressDialog progressDialog;
    public ViewRelationActivity activity;

    /**
     * Query parameters of the last relation-path request; loadRelationPath creates the map and the
     * See All handler resends it with only IsMore and IsSendFirst changed.
     */
    public HashMap requestParams = null;
    /**
     * Screen width in pixels that every fitted table row must stay within.
     */
    public int screenWidth;
    public Bundle extras;
    /**
     * Profile whose basic data is loaded before a path opened from contacts is shown; 0 or less
     * falls back to the signed-in user's profile.
     */
    public long sourceProfileId = 0;
    /**
     * When true, the first path goes through a basic profile load and its completion instead of
     * straight to showRelationPath.
     */
    public boolean fromContacts = false;

    /**
     * Returns the drawn width of the text in whole pixels at the given pixel size, using the given
     * typeface or the Paint default when it is null; the int cast drops the fraction.
     */
    public static int measureTextWidth(String text, float textSize, Typeface tfnt) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        if (null != tfnt) {
            paint.setTypeface(tfnt);
        }
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        float width = paint.measureText(text);

        return (int) width;
    }

    /**
     * Places one cell in the row grid: pads its width, starts a new row when needed, and stores
     * the padded width under the cell's row/column key. Example with screenWidth 1080 and no cap
     * yet: padded widths 400, 400 and 400 push rowWidth to 1200 on the third cell, so that cell
     * becomes r1c0, maxColumns becomes 2 and rowWidth restarts at 400.
     */
    public final void recordCellWidth(int textWidth) {

        // 20 sp converted to pixels with the device's text scaling, added to every cell as
        // spacing.
        int textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());

        textWidth += textPadding;

        rowWidth += textWidth;

        // Start a new row when the current one is too wide or already holds the allowed number of columns
        if ((rowWidth > screenWidth) || (((totalRowWidth != 0) || (rowIndex > 0)) && (columnIndex == maxColumns))) {

            // While totalRowWidth is 0 and no row has been broken, the column cap is ignored and
            // only width starts a new row.
            rowIndex++;

            // A cap of 0 means none is set yet, so it becomes the cell count of the row that just
            // closed.
            if (maxColumns == 0) {
                maxColumns = columnIndex;
            }

            columnIndex = 0;

            // The cell that overflowed opens the new row, so its width starts the new row total.
            rowWidth = textWidth;
        }


        String key = "r" + String.valueOf(rowIndex) + "c" + String.valueOf(columnIndex);

        // Keys stay distinct within a pass because columnIndex only goes back to 0 when rowIndex
        // moves on.
        cellWidths.put(key, textWidth);
        columnIndex++;
        itemCount++;
    }


    /**
     * Builds a standalone ConstraintLayout holding a Flow for one path, and lets
     * RelationFlowBuilder fill both from the parts; the full path list uses this for each path
     * when the flow setting is on.
     */
    public final ConstraintLayout buildFlowLayout(ArrayList<GetJSONResponseHelper.PathPart> pathItemList) {



        ConstraintLayout constraintLayout = new ConstraintLayout(ViewRelationActivity.this);
        // Generated ids keep the new layout and its flow distinct from the other views in the same
        // parent.
        constraintLayout.setId(View.generateViewId());

        // Padding here is in raw pixels, not dp.
        constraintLayout.setPadding(16, 10, 16, 10);

        Flow flow = new Flow(ViewRelationActivity.this);
        flow.setId(View.generateViewId());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );

        flow.setLayoutParams(layoutParams);

        ConstraintSet constraintSet = new ConstraintSet();
        // The flow is tied to all four parent edges, so it spans the layout's width and sets the
        // layout's height.
        constraintSet.connect(flow.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        constraintSet.connect(flow.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(flow.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.connect(flow.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);


        // Packed chains keep each wrapped row's views together, and aligned wrapping lines the
        // views up in columns across rows.
        flow.setHorizontalStyle (Flow.CHAIN_PACKED);
        flow.setWrapMode (Flow.WRAP_ALIGNED);


        // Gaps are given in dp and multiplied by the density; at density 2.0 they come to 32 px
        // between rows and 16 px between items.
        flow.setVerticalGap((int) (16 * getResources().getDisplayMetrics().density));
        flow.setHorizontalGap((int) (8 * getResources().getDisplayMetrics().density));


        // Add the Flow to the ConstraintLayout
        constraintLayout.addView(flow);

        // The flow is already a child of the layout when the builder runs and when the constraint
        // set is applied below.
        RelationFlowBuilder rfl = new RelationFlowBuilder(ViewRelationActivity.this, constraintLayout, flow);
        rfl.buildRelationViews(pathItemList);

        // Set the Flow's constraints
        constraintSet.applyTo(constraintLayout);


        return constraintLayout;
    }

    /**
     * Draws the first relation path into the screen's fixed views, choosing the flow or table
     * style from the "UseRelationFlowLayout" preference, which reads false when absent.
     */
    public final void showRelationPath(ArrayList<GetJSONResponseHelper.PathPart> pathItemList) {



        boolean value = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE).getBoolean("UseRelationFlowLayout", false);


        // The spinner is hidden before drawing in both styles.
        progressBar.setVisibility(View.GONE);

        if (value) {

            // Flow style reuses the layout and flow declared in the activity's XML instead of
            // building new ones.
            ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);
            Flow flow = constraintLayout.findViewById(R.id.flow);

            RelationFlowBuilder rfl = new RelationFlowBuilder(ViewRelationActivity.this, constraintLayout, flow);

            constraintLayout.setVisibility(View.VISIBLE);

            rfl.buildRelationViews(pathItemList);

        } else {
            // Table fitting: each pass resets the grid counters and lowers the column cap by one
            // until the summed column widths fit. Rows can fit while the columns do not, because a
            // column's widest cells may come from different rows. With a screen of 1000 and padded
            // widths 600, 300, 300, 600, the rows are 600+300 and 300+600, but the columns are 600
            // and 600 (1200). The next pass allows one cell per row, totalling 600.
            do {
                cellWidths.clear();
                rowWidth = 0;
                columnIndex = 0;
                rowIndex = 0;
                itemCount = 0;

                // The first pass leaves a zero cap alone; recordCellWidth sets it at the first row
                // break, if any, and each later pass lowers it by one.
                if (maxColumns != 0) {
                    maxColumns--;
                }

                computeColumnWidths(pathItemList);
            } while (totalRowWidth > screenWidth);

            // Draws into the XML table using the columnWidths left by the last fitting pass.
            buildPathTable(findViewById(R.id.pathLayout), pathItemList);
        }

    }

    /**
     * Measures one path into cellWidths, then derives columnWidths and totalRowWidth. Each part
     * gives a relation cell, only when Relation is non-empty, then a person cell, in the same
     * order buildPathTable adds them. Relation and Name must each contain a space, since both are
     * cut at their first space.
     */
    public final void computeColumnWidths(ArrayList<GetJSONResponseHelper.PathPart> path) {

        for (int j = 0; j < path.size(); j++) {

            if (path.get(j).Relation.length() != 0) {

                int relFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

                // Only the first word of the relation is measured, after conversion to the native
                // script, in 12 sp monospace like the label that is drawn.
                String relation = CTLangManager.getInstance().toNativeScript(path.get(j).Relation.substring(0, path.get(j).Relation.indexOf(" ")));
                recordCellWidth(measureTextWidth(relation, relFontSize, Typeface.MONOSPACE));
            }

            int nameFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

            // The name is split at its first space into a first part and the rest; the wider of
            // the two sets the person cell's width.
            String fName = CTLangManager.getInstance().toNativeScript(path.get(j).Name.substring(0, path.get(j).Name.indexOf(" ")));
            // English text is measured with the default typeface, other languages with the
            // typeface CTLangManager provides.
            int maxWidth = measureTextWidth(fName, nameFontSize, LanguageUtil.isLanguage("ENG") ? null : CTLangManager.getInstance().getTypeface());

            String lName = CTLangManager.getInstance().toNativeScript(path.get(j).Name .substring(path.get(j).Name.indexOf(" ") + 1));
            int lastNameWidth = measureTextWidth(lName, nameFontSize, LanguageUtil.isLanguage("ENG") ? null : CTLangManager.getInstance().getTypeface());

            maxWidth = Math.max(maxWidth, lastNameWidth);

            // A person cell is never narrower than the person image dimension.
            maxWidth = Math.max(getResources().getDimensionPixelSize(R.dimen.rel_path_img_person), maxWidth);

            recordCellWidth(maxWidth);
        }

        // Second phase: walks the grid column by column, top to bottom, keeping the widest cell of
        // each column; rowNo runs from 0 to rowIndex, then resets for the next column.
        totalRowWidth = 0;
        columnWidths = new ArrayList<>(maxColumns);
        int rowNo = 0;
        int columnNo = 0;
        int maxColumnWidth = 0;
        for (int i = 0; i < itemCount; i++) {
            String key = "r" + String.valueOf(rowNo) + "c" + String.valueOf(columnNo);
            // A missing key means this row is shorter than the column; i is decremented so the
            // empty slot is not counted as a recorded cell.
            if (cellWidths.get(key) != null) {
                if (cellWidths.get("r" + String.valueOf(rowNo) + "c" + String.valueOf(columnNo)) > maxColumnWidth) {
                    maxColumnWidth = cellWidths.get("r" + String.valueOf(rowNo) + "c" + String.valueOf(columnNo));
                }

            } else
                i--;

            // A column closes at the last row or at the final recorded cell. Example: five cells
            // in rows of three and two (rowIndex 1) are visited as r0c0, r1c0 (close), r0c1, r1c1
            // (close), then r0c2, which closes as the fifth cell, giving three column widths.
            if ((rowNo == rowIndex) || (i == (itemCount - 1))) {

                columnNo++;
                totalRowWidth += maxColumnWidth;

                columnWidths.add(maxColumnWidth);
                // Set to -1 so the increment below restarts the next column at row 0.
                rowNo = -1;
                maxColumnWidth = 0;
            }

            rowNo++;

        }
    }

    /**
     * Touches the dialog only while the activity is not destroyed, and clears the reference so the
     * next load creates a fresh dialog.
     */
    public final void dismissProgressDialog() {

        if (!isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Sets the toolbar title and requests the first relation path between the two profiles; the
     * reply comes back to networkReqSuccessListener under the "Request Relation" tag.
     */
    public final void loadRelationPath(String toName, long fromProfileId, long toProfileId) {

        // English puts the name after the translated phrase; other languages put it first,
        // followed by two spaces.
        if (LanguageUtil.isLanguage("ENG")) {
            String relTitle = CTLangManager.getInstance().translate("Relation with") + " " + toName;
            titleText.setText(relTitle);
            AppUtils.applyAppFont(titleText);
        } else {
            String relTitle = toName + "  " + CTLangManager.getInstance().translate("Relation with");
            titleText.setText(relTitle);
            AppUtils.applyAppFont(titleText);
        }

        // Kept in the field because the See All handler resends the same map with IsMore changed.
        requestParams = new HashMap<>();
        requestParams.put("f", "GetRelationPath");
        requestParams.put("FromProfileID", String.valueOf(fromProfileId));
        requestParams.put("ToProfileID", String.valueOf(toProfileId));
        // IsMore 0 asks for the first path; the success handler reads this value back from the
        // request URL to choose its branch.
        requestParams.put("IsMore", String.valueOf(0));
        requestParams.put("IsSendFirst", String.valueOf(1));

        new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, requestParams, this)
                .fetch("Request Relation", Request.Priority.HIGH, 24 * 60, true, false);
    }

    /**
     * Cancels this screen's requests, dispatches back, which runs the callback registered in
     * onCreate, and then finishes.
     */
    public void onClickBack(View view) {
        cancelPendingRequests();
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    /**
     * Cancel behaves exactly like back.
     */
    public void onClickCancel(View view) {
        onClickBack(view);
    }

    // Cancels the pending Volley requests of this screen
    public static void cancelPendingRequests() {
        // Errors during cancellation are logged and swallowed, so back navigation and teardown
        // carry on.
        try {
            VolleyManager.getInstance().cancelRequests("Request Relation Image");
            VolleyManager.getInstance().cancelRequests("Request Relation");
        } catch (Exception e) {
            ActivityLogger.logErrorReport(ViewRelationActivity.class.getSimpleName() + " cancelPendingRequests error:", e, true);
        }
    }

    /**
     * Applies insets and sets up the toolbar, then checks for a login and an approved registration
     * before any request. It reads the profile ids, wires the See All control, and starts either
     * the relation-length request or the path request.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_relation);

        try {
            final View toolbar = findViewById(R.id.toolbar);
            final View searchScrollView = findViewById(R.id.ScrlView);
            final View ad_bottom_layout = findViewById(R.id.ad_bottom_layout);

            // The toolbar takes the top inset and the bottom ad layout takes the bottom inset.
            WindowInsetsHelper.applyTopInsets(toolbar);
            WindowInsetsHelper.applyBottomInsets(ad_bottom_layout);

            if (searchScrollView != null && ad_bottom_layout != null) {
                try {
                    ViewCompat.setOnApplyWindowInsetsListener(searchScrollView, (v, insets) -> {
                        // The scroll view keeps its last rows above the bottom layout.
                        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), ad_bottom_layout.getHeight());
                        return insets;
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        // Keeps a reference to this instance for use inside the listeners below.
        activity = this;

        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.text_view_toolbar_title);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        screenWidth = AppUtils.getScreenWidth();

        extras = getIntent().getExtras();

        // Without extras only the toolbar and back handling are set up, and no request is sent.
        if (extras != null) {

            // With no session token, login opens with this screen's name and all incoming extras,
            // and this activity finishes.
            if (!VVPollApp.instance.getSessionPrefs().hasToken()) {
                Bundle bundle = new Bundle();
                bundle.putString("RedirectedActivity", "ViewRelationActivity");
                bundle.putAll(extras);
                CTNavigation.openLoginStepper(1, activity, bundle, "login_redirect");
                finish();
            } else if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED)) {
                if (VVPollApp.getRegReqId() == 0)
                    CTNavigation.openRegistration(activity, "new_reg_redirect");
                else
                    CTNavigation.openRegRequest(activity, "reg_req_redirect");
                finish();
            }



            // Ids missing from the extras read as 0.
            long fromProfileId = extras.getLong("FromProfileID");
            long toProfileId = extras.getLong("ToProfileID");
            sourceProfileId = extras.getLong("sourceRelativeProfileID", 0);
            fromContacts = extras.getBoolean("isFromContactRelatives", false);
            progressBar = findViewById(R.id.progressRelation);
            loadRelationText = findViewById(R.id.linkLoadRelation);
            moreTitleLayout = findViewById(R.id.layout_rel_more_title);
            moreTitleLayout.setVisibility(View.GONE);

            seeMoreView = findViewById(R.id.tvSeeMoreRelation);
            PlaylistListBundleCreator.setTranslatedText(seeMoreView, "See All");
            AppUtils.applyAppFont(seeMoreView);

            // See All tints the icon and switches it to a down arrow, shows the spinner, and
            // resends the last path request with IsMore 1; the reply is drawn into the
            // more-relations area.
            seeMoreView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View seeMoreView) {
                    moreIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                    AppUtils.loadImageResized(activity, R.drawable.ic_arrow_down, moreIcon, 24, 24);
                    progressBar.setVisibility(View.VISIBLE);
                    // Relies on requestParams already having been created by loadRelationPath.
                    requestParams.put("IsMore", String.valueOf(1));
                    requestParams.put("IsSendFirst", String.valueOf(1));

                    new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, requestParams, ViewRelationActivity.this).
                            fetch("Request Relation",
                                    Request.Priority.HIGH,
                                    24 * 60,
                                    true,
                                    false);
                    moreTable.setVisibility(View.GONE);
                }
            });


            moreLabel = (TextView) findViewById(R.id.tvMoreRelation);
            PlaylistListBundleCreator.setTranslatedText(moreLabel, "More Relation");
            AppUtils.applyAppFont(moreLabel);
            moreIcon = (ImageView) findViewById(R.id.img_more);
            moreTable = new TableLayout(activity);
            // see more event and icon ends

            String toName = extras.getString("ToName");
            // Without a target name the relation length is fetched first, and its reply supplies
            // the name and the ids for loadRelationPath.
            if (toName == null) {

                HashMap requestParams = CueBundleDecoder.mapOf("f", "GetRelationLength");
                requestParams.put("FromProfileID", String.valueOf(fromProfileId));
                requestParams.put("ToProfileID", String.valueOf(toProfileId));

                String url = ConfigManager.getInstance().config.V1ApiUrl;


                // A non-cancellable dialog covers the screen until the length reply or an error
                // arrives; a dialog that is already showing is kept.
                if (!isFinishing()) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage(AppUtils.translateToCharSequence(activity, "Loading Relation ..."));
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }
                }
                new ApiRequest(url, requestParams, this)
                        .fetch("Request relationLength ", Request.Priority.HIGH,
                                24 * 60, true, false);

            } else {
                int totalPaths = extras.getInt("TotalPaths");
                // With the name in the extras, the length request is skipped.
                loadRelationPath(extras.getString("ToName"), fromProfileId, toProfileId);
            }
        }

        // Back closes the screen with transition 2.
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                AppUtils.overrideTransition(2, activity);
            }
        });
    }

    /**
     * Dismisses a showing dialog and cancels this screen's tagged requests before teardown.
     */
    @Override
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        cancelPendingRequests();
        super.onDestroy();
    }

    /**
     * Requests are cancelled on stop only when the activity is finishing; a screen merely sent to
     * the background keeps them.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (isFinishing()) {
            cancelPendingRequests();
        }
    }

    /**
     * Draws one path as RelativeLayout rows added to the given table. Cells follow
     * computeColumnWidths' order, each sized to columnWidths[cellIndex], and a row is added to the
     * table once it holds columnWidths.size() cells. Within a row each cell sits RIGHT_OF the
     * previous one through consecutive ids, so ids only need to be unique inside a row.
     */
    public final void buildPathTable(TableLayout pathLayout, ArrayList<GetJSONResponseHelper.PathPart> path) {

        RelativeLayout paradigmRow = new RelativeLayout(ViewRelationActivity.this);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        int cellIndex = 0;
        for (int j = 0; j < path.size(); j++) {
            TextView textView = new TextView(ViewRelationActivity.this);
            // Multi-word relations are shown one word per line, and " >" is appended unless the
            // relation is just "+".
            String relation = path.get(j).Relation.replace(" ", "\n");

            if (!relation.trim().equals("+"))
                relation = relation + " >";

            textView.setText(relation);
            textView.setPadding(10, 0, 0, 0);
            textView.setTextSize(12f);
            textView.setTextColor(activity.getResources().getColor(R.color.text_color));
            textView.setTypeface(Typeface.MONOSPACE);

            RelativeLayout.LayoutParams blockLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Full row: it goes into the table and a new row starts, whose first cell gets id 1
            // and column 0.
            if (paradigmRow.getChildCount() >= (columnWidths.size())) {
                pathLayout.addView(paradigmRow, layout);
                paradigmRow = new RelativeLayout(ViewRelationActivity.this);
                textView.setId(1);
                cellIndex = 0;
            } else {
                // personView is null only if no person cell has been built on this screen yet.
                if (personView != null) {
                    blockLayout.addRule(RelativeLayout.RIGHT_OF, personView.getId());
                    textView.setId(personView.getId() + 1);
                } else {
                    textView.setId(1);
                }
            }

            blockLayout.width = (int) columnWidths.get(cellIndex);

            blockLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            textView.setLayoutParams(blockLayout);

            // For an empty relation the label is built but not added and cellIndex does not
            // advance, matching the absent relation cell in computeColumnWidths.
            if (path.get(j).Relation.length() != 0) {
                cellIndex++;
                paradigmRow.addView(textView);
            }
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            personView = (LinearLayout) layoutInflater.inflate(R.layout.relation_path, null);

            RoundedImageView imgPerson = personView.findViewById(R.id.imgPerson);


            ImageLoader.loadInto(imgPerson, path.get(j).Image);


            TextView personFName = personView.findViewById(R.id.personFName);
            // The shown name is split at its first space into two lines, so it must contain a
            // space.
            personFName.setText((path.get(j)).Name.substring(0, path.get(j).Name.indexOf(" ")));


            TextView personLName = personView.findViewById(R.id.personLName);
            personLName.setText((path.get(j)).Name.substring((path.get(j)).Name.indexOf(" ") + 1));

            RelativeLayout.LayoutParams personLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Same full-row check as for the relation label.
            if (paradigmRow.getChildCount() >= (columnWidths.size())) {
                pathLayout.addView(paradigmRow, layout);
                paradigmRow = new RelativeLayout(ViewRelationActivity.this);
                personView.setId(1);
                cellIndex = 0;
            } else {
                // The person cell follows the relation label and takes the next id.
                personLayout.addRule(RelativeLayout.RIGHT_OF, textView.getId());
                personView.setId(textView.getId() + 1);
            }

            int columnWidth = (int) columnWidths.get(cellIndex);
            personLayout.width = columnWidth;
            personView.setLayoutParams(personLayout);
            cellIndex++;
            paradigmRow.addView(personView);

            // The last row is added after the final part; earlier rows are added as they fill.
            if (j == path.size() - 1) {
                pathLayout.addView(paradigmRow, layout);
            }

            // Per-iteration copies are captured by the listener, so each cell opens its own
            // profile dialog.
            long id = path.get(j).ProfileID;
            String image = path.get(j).Image;
            personView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CTNavigation.showProfileDialog(id, activity, image, "relation_profile_view");
                }
            });

        }
        // The font is applied once to the whole table after all cells exist.
        AppUtils.applyAppFont(pathLayout);
    }

    /**
     * Handles errors for every request. Code 1 puts a check-internet message in the load text and
     * code 18 opens an error dialog; for any code the dialog and spinner are hidden and the load
     * text is shown.
     */
    @Override
    public final void networkReqErrorListener(String url, int errorCode) {
        dismissProgressDialog();
        if (errorCode == 1) {
            loadRelationText.setText(CTLangManager.getInstance().translate(activity.getResources().getString(R.string.check_internet)));
            AppUtils.applyAppFont(loadRelationText);
        } else if (errorCode == 18) {
            ApiErrorDialogs.showDialog(activity, "Error", activity.getResources().getString(R.string.err_msg), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 11, false);
        }
        progressBar.setVisibility(View.GONE);

        loadRelationText.setVisibility(View.VISIBLE);
    }

    /**
     * Routes replies by tag: "Request Relation" with IsMore 0 draws the first path, with any other
     * IsMore value it draws every path, and "Request relationLength " leads to loadRelationPath.
     * On status 0 or a parse failure the cached reply for the URL is removed, so repeating the
     * same request goes to the network.
     */
    @Override
    public final void networkReqSuccessListener(String url, String tag, String response) {
        if ("Request Relation".equals(tag)) {
            // The request parameters are recovered from the URL query, so IsMore must be present
            // there.
            HashMap<String, String> params = new HashMap<>(AppUtils.parseQueryParams(Uri.parse(url)));
            if (params.get("IsMore").equals("0")) {
                try {
                    Gson gson = new Gson();
                    GetJSONResponseHelper.GetRelationPathResponse getRelationPathResponse = gson.fromJson(response,
                            GetJSONResponseHelper.GetRelationPathResponse.class);

                    switch (getRelationPathResponse.Status) {
                        case 0:
                            progressBar.setVisibility(View.GONE);
                            loadRelationText.setVisibility(View.VISIBLE);
                            VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                            ApiErrorDialogs.showApiError(activity, getRelationPathResponse.Message, getRelationPathResponse.Navigation);
                            break;
                        case 1:
                            // Only "KeepSame" navigation is drawn; other values and other statuses
                            // leave the screen as it is.
                            if (getRelationPathResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                                if (getRelationPathResponse.Paths.size() > 0) {

                                    // Only the first returned path is shown here; the full list
                                    // comes from See All.
                                    ArrayList<GetJSONResponseHelper.PathPart> paths = getRelationPathResponse.Paths.get(0).PathParts;

                                    if (fromContacts) {
                                        RelationPathRunnable completion = new RelationPathRunnable(this, paths);
                                        try {
                                            long feedId = sourceProfileId;
                                            if (feedId <= 0) {
                                                feedId = ProfileRepository.getInstance().getProfileId();
                                            }
                                            // BasicProfileLoader requests the profile;
                                            // ContactPathListener holds the id, the parts and the
                                            // completion.
                                            new BasicProfileLoader(new ContactPathListener(feedId, paths, completion)).requestBasicFeedProfile(feedId);
                                        } catch (Exception e) {
                                            ActivityLogger.logErrorReport("ViewRelationActivity prependContactWithPathPart error:", e, true);
                                            // If starting the load throws, the completion runs at
                                            // once.
                                            completion.run();
                                        }
                                    } else {
                                        showRelationPath(paths);
                                    }

                                } else {
                                    AppUtils.showToast(activity, "No Relation Found", Toast.LENGTH_SHORT);
                                }
                            }

                            break;
                    }
                } catch (Exception e) {
                    try {
                        VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                        AppUtils.showGenericError(activity, response, "updateUi GetRelationPathResponse", e);
                    } catch (Exception e2) {
                        AppUtils.logThrowable(activity, e2);
                    }
                }
                // The See All section is revealed after every first-path reply, error cases
                // included.
                moreTitleLayout.setVisibility(View.VISIBLE);
            } else {
                try {
                    Gson gson = new Gson();
                    GetJSONResponseHelper.GetRelationPathResponse getRelationPathResponse = gson.fromJson(response,
                            GetJSONResponseHelper.GetRelationPathResponse.class);
                    switch (getRelationPathResponse.Status) {
                        case 0:
                            progressBar.setVisibility(View.GONE);
                            loadRelationText.setVisibility(View.VISIBLE);
                            VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                            ApiErrorDialogs.showApiError(activity, getRelationPathResponse.Message, getRelationPathResponse.Navigation);
                            break;
                        case 1:
                            if (getRelationPathResponse.Navigation.equalsIgnoreCase("KeepSame")) {

                                // Cleared on every reply, so repeated See All taps replace the
                                // drawn paths rather than stacking them.
                                moreRelationLayout = (RelativeLayout) findViewById(R.id.layoutRelMore);
                                moreRelationLayout.removeAllViews();

                                moreRelationLayout.setPadding(0, 10, 0, 0);

                                progressBar.setVisibility(View.GONE);

                                ArrayList<GetJSONResponseHelper.RelationPath> relPathList = getRelationPathResponse.Paths;

                                if (relPathList.isEmpty()) {
                                    loadRelationText.setText(CTLangManager.getInstance().translate("More Relation chain not found"));
                                    loadRelationText.setVisibility(View.VISIBLE);

                                    AppUtils.applyAppFont(loadRelationText);
                                } else {
                                    ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);
                                    // With paths to list, the XML flow layout used for the first
                                    // path is hidden.
                                    constraintLayout.setVisibility(View.GONE);
                                }

                                // Holds the previous path's view so each separator can be placed
                                // below it.
                                ViewGroup groupView = null;

                                boolean value = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE).getBoolean("UseRelationFlowLayout", false);

                                for (int i = 0; i < relPathList.size(); i++) {
                                    GetJSONResponseHelper.RelationPath path = relPathList.get(i);
                                    LayoutInflater linflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View hrView = linflater.inflate(R.layout.hr_view_relation, null, false);

                                    final int thicknessInDp = 2;
                                    // 2 dp thick; at density 3.0 this gives 6 px, with 60 px top
                                    // and bottom margins and 30 px side margins.
                                    final int thicknessInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thicknessInDp, getResources().getDisplayMetrics());

                                    RelativeLayout.LayoutParams hrParams = new RelativeLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            thicknessInPixels
                                    );

                                    int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                                    final int startMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                    hrParams.setMargins(startMargin, topMargin, startMargin, topMargin);

                                    if (groupView != null) {
                                        hrParams.addRule(RelativeLayout.BELOW, groupView.getId());
                                        hrView.setId(View.generateViewId());
                                    } else {
                                        // Reached only for i == 0, whose separator is never added.
                                        hrParams.addRule(RelativeLayout.BELOW, (i));
                                        hrView.setId(i);
                                    }

                                    // No separator is drawn above the first path.
                                    if (i != 0) {
                                        moreRelationLayout.addView(hrView, hrParams);
                                    }

                                    if (value) {
                                        groupView = buildFlowLayout(path.PathParts);

                                        groupView.setId(View.generateViewId());

                                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                        );

                                        // Each path's view sits below its separator.
                                        param.addRule(RelativeLayout.BELOW, hrView.getId());

                                        moreRelationLayout.addView(groupView, param);


                                    } else {

                                        ArrayList<GetJSONResponseHelper.PathPart> pathItemList = path.PathParts;

                                        // The cap is reset so each path's column count is fitted
                                        // from scratch; the loop then matches the one in
                                        // showRelationPath.
                                        maxColumns = 0;
                                        do {
                                            cellWidths.clear();
                                            rowWidth = 0;
                                            columnIndex = 0;
                                            rowIndex = 0;
                                            itemCount = 0;

                                            if (maxColumns != 0) {
                                                maxColumns--;
                                            }

                                            computeColumnWidths(pathItemList);
                                        } while (totalRowWidth > screenWidth);

                                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                        );

                                        param.addRule(RelativeLayout.BELOW, hrView.getId());

                                        TableLayout pathTableLayout = new TableLayout(ViewRelationActivity.this);

                                        pathTableLayout.setPadding(0, 10, 0, 10);

                                        // A generated id lets the next separator anchor below this
                                        // table.
                                        pathTableLayout.setId(View.generateViewId());

                                        groupView = pathTableLayout;

                                        buildPathTable(pathTableLayout, pathItemList);

                                        moreRelationLayout.addView(groupView, param);
                                    }

                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    try {
                        VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                        AppUtils.showGenericError(activity, response, "GetRelationPathResponse", e);
                    } catch (Exception e2) {
                        AppUtils.logThrowable(activity, e2);
                    }
                }
            }
        } else if ("Request relationLength ".equals(tag)) {
            // The loading dialog shown in onCreate is closed before the reply is parsed.
            dismissProgressDialog();

            try {
                Gson gson = new Gson();
                GetJSONResponseHelper.GetRelationLengthResponse getRelationLengthResponse = gson.fromJson(response, GetJSONResponseHelper.GetRelationLengthResponse.class);

                switch (getRelationLengthResponse.Status) {
                    case 0:
                        VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                        ApiErrorDialogs.showApiError(activity, getRelationLengthResponse.Message, getRelationLengthResponse.Navigation);
                        break;

                    case 1:
                        if (getRelationLengthResponse.Navigation.equalsIgnoreCase("KeepSame")) {
                            // The name and ids returned by the server are used for the path
                            // request.
                            loadRelationPath(getRelationLengthResponse.ToName, getRelationLengthResponse.FromProfileID, getRelationLengthResponse.ToProfileID);
                        }
                        break;
                }
            } catch (Exception e) { // catches any kind of exception from the data parsing within the try block
                ActivityLogger.logErrorReport(ViewRelationActivity.class.getSimpleName() + " updateRelationLength JSON Error:", e, true);
                try {
                    VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                    AppUtils.showGenericError(activity, response, "GetRelationLengthResponse", e);
                } catch (Exception e2) {
                    AppUtils.logThrowable(activity, e2);
                }
            }
        }
    }

}
