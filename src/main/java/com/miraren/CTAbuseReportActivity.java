/*
 * Builds a bottom-anchored form for reporting abuse about an advert, a profile or a message.
 * onCreate reads the profile id, item position, image path, report type and a JSON list of options
 * from the intent, picks a translated toolbar title from the report type, and fills a RecyclerView
 * with typed rows: one per option, then a details header and a final row with no text. These
 * values are copied into an AbuseReportAdapter, which the Submit Report menu item later asks to
 * send the report. Slide animations are applied when the screen opens, on back press, and in
 * onDestroy.
 */
package com.miraren;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TypedItem;
import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CTAbuseReportActivity extends AppCompatActivity {
    public static final int DEFAULT_ITEM_POSITION = 0;
    /**
     * Starts as "" and is read with a "" default, so the title switch never receives null.
     */
    public String abuseType = "";
    public ArrayList<String> abuseOptions;
    public long profileId = 0;
    /**
     * Passed on to the adapter's selectedCount field.
     */
    public int itemPosition = DEFAULT_ITEM_POSITION;
    public String imgFilePath;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ctabuse_report);
        try {
            WindowInsetsHelper.applyTopInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyBottomInsets(findViewById(R.id.recyclerView));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName().concat(" applyWindowInsets error:"), e, true);
        }
        EdgeToEdgeHelper.apply(this);
        // The window sits at the bottom of the screen.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // Entry slide; back press and onDestroy use the opposite pair.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.profileId = extras.getLong("ProfileID", 0L);
                this.itemPosition = extras.getInt("ItemPosition", DEFAULT_ITEM_POSITION);
                this.imgFilePath = extras.getString("ImgFilePath", "");
                this.abuseType = extras.getString("AbuseType", "");
            }
            if (extras != null) {
                // No default is used here; a missing key leaves abuseOptions null, so only the
                // fixed rows are shown.
                String string = extras.getString("AbuseOptions");
                if (string != null) {
                    try {
                        this.abuseOptions = (ArrayList) new Gson().fromJson(string, new TypeToken<List<String>>() {
                        }.getType());
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("CTAbuseReportActivity processIncomingIntent JSON error :" + string + ":", e, true);
                    }
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTAbuseReportActivity processIncomingIntent error :", e, true);
        }
        MaterialToolbar materialToolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(materialToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        CTLangManager langManager = CTLangManager.getInstance();
        String title;
        // For example, "Profile Abuse Report" gives "Report Profile Problem"; an empty or unknown
        // type gives "Report Abuse". The chosen English text is then translated.
        switch (abuseType) {
            case "Advt Abuse Report":
                title = "Report Advt Problem";
                break;
            case "Profile Abuse Report":
                title = "Report Profile Problem";
                break;
            case "Message Abuse Report":
                title = "Report Message Problem";
                break;
            default:
                title = "Report Abuse";
                break;
        }
        textView.setText(langManager.translate(title));
        AppUtils.applyAppFont(textView);
        materialToolbar.setNavigationIcon(R.drawable.ic_clear);
        materialToolbar.setNavigationOnClickListener(new HideKeyboardClickListener(this));
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new CustomItemAnimator());

        // Row order matters to the adapter: each option is added with type 0, then a type 1
        // header, then a type 2 row with null text. With two options the type 0 rows come first,
        // followed by the header and the null row.
        ArrayList<TypedItem> itemList = new ArrayList();
        if (abuseOptions != null) {
            for (String option : abuseOptions) {
                TrackSelectionBundleRestorer.addItem(0, option, itemList);
            }
        }
        itemList.add(new TypedItem(1, "Enter Problem Details"));
        itemList.add(new TypedItem(2, null));
        AbuseReportAdapter sAdapt = new AbuseReportAdapter(0);
        sAdapt.message = "";
        sAdapt.activity = this;
        sAdapt.reportType = abuseType;
        // Starts with no options checked.
        sAdapt.checkedOptions = new SparseBooleanArray();
        sAdapt.referenceId = profileId;
        sAdapt.reportTarget = imgFilePath;
        sAdapt.selectedCount = itemPosition;
        sAdapt.options = itemList;
        this.recyclerView.setAdapter(sAdapt);
        // Back press finishes the screen with the reverse slide instead of the default back
        // behaviour.
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                CTAbuseReportActivity.this.finish();
                CTAbuseReportActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            }
        });
    }

    /**
     * Reuses the profile edit menu, makes its save item visible and renames it.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_profile_menu, menu);
        MenuItem findItem = menu.findItem(R.id.save_menu);
        findItem.setVisible(true);
        findItem.setTitle("Submit Report");
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The adapter type check guards the cast, and the super result is returned either way.
        if (menuItem.getItemId() == R.id.save_menu && (this.recyclerView.getAdapter() instanceof AbuseReportAdapter)) {
            ((AbuseReportAdapter) this.recyclerView.getAdapter()).sendAbuseReport(this);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
