/*
 * Kotlin callback that reads a OneShotValue and applies either of two tagged Resource results to
 * AgeWiseResultFragment. Each result is handled by its status ordinal: 0 passes its list to
 * showCandidates, 1 hides progress, 2 does nothing, and any other value throws
 * NoWhenBranchMatchedException. It always returns Unit.
 */
package com.miraren.matrimony;

import java.util.ArrayList;

import com.miraren.auth.OneShotValue;
import app.data.Resource;

public final class ResultHandler implements kotlin.jvm.functions.Function1 {
    public final AgeWiseResultFragment owner;

    public ResultHandler(AgeWiseResultFragment ageWiseResultFragment) {
        this.owner = ageWiseResultFragment;
    }

    @Override
    public final Object invoke(Object oneShotArg) {
        OneShotValue oneShotValue = (OneShotValue) oneShotArg;
        // Both tags are tried on the same value, and takeIfTag decides which one yields
        // it.
        Resource ageWiseResource = (Resource) oneShotValue.takeIfTag("Age Wise Result");
        AgeWiseResultFragment ageWiseResultFragment = this.owner;
        if (ageWiseResource != null) {
            // Ordinal 0 with a null list does nothing; the cast requires an ArrayList.
            int ordinal = ageWiseResource.status.ordinal();

            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                } else {
                    // For the age-wise tag, ordinal 1 also clears isLoading; the main-caste branch
                    // below only hides progress.
                    ageWiseResultFragment.hideProgress();
                    ageWiseResultFragment.isLoading = false;
                }
            } else {
                ArrayList arrayList = (ArrayList) ageWiseResource.data;
                if (arrayList != null) {
                    // Age-wise results pass null as the second argument, so no preview candidates
                    // are shown with them.
                    ageWiseResultFragment.showCandidates(arrayList, null);
                }
            }
        }

        Resource mainCasteResource = (Resource) oneShotValue.takeIfTag("Main Caste Candidates");
        if (mainCasteResource != null) {
            int ordinal = mainCasteResource.status.ordinal();

            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                } else {
                    ageWiseResultFragment.hideProgress();
                }
            } else {
                ArrayList arrayList = (ArrayList) mainCasteResource.data;
                if (arrayList != null) {
                    // previewCandidates is passed to showCandidates and then cleared, but only when data
                    // arrived. shouldRefresh triggers one refresh and is then reset.
                    ageWiseResultFragment.showCandidates(arrayList, ageWiseResultFragment.getUserViewModel().getPreviewCandidates());
                    if (ageWiseResultFragment.shouldRefresh) {
                        ageWiseResultFragment.refresh();
                        ageWiseResultFragment.shouldRefresh = false;
                    }
                    ageWiseResultFragment.getUserViewModel().setPreviewCandidates(null);
                }
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
