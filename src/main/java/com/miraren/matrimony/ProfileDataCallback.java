/*
 * Takes seen-profiles data for AgeWiseResultFragment, replaces the fragment's four profile
 * collections with it, and then starts the list fetch. The main-caste flag chooses between
 * MatrimonyViewModel.launchRequest and a FetchAgeWiseListTask launched in the view model's scope.
 * Null data changes nothing and starts no fetch.
 */
package com.miraren.matrimony;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.miraren.inbox.repository.UserRepository;
import androidx.lifecycle.ViewModelKt;
import coroutines.CoroutineLauncher;
import app.viewmodel.FetchAgeWiseListTask;
import app.viewmodel.MatrimonyViewModel;

public final class ProfileDataCallback implements kotlin.jvm.functions.Function1 {
    public final AgeWiseResultFragment host;

    public ProfileDataCallback(AgeWiseResultFragment hostFragment) {
        this.host = hostFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        final AgeWiseResultFragment hostFrag = host;
        UserRepository.SeenProfilesData data = (UserRepository.SeenProfilesData) obj;

        if (data != null) {
            LinkedHashMap profileCache = hostFrag.profileCache;
            ArrayList visitedPIDs = hostFrag.visitedPIDs;
            ArrayList seenPIDs = hostFrag.seenPIDs;
            LinkedHashMap seenRecords = hostFrag.seenRecords;

            // All four collections are cleared before refilling, so entries from an earlier load
            // never mix with the new data; profileCache is cleared here but not refilled.
            profileCache.clear();
            seenRecords.clear();
            seenPIDs.clear();
            visitedPIDs.clear();

            seenRecords.putAll(data.getSeenRecords());
            seenPIDs.addAll(data.getSeenPIDsList());
            visitedPIDs.addAll(data.getVisitedPIDsList());

            // The main-caste view fetches by gender, birth years and marital status. Otherwise the
            // age-wise list is fetched by list type and ages.
            if (hostFrag.isXmatView) {
                // The fetch starts only after the seen and visited collections have been refilled
                // above.
                MatrimonyViewModel.launchRequest(hostFrag.getMatrimonyViewModel(), hostFrag.gender, hostFrag.ageFrom, hostFrag.ageTo, hostFrag.listType, null);
            } else {
                MatrimonyViewModel viewModel = hostFrag.getMatrimonyViewModel();
                String listType = hostFrag.listType;
                String ageFrom = hostFrag.ageFrom;
                String ageTo = hostFrag.ageTo;

                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, new FetchAgeWiseListTask(viewModel, listType, ageFrom, ageTo, null), 3);
            }
        }

        return kotlin.Unit.INSTANCE;
    }

}
