/*
 * Shows a share-and-rate prompt whose back button is blocked until the user has shared, tapped
 * "Not now" or used the close menu item. Two preference flags in CTConfigurationSettings control
 * it: AskForRating decides whether the rating card appears, and InAppReview decides whether a
 * rating tap starts an in-app review or opens the store listing. The exitAllowed flag links the
 * share, later and close actions to the back callback that finishes the screen.
 */
package com.miraren;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;

import app.store.InAppReviewHelper;
import app.layout.WindowInsetsHelper;

public class ShareAppActivity extends AppCompatActivity {

    public static final int defaultCode = 0;

    public ShareAppActivity activity;
    /**
     * Back presses are swallowed while this is false; it is set by share, "Not now" and the close
     * menu, and cleared again when the back callback finishes the activity.
     */
    public boolean exitAllowed = false;
    public ProgressDialog progressDialog;
    public TextView toolbarTitle;
    public TextView shareMsgLabel;
    public TextView rateMsgLabel;
    public TextView fiveStarLabel;
    public TextView fourStarLabel;
    public TextView notNowLink;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);

        //apply window insets
        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));

            WindowInsetsHelper.applyContentInsets(findViewById(R.id.ScrlView));

        } catch (final Exception e) {
            ActivityLogger.logErrorReport(this.getClass().getSimpleName().concat( " applyWindowInsets error:"), e, true);
        }

        activity = this;

        //views
        shareMsgLabel = findViewById(R.id.lblShareMsg);
        rateMsgLabel = findViewById(R.id.lblRateMsg);
        fiveStarLabel = findViewById(R.id.lblFiveStarMsg);
        fourStarLabel = findViewById(R.id.lblFourStarMsg);
        notNowLink = findViewById(R.id.linkNotNow);

        //check if we need to ask for rating

        boolean askForReview= Boolean.valueOf(activity
                .getSharedPreferences("CTConfigurationSettings", MODE_PRIVATE)
                .getBoolean("AskForRating", false)
        );

        CardView cardViewRate= findViewById(R.id.cardViewRateUs);

        // The rating card is shown only when AskForRating is true; otherwise it keeps the
        // visibility set in the layout.
        if(askForReview){
            cardViewRate.setVisibility(View.VISIBLE);
        }

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle=findViewById(R.id.text_view_toolbar_title);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.getSupportActionBar().setDisplayShowHomeEnabled(false);
            this.getSupportActionBar().show();

        }
        String appName = AppUtils.getAppName(activity);
        String translatedTitle = CTLangManager.getInstance().translate(appName);
        toolbarTitle.setText(translatedTitle);

        // Registered for this activity's lifecycle, so it takes every back press. With exitAllowed
        // false the press is consumed and nothing happens.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (exitAllowed) {
                    exitAllowed = false;
                    finish();
                }
            }
        });

        //Translate Views
        PlaylistListBundleCreator.setTranslatedText(shareMsgLabel, "Invite Family and Relatives");
        PlaylistListBundleCreator.setTranslatedText(rateMsgLabel, "Review Us");
        PlaylistListBundleCreator.setTranslatedText(fiveStarLabel, "I Like it.");
        PlaylistListBundleCreator.setTranslatedText(fourStarLabel, "Very Good.");
        notNowLink.setText(CTLangManager.getInstance().translate("Not now"));

        AppUtils.applyAppFont(findViewById(android.R.id.content));
    }

    public void onClickRateUs(View v) {
        ActivityLogger.logActivityEvent(this.activity, "ct_app_rated", true);
        try {
            // Both this flag and AskForRating default to false when the key is missing, so without
            // stored settings a rating tap goes to the store listing.
            boolean askForReview= Boolean.valueOf(activity
                    .getSharedPreferences("CTConfigurationSettings", MODE_PRIVATE)
                    .getBoolean("InAppReview", false)
            );

            if(askForReview){
                // The progress dialog is shown before the review request; ShareAppListener
                // receives the activity and the helper and handles the result.
                showProgressDialog();
                // 1. Instantiate helper
                InAppReviewHelper reviewHelper = new InAppReviewHelper(this.activity);

                // 2. Launch
                reviewHelper.requestReview(new ShareAppListener(this,
                        reviewHelper));

            }else{
                CTNavigation.openPlayStore(ShareAppActivity.this.activity, false);
            }

        } catch (final Exception e) {
            // Close progress dialog
            if (!AppUtils.isContextInvalid(this.activity)) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            ActivityLogger.logErrorReport("ShareAppActivity checkInAppReview error :", e, true);

            CTNavigation.openPlayStore(this.activity, false);
        }
    }

    public final void showProgressDialog() {
        // Does nothing while finishing or if a dialog is already showing, so repeated taps do not
        // stack dialogs.
        if (!this.activity.isFinishing()) {
            // Show progress
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(this.activity);
                progressDialog.setMessage(AppUtils.translateToCharSequence(this.activity,
                        "Loading.Please wait..."));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    public void onClickShare(View v) {

        // Share the App
        AppUtils.shareApp(this.activity);
        // Sharing does not close the screen; it only allows the next back press to finish it.
        exitAllowed = true;
    }

    public void onClickShareLater(View v) {
        ActivityLogger.logActivityEvent(this.activity, "ct_app_share_cancel", true);

        // Sets the flag before dispatching back, so the back callback finishes the activity right
        // away.
        exitAllowed = true;
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_app, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.close_menu) {
            // Allows exit and then dispatches back, so the close item closes the screen; the item
            // is still passed on to the superclass.
            exitAllowed = true;
            getOnBackPressedDispatcher().onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
