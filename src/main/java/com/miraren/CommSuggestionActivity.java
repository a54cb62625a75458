package com.miraren;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * "Add new community" from the classification menu: a community that is not listed is suggested
 * through the contact page passed as "ContactUs" (DefaultAPIUrl names the server it belongs to),
 * opened in a browser tab. The screen itself closes at once.
 */
public final class CommSuggestionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String contactUs = extras != null ? extras.getString("ContactUs", "") : "";
        if (contactUs.length() != 0) {
            CTNavigation.openChromeTab(this, contactUs);
        }
        finish();
    }
}
