/*
 * Opens the full profile of the suggestor, using the ByProfileID and PersonImageUrl of
 * suggestor.SP, the context of the given SuggestedProfilesAdapter and the source label suggestor.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.model.json.GetJSONResponseHelper;

public final class SuggestorClickListener implements View.OnClickListener{
    public final SuggestedProfilesAdapter holder;
    public final GetJSONResponseHelper.Suggestor suggestor;

    public SuggestorClickListener(final SuggestedProfilesAdapter holder, final GetJSONResponseHelper.Suggestor suggestor) {
        this.holder = holder;
        this.suggestor = suggestor;
    }

    @Override
    public final void onClick(final View view) {
        CTNavigation.openViewProfileFull(holder.context, suggestor.SP.ByProfileID, suggestor.SP.PersonImageUrl,
                "", 1, false, "suggestor", false);
    }
}
