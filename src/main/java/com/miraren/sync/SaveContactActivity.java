/*
 * onCreate copies the intent extras into the fields and fills in the prompt text, and saveContact
 * hands the rows to the system contacts app. When both a lookup key and a positive contact id
 * arrived, it sends ACTION_EDIT on that contact; otherwise it sends ACTION_INSERT with the name.
 * In both cases the ContentValues rows go as Insert.DATA so the system screen is pre-filled.
 * Missing extras leave contentValues and lookupKey null and editContactId 0, and these choose the
 * insert path.
 */
package com.miraren.sync;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

import app.feed.AppExecutors;
import base.BaseActivity;

/**
 * Asks the member to save a contact (a member's, from the profile menu) in the phone's contacts
 * (CTNavigation.openSaveContact). The contact rows come as ContentValues; when the contact is
 * already on the phone (CurrentLookupKey) the system editor opens on it, else the insert screen.
 */
public class SaveContactActivity extends BaseActivity {
    public ArrayList<ContentValues> contentValues;
    public String lookupKey;
    /**
     * 0, the default when the extra is missing, means there is no existing contact to open.
     */
    public long editContactId;
    public String contactName;
    /**
     * When true, the Later button is hidden.
     */
    public boolean isBlocking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_contact);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        TextView titleView = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the check guards the title call.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleView.setText(CTLangManager.getInstance().translate("Save Contact"));
        AppUtils.applyAppFont(titleView);

        TextView nameView = findViewById(R.id.txt_contact_name);
        TextView numberView = findViewById(R.id.txt_contact_number);
        TextView messageView = findViewById(R.id.txt_prompt_message);
        Button saveButton = findViewById(R.id.btn_save_contact);
        Button laterButton = findViewById(R.id.btn_later);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            contentValues = extras.getParcelableArrayList("ContentValues");
            lookupKey = extras.getString("CurrentLookupKey");
            // The defaults given here are the values saveContact treats as "insert a new contact".
            editContactId = extras.getLong("EditContactID", 0L);
            contactName = extras.getString("ContactName", "");
            isBlocking = extras.getBoolean("IsBlocking", false);
            nameView.setText(contactName);
            String number = extras.getString("DisplayNumber");
            // The number row is hidden when the extra is missing or empty.
            if (number != null && number.length() > 0) {
                numberView.setText(number);
            } else {
                numberView.setVisibility(View.GONE);
            }
            messageView.setText(extras.getString("PromptMessage", ""));
        }
        AppUtils.applyAppFont(nameView);
        AppUtils.applyAppFont(numberView);
        AppUtils.applyAppFont(messageView);

        saveButton.setText(CTLangManager.getInstance().translate("Save Contact"));
        laterButton.setText(CTLangManager.getInstance().translate("Later"));
        AppUtils.applyAppFont(saveButton);
        AppUtils.applyAppFont(laterButton);
        // A blocking prompt offers no way to put it off.
        laterButton.setVisibility(isBlocking ? View.GONE : View.VISIBLE);
        laterButton.setOnClickListener(v -> finish());
        saveButton.setOnClickListener(v -> saveContact());
    }

    private void saveContact() {
        // The tap is recorded through SaveContactTapLogger on the io executor, off the main
        // thread, before the intent is built.
        AppExecutors.getInstance().ioExecutor.execute(new SaveContactTapLogger(this));
        try {
            Intent intent;
            // The edit path needs both values. getLookupUri combines the row id with the lookup
            // key, so the contacts app can still find the contact if its row id has changed.
            if (lookupKey != null && lookupKey.length() > 0 && editContactId > 0) {
                Uri contactUri = ContactsContract.Contacts.getLookupUri(editContactId, lookupKey);
                intent = new Intent(Intent.ACTION_EDIT, contactUri);
            } else {
                intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                // A name is passed only for a new contact; when editing, the existing name is
                // kept.
                intent.putExtra(ContactsContract.Intents.Insert.NAME, contactName);
            }
            if (contentValues != null) {
                // The prepared rows are offered to the editor as extra data. When there are no
                // rows, this extra is left out.
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contentValues);
            }
            // This extra asks the contacts app to return here after saving instead of staying on
            // the contact screen.
            intent.putExtra("finishActivityOnSaveCompleted", true);
            startActivity(intent);
            // finish runs only after startActivity succeeds. If no app handles the intent, the
            // catch logs the error and the prompt stays open.
            finish();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("SaveContactActivity saveContact error:", e, true);
        }
    }
}
