/*
 * A support screen with a toolbar and two clickable cards: one opens a static Contact Us content
 * page and the other opens the feedback screen. onCreate binds and translates the views and
 * registers the activity as the click listener for both cards. onClick then dispatches on the view
 * id.
 */
package com.miraren;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;

import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    // controls to access in Java
    public ContactUsActivity activity;

    // ***********************************************
    // * Button click
    // ***********************************************

    @Override
    public void onClick(View view) {
        // Only the two card ids are handled; clicks from any other view do nothing.
        int id = view.getId();
        if (id == R.id.layout_call) {
            onClickCall();
        } else if (id == R.id.layout_feedback) {
            onClickSendFeedback();
        }
    }

    private void onClickCall() {
        try {
            // If navigation fails, the exception is logged instead of crashing the screen.
            CTNavigation.openStaticContent(activity, "Contact Us", "ContactUs", "drawer_menu");

        } catch (Exception exc) {
            ActivityLogger.logErrorReport("ContactUsActivity onClickCall error :", exc, true);
        }
    }

    private void onClickSendFeedback() {
        try {
            // Opens the feedback screen with the title "Feedback"; failures are only logged.
            CTNavigation.openFeedback(activity, "Feedback", "contact_us_feedback");
        } catch (Exception exc) {
            ActivityLogger.logErrorReport("ContactUsActivity onClickSendFeedback error :", exc, true);
        }
    }

    // ***********************************************
    // * Activity life cycle
    // ***********************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);

        // Apply window insets
        try {
            // An inset failure is logged and the rest of the setup continues.
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyScrollInsets(findViewById(R.id.ScrlView));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        // Enable edge-to-edge display
        EdgeToEdgeHelper.enableEdgeToEdge(this);

        // Stored so the click handlers can pass this activity to navigation calls.
        activity = this;

        // Retrieve instances of control to access in Java
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        TextView titleView = (TextView) findViewById(R.id.text_view_toolbar_title);

        setSupportActionBar(toolbar);

        // setting of back buttons can be done once the SupportActionBar sets properly
        if (getSupportActionBar() != null) {
            // Up/home is enabled here. The icon is replaced with a clear icon below, and its
            // clicks go to ContactUsBackListener.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        // Set title and apply font
        titleView.setText(CTLangManager.getInstance().translate("Support"));
        AppUtils.applyAppFont(titleView);

        // toolbar navigation
        toolbar.setNavigationIcon(R.drawable.ic_clear);
        toolbar.setNavigationOnClickListener(new ContactUsBackListener(this));

        // Contact card - Call
        RelativeLayout layoutLblCall = (RelativeLayout) findViewById(R.id.layout_call);
        // setClickable plus this listener sends taps on the whole card to onClick.
        layoutLblCall.setClickable(true);
        layoutLblCall.setOnClickListener(this);

        TextView lblCall = (TextView) findViewById(R.id.txt_call);
        // Each label is translated through the shared language manager and then gets the app font.
        lblCall.setText(CTLangManager.getInstance().translate("Call"));
        AppUtils.applyAppFont(lblCall);

        // Feedback card
        RelativeLayout layoutFeedback = (RelativeLayout) findViewById(R.id.layout_feedback);
        layoutFeedback.setClickable(true);
        layoutFeedback.setOnClickListener(this);

        TextView lblFeedback = (TextView) findViewById(R.id.txt_feedback);
        lblFeedback.setText(CTLangManager.getInstance().translate("Send Message To Admin"));
        AppUtils.applyAppFont(lblFeedback);
    }

}
