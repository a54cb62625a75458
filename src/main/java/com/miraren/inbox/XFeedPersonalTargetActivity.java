/*
 * Activity that reads a JSON payload from the intent extras, groups its feed entries by relative
 * and source profile pair, and lists the groups through XFeedListAdapter. onCreate applies window
 * insets and builds the toolbar, then parses the "xFeedPersonalTargeting" extra with Gson. The
 * no-content view and the recycler view are configured only after a parse that yields an object,
 * so their fields stay null otherwise. Each group becomes one MergedXFeed, is sorted with
 * MergedFeedComparator and is added as item type 2. An empty feed list shows the no-content layout
 * instead.
 */
package com.miraren.inbox;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.OnBackPressedCallback;

import base.BaseActivity;

import app.feed.PersonalTargetBackClickListener;
import app.feed.MergedFeedComparator;
import app.feed.PersonalTargetClickListener;
import app.feed.XFeedListAdapter;

import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

import app.model.ProfileRepository;
import app.model.TypedItem;

import app.network.NetworkListener;

import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class XFeedPersonalTargetActivity extends BaseActivity implements NetworkListener, View.OnClickListener {

    // record reference
    public XFeedPersonalTargetActivity self;

    // UI VARIABLES
    public TextView toolbarTitle;
    /**
     * Assigned only by configureRecyclerView, which runs only after a successful parse. Until then
     * it is null.
     */
    public RecyclerView recyclerView;
    /**
     * Assigned only by configureNoContentsView, on the same condition as recyclerView.
     */
    public LinearLayout noContentLayout;

    // IMAGE
    public ImageView noContentImage;

    // TEXT
    public TextView noContentTitle, noContentBody;

    /**
     * Extras of the launching intent. When they are null, onCreate sets up nothing beyond the
     * toolbar and back handling.
     */
    public Bundle intentExtras;
    /**
     * groupXFeedsByPath uses this as the fallback source ID for entries without an original source
     * ID, so it must be set before grouping.
     */
    public long sourceRelativeProfileId = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any of the findViewById calls below.
        setContentView(R.layout.activity_xfeed_personal_target);

        // Edge-to-edge and window insets support
        try {
            // Inset errors are logged and swallowed, so the screen still opens.
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.mRecyclerView));
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.noContentLayout));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        EdgeToEdgeHelper.apply(this);

        // configureToolBar loads its back arrow through self.getResources(), so this assignment
        // has to come first.
        self = this;
        configureToolBar();

        // Holds the raw JSON, so a parse failure can be logged together with the text that failed.
        String dataValue = "";
        try {
            Bundle bundle = getIntent().getExtras();
            this.intentExtras = bundle;
            if (this.intentExtras != null) {
                dataValue = this.intentExtras.getString("xFeedPersonalTargeting");
                if (dataValue != null) {
                    // Malformed JSON throws JsonSyntaxException, which is caught below. A null
                    // result skips all of the setup that follows.
                    GetJSONResponseHelper.XFeedPersonalTargeting xFeedPersonalTargeting = new Gson().fromJson(dataValue, GetJSONResponseHelper.XFeedPersonalTargeting.class);
                    if (xFeedPersonalTargeting != null) {
                        sourceRelativeProfileId = xFeedPersonalTargeting.SourceRelativeProfileID;

                        String translatedTitle = CTLangManager.getInstance().translate("Relation via Contact");
                        toolbarTitle.setText(translatedTitle);
                        AppUtils.applyAppFont(toolbarTitle);
                        // Both views are configured here, after the parse and before any items are
                        // added to the adapter.
                        configureNoContentsView();
                        configureRecyclerView();

                        // Entries are grouped, then sorted, and each merged group is appended to
                        // the adapter's items as a type-2 TypedItem.
                        if (xFeedPersonalTargeting.XFeeds.size() > 0) {
                            ArrayList<GetJSONResponseHelper.MergedXFeed> mergedXFeeds = groupXFeedsByPath(xFeedPersonalTargeting.XFeeds);
                            Collections.sort(mergedXFeeds, new MergedFeedComparator());
                            for (int i = 0; i < mergedXFeeds.size(); i++) {
                                TypedItem tv = new TypedItem(2, mergedXFeeds.get(i));
                                // The instanceof check also covers configureRecyclerView having
                                // failed before an adapter was set.
                                if (this.recyclerView.getAdapter() instanceof XFeedListAdapter) {
                                    ((XFeedListAdapter) this.recyclerView.getAdapter()).items.add(tv);
                                }
                            }
                        } else {
                            // An empty feed list shows the no-content layout with an "Error"
                            // title.
                            setNoContentLayout(CTLangManager.getInstance().translate("Error"), CTLangManager.getInstance().translate(""));
                            this.noContentLayout.setVisibility(View.VISIBLE);
                        }
                        // The WishID extra, 0 when absent, becomes the adapter's currentProfileId.
                        // The payload's source relative ID and name become its fallbacks.
                        long wishId = this.intentExtras.getLong("WishID", 0);
                        if (this.recyclerView.getAdapter() instanceof XFeedListAdapter) {
                            ((XFeedListAdapter) this.recyclerView.getAdapter()).currentProfileId = wishId;
                            XFeedListAdapter adapter = (XFeedListAdapter) this.recyclerView.getAdapter();
                            adapter.fallbackProfileId = xFeedPersonalTargeting.SourceRelativeProfileID;
                            adapter.fallbackName = xFeedPersonalTargeting.SourceRelativeName;
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            ActivityLogger.logErrorReport("Error parsing JSON in XFeedPersonalTargetActivity: \nInvalid JSON content: " + dataValue, e, true);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("XFeedPersonalTargetActivity configureBundleData error:", e, true);
        }

        // This callback is registered even when parsing failed, so back still closes the screen,
        // with overrideTransition run after finish().
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                AppUtils.overrideTransition(2, self);
            }
        });
    }

    private void configureToolBar() {
        try {
            MaterialToolbar toolbar = findViewById(R.id.toolbar);
            toolbarTitle = findViewById(R.id.text_view_toolbar_title);
            // mutate() gives this drawable its own state, so tinting it black does not change
            // other drawables loaded from the same resource.
            Drawable backArrow = self.getResources().getDrawable(R.drawable.btn_back);
            backArrow.mutate().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
            toolbar.setNavigationIcon(backArrow);
            toolbar.setNavigationOnClickListener(new PersonalTargetBackClickListener(this));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("XFeedPersonalTargetActivity configureToolBar error:", e, true);
        }
    }

    /**
     * The no-content layout starts hidden. onCreate shows it only when the payload has no feeds.
     */
    public final void configureNoContentsView() {
        try {
            noContentLayout = findViewById(R.id.noContentLayout);
            noContentLayout.setVisibility(View.GONE);
            noContentImage = findViewById(R.id.noContentImageView);
            noContentTitle = findViewById(R.id.noContentTitleTextView);
            noContentBody = findViewById(R.id.noContentBodyTextView);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("XFeedPersonalTargetActivity configureNoContentsView error:", e, true);

        }
    }

    /**
     * Installs a vertical list with an empty XFeedListAdapter whose profile IDs start at 0 and
     * whose fallback name starts at null. onCreate fills the items and IDs after this returns.
     */
    public final void configureRecyclerView() {
        try {
            recyclerView = findViewById(R.id.mRecyclerView);
            recyclerView.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new CustomItemAnimator());
            ArrayList<TypedItem> typedValues = new ArrayList<>();
            XFeedListAdapter xFeedListAdapter = new XFeedListAdapter(0);
            xFeedListAdapter.errorShown = false;
            xFeedListAdapter.fallbackProfileId = 0;
            xFeedListAdapter.fallbackName = null;
            xFeedListAdapter.currentProfileId = 0;
            xFeedListAdapter.activity = this;
            // This is the list object that onCreate later appends to through adapter.items.
            xFeedListAdapter.items = typedValues;
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(xFeedListAdapter);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("XFeedPersonalTargetActivity configureRecyclerView error:", e, true);
        }
    }

    /**
     * Sets a fixed image and a translated title and body, and makes the body clickable with a
     * PersonalTargetClickListener built on self. Errors are logged, not thrown.
     */
    public final void setNoContentLayout(String title, String message) {
        try {
            noContentImage.setImageResource(R.drawable.ic_selelct_feed_all);
            noContentTitle.setText(CTLangManager.getInstance().translate(title));
            noContentBody.setText(CTLangManager.getInstance().translate(message));
            AppUtils.applyAppFont(noContentTitle);
            AppUtils.applyAppFont(noContentBody);

            noContentBody.setClickable(true);
            noContentBody.setOnClickListener(new PersonalTargetClickListener(self));

        } catch (Exception e) {
            ActivityLogger.logErrorReport("XFeedPersonalTargetActivity setNoContentLayout error:", e, true);
        }
    }

    /**
     * Groups entries by the key RelativeProfileID_SourceProfileID. For example, entries (5,9),
     * (5,9) and (7,9) give keys "5_9" twice and "7_9" once, so two MergedXFeeds result: one merged
     * with two sources and one single. HashMap iteration order is unspecified, which is why
     * onCreate sorts the result.
     */
    public final ArrayList<GetJSONResponseHelper.MergedXFeed> groupXFeedsByPath(ArrayList<GetJSONResponseHelper.RelativeProfileLength> xFeeds) {
        ArrayList<GetJSONResponseHelper.MergedXFeed> mergedFeeds = new ArrayList<>();
        // Any exception is logged, and whatever groups were built so far are returned, possibly
        // none.
        try {
            HashMap<String, ArrayList<GetJSONResponseHelper.RelativeProfileLength>> pathGroups = new HashMap<>();

            for (GetJSONResponseHelper.RelativeProfileLength xFeed : xFeeds) {
                String pathKey = xFeed.RelativeProfileID + "_" + xFeed.SourceProfileID;

                if (!pathGroups.containsKey(pathKey)) {
                    pathGroups.put(pathKey, new ArrayList<>());
                }
                pathGroups.get(pathKey).add(xFeed);
            }

            // Convert groups to MergedXFeed objects
            for (Map.Entry<String, ArrayList<GetJSONResponseHelper.RelativeProfileLength>> entry : pathGroups.entrySet()) {
                ArrayList<GetJSONResponseHelper.RelativeProfileLength> group = entry.getValue();

                // MergedXFeed is an inner class, so constructing one needs an enclosing
                // GetJSONResponseHelper instance.
                GetJSONResponseHelper.MergedXFeed mergedFeed = new GetJSONResponseHelper().new MergedXFeed();

                // A group of one is not merged. Its entry becomes the representative and
                // contributes one source ID and one name.
                if (group.size() == 1) {
                    GetJSONResponseHelper.RelativeProfileLength xFeed = group.get(0);
                    mergedFeed.isMerged = false;
                    mergedFeed.representativeXFeed = xFeed;

                    // Source ID priority is the entry's original source ID, then the payload's
                    // sourceRelativeProfileId, then the current profile's ID. If both of the first
                    // two are 0, ProfileRepository supplies the ID.
                    long actualSourceProfileId = xFeed.OriginalSourceRelativeProfileID != 0 ? xFeed.OriginalSourceRelativeProfileID : this.sourceRelativeProfileId;
                    // A null name becomes an empty string, so sourceNames keeps one entry per
                    // source ID.
                    String actualSourceName = xFeed.OriginalSourceRelativeName != null ? xFeed.OriginalSourceRelativeName : "";

                    // If both are 0, use current profile as source
                    if (actualSourceProfileId == 0) {
                        actualSourceProfileId = ProfileRepository.getInstance().getProfileId();
                    }

                    mergedFeed.sourceProfileIDs.add(actualSourceProfileId);
                    mergedFeed.sourceNames.add(actualSourceName);

                } else {
                    // A merged group uses its first entry as the representative. It applies the
                    // same priority rules to every entry, so sourceProfileIDs and sourceNames stay
                    // parallel, with one slot per entry.
                    mergedFeed.isMerged = true;
                    mergedFeed.representativeXFeed = group.get(0);
                    for (GetJSONResponseHelper.RelativeProfileLength xFeed : group) {
                        // Priority logic for source display
                        long actualSourceProfileId = xFeed.OriginalSourceRelativeProfileID != 0
                                ? xFeed.OriginalSourceRelativeProfileID
                                : this.sourceRelativeProfileId;

                        String actualSourceName = xFeed.OriginalSourceRelativeName != null
                                ? xFeed.OriginalSourceRelativeName
                                : "";

                        // If both are still 0, use current profile as fallback
                        if (actualSourceProfileId == 0) {
                            actualSourceProfileId = ProfileRepository.getInstance().getProfileId();
                        }

                        mergedFeed.sourceProfileIDs.add(actualSourceProfileId);
                        mergedFeed.sourceNames.add(actualSourceName);
                    }
                }

                mergedFeeds.add(mergedFeed);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("XFeedPersonalTargetActivity groupXFeedsByPath error:", e, true);
        }

        return mergedFeeds;
    }

    /**
     * Network results and view clicks delivered to this activity are ignored.
     */
    @Override
    public void networkReqSuccessListener(String networkCategory, String responseStr, String timestamp) {
    }

    @Override
    public void networkReqErrorListener(String networkCategory, int errorCode) {
    }

    @Override
    public void onClick(View v) {
    }
}
