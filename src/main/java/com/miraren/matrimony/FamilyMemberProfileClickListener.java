/*
 * Opens the full profile view for one selector family member when its row is clicked.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.model.json.GetJSONResponseHelper;

public final class FamilyMemberProfileClickListener implements View.OnClickListener {
    public final SuggestedProfilesAdapter owner;
    public final GetJSONResponseHelper.SelectorFamilyMember member;

    public FamilyMemberProfileClickListener(SuggestedProfilesAdapter familyMemberListAdapter, GetJSONResponseHelper.SelectorFamilyMember selectorFamilyMember) {
        this.owner = familyMemberListAdapter;
        this.member = selectorFamilyMember;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.owner.context;
        GetJSONResponseHelper.SelectorFamilyMember member = this.member;
        // Uses the adapter's context together with the member's ProfileID and PhotoUrl, and passes
        // "selector_family_member" as the source string.
        CTNavigation.openViewProfileFull(context, member.ProfileID, member.PhotoUrl, "", 1, false, "selector_family_member", false);
    }
}
