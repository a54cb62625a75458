/*
 * Takes a one-shot Resource holding a premium-family check for AgeWiseResultFragment and may then
 * start loading seen profiles on its UserViewModel. The status ordinal picks the path. Ordinal 0
 * reads the response and may clear canShowProfiles before loading. Ordinal 1 loads without reading
 * any data. Ordinal 2 does nothing. In ordinal 0 a null response loads nothing.
 */
package com.miraren.matrimony;

import com.miraren.auth.OneShotValue;
import com.miraren.model.json.GetJSONResponseHelper;

import app.viewmodel.LoadSeenProfilesCoroutine;
import app.viewmodel.UserViewModel;
import app.data.Resource;
import androidx.lifecycle.ViewModelKt;
import coroutines.CoroutineLauncher;

/**
 * Handles the result of the premium family check, then loads the seen profiles.
 */
public final class PremiumFamilyResultHandler implements kotlin.jvm.functions.Function1 {
    public final AgeWiseResultFragment fragment;

    public PremiumFamilyResultHandler(AgeWiseResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object oneShotResource) {
        AgeWiseResultFragment fragment = this.fragment;
        // take() on the wrapper yields the Resource; a null result leaves the fragment unchanged.
        Resource resource = (Resource) ((OneShotValue) oneShotResource).take();
        if (resource != null) {
            switch (resource.status.ordinal()) {
                case 0: {
                    GetJSONResponseHelper.GetIsPremiumFamilyResponse response = (GetJSONResponseHelper.GetIsPremiumFamilyResponse) resource.data;
                    if (response != null) {
                        // Profiles are blocked only when the response is premium and its Gender
                        // differs from the fragment's gender; in every other case canShowProfiles
                        // keeps its value.
                        if (response.IsPremium && !response.Gender.equals(fragment.gender)) {
                            //This is/might be premium profile and Opposite gender requested for viewing results
                            fragment.canShowProfiles = false;
                        }
                        UserViewModel viewModel = fragment.getUserViewModel();
                        LoadSeenProfilesCoroutine bootstrapTask = new LoadSeenProfilesCoroutine(viewModel, null);
                        // The seen-profiles load is launched in the view model's scope, so it
                        // follows the view model's lifetime rather than the fragment's.
                        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, bootstrapTask, 3);
                    }
                    return kotlin.Unit.INSTANCE;
                }
                case 1: {
                    UserViewModel viewModel = fragment.getUserViewModel();
                    LoadSeenProfilesCoroutine bootstrapTask = new LoadSeenProfilesCoroutine(viewModel, null);
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, bootstrapTask, 3);
                    return kotlin.Unit.INSTANCE;
                }
                case 2: {
                    return kotlin.Unit.INSTANCE;
                }
            }

            // Reached only for an ordinal outside 0 to 2, which throws.
            throw new kotlin.NoWhenBranchMatchedException();
        }
        return kotlin.Unit.INSTANCE;
    }
}
