/*
 * Click handler for a contact field. When the field value looks like a phone number, it starts an
 * ACTION_VIEW intent on a tel: URI and applies transition 1. Values that don't match do nothing,
 * and exceptions are logged.
 */
package com.miraren.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.regex.Pattern;

public final class ContactClickListener implements View.OnClickListener {

    public final ContactAdapter owner;

    public final GetJSONResponseHelper.Field field;

    public ContactClickListener(ContactAdapter owner, GetJSONResponseHelper.Field field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        // The owner's fragmentManager field is used as the Context that starts the activity and
        // applies the transition.
        Context context = owner.fragmentManager;
        GetJSONResponseHelper.Field field = this.field;
        try {
            // Accepts 8 to 15 characters, each a digit, '+' or '-'. For example "+1234567890" (11
            // chars) matches, while a value containing a space or only 7 digits fails.
            String FILTER_INT = "^[+0123456789-]{8,15}$";

            if (Pattern.matches(FILTER_INT, field.Value)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + field.Value));
                context.startActivity(intent);
                AppUtils.overrideTransition(1, context);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("JSON Error getContactDetails contact click :", e, true);
        }
    }
}
