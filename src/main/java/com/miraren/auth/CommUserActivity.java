/*
 * Screen that asks the user to choose between two communities and returns the choice as the CommID
 * result extra. One is the RedirectCommID from the intent and the other is the configured
 * CommunityID. onCreate fills two rows built from the same row layout, shows a loading dialog and
 * asks CommunityInfoFetcher for both ids, each with its own CommUserInfoCallback. Tapping a row
 * checks one checkbox and unchecks the other. The Select button finishes with the chosen id, and
 * back only shows a prompt, so the screen is left through a choice.
 */
package com.miraren.auth;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CommunityInfoFetcher;
import com.miraren.R;
import com.miraren.translation.CTLangManager;
import app.model.ConfigManager;
import app.dialog.ApiErrorDialogs;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import com.google.android.material.appbar.MaterialToolbar;
import com.makeramen.roundedimageview.RoundedImageView;

public class CommUserActivity extends AppCompatActivity implements View.OnClickListener {
    public RoundedImageView redirectCommImage, currentCommImage;
    public TextView redirectCommName, currentCommName;
    public CheckBox redirectCheck, currentCheck;
    /**
     * Stays 0 when the intent lacks RedirectCommID.
     */
    public int redirectCommId = 0;
    public static final int noCommId = 0;
    public ProgressDialog progressDialog;
    public CommUserActivity activity;

    /**
     * Sets RESULT_OK with the id under "CommID" and finishes; the caller reads the id from the
     * result intent.
     */
    public final void finishWithCommunity(int commId) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("CommID", commId);
        setResult(RESULT_OK, resultIntent);
        finish();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The row taps set the two checkboxes opposite each other, so at most one is ever checked.
        if (id == R.id.layout_redirect_comm) {
            redirectCheck.setChecked(true);
            currentCheck.setChecked(false);
        } else if (id == R.id.layout_current_comm) {
            redirectCheck.setChecked(false);
            currentCheck.setChecked(true);
        } else if (id == R.id.btn_action) {
            // Before any row is tapped, both boxes are unchecked, so Select only shows this
            // prompt.
            if (!redirectCheck.isChecked() && !currentCheck.isChecked()) {
                ApiErrorDialogs.showDialog(activity, "", "Please Select", getResources().getString(R.string.ok), "", 11, false);
                return;
            }
            // The configured CommunityID is read when the button is tapped. Example:
            // RedirectCommID 42 with the redirect row checked returns 42; otherwise the current
            // config id is returned.
            int redirectCommID = redirectCheck.isChecked() ? redirectCommId : ConfigManager.getInstance().config.CommunityID;
            finishWithCommunity(redirectCommID);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_user);

        // Same inset pattern as the other auth screens: the toolbar takes the top inset and the
        // scroll view takes the bottom one.
        View rootLayout = findViewById(R.id.toolbar);

        try {
            // -------------------------------------------------------------------
            // Edge-to-Edge / WindowInsets for the toolbar and the scroll content
            // -------------------------------------------------------------------
            WindowInsetsHelper.applyTopInsets(rootLayout);
            WindowInsetsHelper.applyBottomInsets(findViewById(R.id.ScrlView));

        } catch (Exception e) {
            ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        // -------------------------------------------------------------------
        // Enable Edge-to-Edge (Status bar & Navigation bar)
        // -------------------------------------------------------------------
        EdgeToEdgeHelper.enable(this);

        activity = this;
        MaterialToolbar mToolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        mToolbar.setNavigationIcon(R.drawable.btn_back);
        mToolbar.setNavigationOnClickListener(new CommUserBackListener(this));
        String language = CTLangManager.getInstance().translate("Login");
        toolbarTitle.setText(language);
        AppUtils.applyAppFont(toolbarTitle);


        RelativeLayout rl_redirectComm = findViewById(R.id.layout_redirect_comm);
        rl_redirectComm.setOnClickListener(this);
        RelativeLayout rl_currentComm = findViewById(R.id.layout_current_comm);
        rl_currentComm.setOnClickListener(this);

        // Both rows share child ids, including img_redirect_comm, so each lookup is scoped to its
        // own row layout, not the activity.
        redirectCommImage = rl_redirectComm.findViewById(R.id.img_redirect_comm);
        currentCommImage = rl_currentComm.findViewById(R.id.img_redirect_comm);
        redirectCommName = rl_redirectComm.findViewById(R.id.txt_comm_name);
        currentCommName = rl_currentComm.findViewById(R.id.txt_comm_name);

        redirectCheck = rl_redirectComm.findViewById(R.id.chk_comm);
        currentCheck = rl_currentComm.findViewById(R.id.chk_comm);
        // The checkboxes cannot be clicked, so only row taps change them; this keeps the pair
        // exclusive.
        redirectCheck.setClickable(false);
        currentCheck.setClickable(false);

        TextView selectMsg = findViewById(R.id.tv_select_comm);
        String selectComm = CTLangManager.getInstance().translate("Select your community");
        selectMsg.setText(selectComm);
        AppUtils.applyAppFont(selectMsg);

        Button actionBtn = findViewById(R.id.btn_action);
        String selectLabel = CTLangManager.getInstance().translate("Select");
        actionBtn.setText(selectLabel);
        AppUtils.applyAppFont(actionBtn);
        actionBtn.setOnClickListener(this);

        if (getIntent() != null) {
            redirectCommId = getIntent().getIntExtra("RedirectCommID", 0);

            CharSequence msg;
            // The dialog is shown only while the activity is not finishing and no dialog is
            // showing, and the user cannot cancel it.
            if (!isFinishing()) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new ProgressDialog(activity);
                    msg = AppUtils.translateToCharSequence(activity, "Loading.Please wait...");
                    progressDialog.setMessage(msg);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            }
            // Two separate fetchers, each with its own callback, are started one after the other
            // for the redirect id and then the current id.
            new CommunityInfoFetcher(activity, new CommUserInfoCallback(this)).requestCommunityInfo(redirectCommId, false);
            int currentCommunityId = ConfigManager.getInstance().config.CommunityID;
            new CommunityInfoFetcher(activity, new CommUserInfoCallback(this)).requestCommunityInfo(currentCommunityId, false);
        } else {
            // Without an intent, the current configured community is returned at once.
            int loginRedirection = ConfigManager.getInstance().config.CommunityID;
            finishWithCommunity(loginRedirection);
        }

        // Back is replaced by a "Please Select" prompt, so system back never closes this screen;
        // the toolbar arrow uses CommUserBackListener instead.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ApiErrorDialogs.showDialog(activity, "", "Please Select", activity.getResources().getString(R.string.ok), "", 11, false);
            }
        });
    }
}
