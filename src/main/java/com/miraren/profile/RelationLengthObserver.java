/*
 * Observes family responses and passes those for the relation-length request to the fragment's
 * relation-length parser; errors raised while parsing are logged, not thrown.
 */
package com.miraren.profile;

import androidx.lifecycle.Observer;

import com.miraren.ActivityLogger;

public final class RelationLengthObserver implements Observer {
    public final FamilyFragment fragment;

    public RelationLengthObserver(FamilyFragment familyFragment) {
        this.fragment = familyFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        FamilyFragment familyFragment = this.fragment;
        FamilyResponse familyResponse = (FamilyResponse) obj;
        // The cast and this null check sit outside the try, so a null or mistyped value is thrown
        // to the caller instead of being logged.
        familyResponse.getClass();
        try {
            String name = familyResponse.name;
            name.getClass();
            // Only responses whose name passes StringsKt.startsWith against "Request relationLength " are
            // parsed. Any other response is ignored.
            if (!kotlin.text.StringsKt.startsWith(name, "Request relationLength ", false)) {
            } else {
                familyFragment.parseRelationLengthResponse(familyResponse);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("FamilyFragment Relation Length onChanged error:", e, true);
        }
    }
}
