/*
 * Observes family responses and passes only those whose name starts with "Request family " to the
 * fragment's family-member parser; errors while parsing are logged, not thrown.
 */
package com.miraren.profile;

import androidx.lifecycle.Observer;

import com.miraren.ActivityLogger;

public final class FamilyMembersObserver implements Observer {
    public final FamilyFragment fragment;

    public FamilyMembersObserver(FamilyFragment familyFragment) {
        this.fragment = familyFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        FamilyFragment familyFragment = this.fragment;
        FamilyResponse familyResponse = (FamilyResponse) obj;
        // The cast and this getClass sit outside the try, so a null or wrongly typed value throws
        // instead of being logged.
        familyResponse.getClass();
        try {
            String name = familyResponse.name;
            name.getClass();
            if (!kotlin.text.StringsKt.startsWith(name, "Request family ", false)) {
            } else {
                familyFragment.parseFamilyMembersResponse(familyResponse);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FamilyFragment Family Members onChanged error:", e, true);
        }
    }
}
