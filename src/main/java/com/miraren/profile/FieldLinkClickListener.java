/*
 * Opens the field's Value as a link in a Chrome tab, launched from the owning adapter's fragment
 * when the view is clicked.
 */
package com.miraren.profile;

import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.model.json.GetJSONResponseHelper;

public final class FieldLinkClickListener implements View.OnClickListener {
    //region Fields
    public final FullProfileAdapter owner;
    public final GetJSONResponseHelper.Field field;
    //endregion

    //region Construction
    public FieldLinkClickListener(final FullProfileAdapter owner, final GetJSONResponseHelper.Field field) {
        this.owner = owner;
        this.field = field;
    }
    //endregion

    @Override
    public void onClick(View arg0) {
        // Value is read at click time, so the field's current value is used.
        CTNavigation.openChromeTab(owner.fragment, field.Value);
    }
}
