/*
 * Callback for SearchMatFragment that reacts to a resource delivered under the "Age Wise" tag and
 * picks what the screen does next. When the resource is at status ordinal 0 with a list of premium
 * categories, the number of items decides the step. One category makes the fragment's view model
 * launch LoadPremiumCandidatesCoroutine in its own scope with that category's Name. Several
 * categories are handed to the fragment to show. An empty list, or status ordinal 1, falls back to
 * shuffling the fragment's candidates.
 */
package app.premium;

import androidx.lifecycle.ViewModelKt;

import app.data.Resource;
import app.viewmodel.LoadPremiumCandidatesCoroutine;
import app.viewmodel.MatrimonyViewModel;

import com.miraren.auth.OneShotValue;
import com.miraren.model.json.GetJSONResponseHelper;

import coroutines.CoroutineLauncher;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import java.util.ArrayList;

public final class AgeWiseResultHandler implements kotlin.jvm.functions.Function1 {
    public final SearchMatFragment fragment;

    public AgeWiseResultHandler(SearchMatFragment searchMatFragment) {
        this.fragment = searchMatFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Acts only when takeIfTag yields a resource for the "Age Wise" tag; otherwise it returns
        // Unit.INSTANCE without touching the fragment.
        Resource resource = (Resource) ((OneShotValue) obj).takeIfTag("Age Wise");
        if (resource != null) {
            // Ordinal 2 drops through with no action, and any ordinal above 2 throws
            // NoWhenBranchMatchedException.
            int ordinal = resource.status.ordinal();
            if (ordinal == 0) {
                ArrayList arrayList = (ArrayList) resource.data;
                // A null data list at ordinal 0 leaves the fragment untouched.
                if (arrayList != null) {
                    if (!arrayList.isEmpty()) {
                        try {
                            // With exactly one category there is nothing to choose, so candidates
                            // for it are loaded directly and no picker is shown.
                            if (arrayList.size() == 1) {
                                MatrimonyViewModel matrimonyViewModel = (MatrimonyViewModel) this.fragment.searchViewModel.getValue();
                                String str = ((GetJSONResponseHelper.PremiumCategory) arrayList.get(0)).Name;
                                // Any exception from the view model lookup, the cast or the launch
                                // is caught by the empty catch below, so the callback still
                                // returns Unit.
                                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(matrimonyViewModel), null, new LoadPremiumCandidatesCoroutine(matrimonyViewModel, str, null), 3);
                            } else {
                                this.fragment.showPremiumCategories(arrayList);
                            }
                        } catch (Exception unused) {
                        }
                    } else {
                        this.fragment.shuffleCandidates();
                    }
                }
            } else if (ordinal == 1) {
                this.fragment.shuffleCandidates();
            } else if (ordinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
        }
        return Unit.INSTANCE;
    }
}
