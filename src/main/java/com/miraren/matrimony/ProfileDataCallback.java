package com.miraren.matrimony;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.inbox.UserRepository;
import app.viewmodel.FetchAgeWiseListTask;
import app.viewmodel.MatrimonyViewModel;

public final class ProfileDataCallback implements ac.l_2 {
    public final AgeWiseResultFragment host;

    public ProfileDataCallback(AgeWiseResultFragment hostFragment) {
        this.host = hostFragment;
    }

    /**
     * A null result leaves the host unchanged. Otherwise the host's lists are replaced, not
     * merged, before results are fetched.
     */
    @Override
    public final Object invoke(Object obj) {
        final AgeWiseResultFragment hostFrag = host;
        UserRepository.SeenProfilesData data = (UserRepository.SeenProfilesData) obj;

        if (data != null) {
            LinkedHashMap profileCache = hostFrag.profileCache;
            ArrayList visitedPIDs = hostFrag.visitedPIDs;
            ArrayList seenPIDs = hostFrag.seenPIDs;
            LinkedHashMap seenRecords = hostFrag.seenRecords;

            // profileCache is emptied but not refilled here, so cached profiles do not survive
            // this callback.
            profileCache.clear();
            seenRecords.clear();
            seenPIDs.clear();
            visitedPIDs.clear();

            seenRecords.putAll(data.seenRecords);
            seenPIDs.addAll(data.seenPIDs);
            visitedPIDs.addAll(data.visitedPIDs);

            // useCachedSelection selects the sorted fetch with the host's sort key. Otherwise the
            // plain fetch runs. The sorted fetch passes gender where the plain one passes userId.
            if (hostFrag.useCachedSelection) {
                MatrimonyViewModel.fetchSortedAgeWiseResultsCoroutine(hostFrag.getMatrimonyViewModel(), hostFrag.gender, hostFrag.token, hostFrag.filter, hostFrag.getSortKey(), null);
            } else {
                MatrimonyViewModel viewModel = hostFrag.getMatrimonyViewModel();
                String uid = hostFrag.userId;
                String tok = hostFrag.token;
                String filt = hostFrag.filter;

                mc.g_2.b(androidx.lifecycle.s0_2.a(viewModel), null, new FetchAgeWiseListTask(viewModel, uid, tok, filt, null, null), 3);
            }
        }

        return nb.y_2.a;
    }

}
