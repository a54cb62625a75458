package com.miraren;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.miraren.translation.CTLangManager;

/**
 * "Add new community" from the classification menu: a community that is not listed is suggested
 * through the contact text passed as "ContactUs" (the server's ContactUs, with its mail address and
 * phone number linked, as the payment result shows it). The toolbar's back button closes it.
 */
public final class CommSuggestionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_suggestion);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        TextView title = findViewById(R.id.text_view_toolbar_title);
        title.setText(CTLangManager.getInstance().translate(getString(R.string.start_add_community)));
        AppUtils.applyAppFont(title);

        Bundle extras = getIntent().getExtras();
        TextView contactUs = findViewById(R.id.txt_contact_us);
        contactUs.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        contactUs.setText(extras != null ? extras.getString("ContactUs", "") : "");
        AppUtils.applyAppFont(contactUs);
    }
}
