/*
 * Applies a Resource holding a main-caste candidates response to an AgeWiseResultFragment. On
 * success it prefers the PIDs list: ids are deduplicated in first-seen order into candidateIds,
 * repeats are gathered in duplicateIds, and the adapter is refreshed. Without PIDs it shows the
 * empty state when DetailList and PreviewList are both empty. Otherwise it hands DetailList to the
 * UserViewModel in a coroutine when a member is logged in and contacts permission is granted, or
 * shows both lists directly. On error it clears results and shows the message.
 */
package com.miraren.matrimony;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import app.viewmodel.FetchRelationsAndAssociateWithCandidatesContinuation;
import app.viewmodel.UserViewModel;
import app.data.Resource;
import app.permissions.PermissionHelper;
import kotlin.Unit;
import androidx.lifecycle.ViewModelKt;
import coroutines.CoroutineLauncher;
import app.binding.AbstractProfilesBinding;

public final class MainCasteCandidatesHandler implements Function1 {

    public final AgeWiseResultFragment owner;

    public MainCasteCandidatesHandler(AgeWiseResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o) {

        Resource resource = (Resource) o;

        // The status is compared by ordinal. 0 is success and 1 is error. 2 leaves the screen as
        // it is. Any other ordinal throws NoWhenBranchMatchedException.
        int status = resource.status.ordinal();

        AgeWiseResultFragment fragment = owner;

        if (status == 0) {

            fragment.hideProgress();

            Set duplicateIds = fragment.duplicateIds;

            GetJSONResponseHelper.GetMainCasteCandidatesResponse result = (GetJSONResponseHelper.GetMainCasteCandidatesResponse) resource.data;

            if (result != null) {

                ArrayList pids = result.PIDs;

                if (pids != null && !pids.isEmpty()) {

                    AbstractProfilesBinding uiBinding = fragment.binding;

                    uiBinding.emptyView.setVisibility(View.GONE);

                    ArrayList list = result.PIDs;

                    LinkedHashSet uniqueIds = new LinkedHashSet();

                    // duplicateIds is fragment state shared across responses, so it is cleared
                    // here or ids from an earlier response would remain.
                    duplicateIds.clear();

                    // ids that occur more than once are collected separately
                    for (Object element : list) {

                        Long id = (Long) element;

                        // LinkedHashSet.add returns false for an id already seen, so PIDs [5, 7,
                        // 5, 5] give uniqueIds [5, 7] and duplicateIds {5}.
                        if (!uniqueIds.add(id)) {
                            // A null id in the list throws NullPointerException here.
                            id.getClass();
                            duplicateIds.add(id);
                        }
                    }

                    // Copying the LinkedHashSet keeps the first-seen order of the ids.
                    fragment.candidateIds = new ArrayList(uniqueIds);

                    fragment.updateAdapter();
                    fragment.showingNewList = true;
                    fragment.setListState(AgeWiseResultFragment.PresenterListener.NEW);
                    return Unit.INSTANCE;
                }

                Collection details = result.DetailList;

                // The empty state is chosen only when both DetailList and PreviewList are null or
                // empty; if either has entries, control falls through.
                if (details == null || details.isEmpty()) {
                    Collection previews = result.PreviewList;
                    if (previews == null || previews.isEmpty()) {

                        fragment.showingNewList = false;

                        fragment.showEmptyState();
                        return Unit.INSTANCE;
                    }
                }

                // Only a non-empty DetailList for a logged-in member with contacts permission goes
                // through the view model; a PreviewList-only response or a missing permission
                // reaches showCandidates instead.
                if (details != null && !details.isEmpty()
                        && AppUtils.isMemberLoggedIn()
                        && (new PermissionHelper(
                        fragment.requireContext()
                )).hasContactsPermissions()
                ) {

                    UserViewModel userViewModel =
                            fragment.getUserViewModel();

                    ArrayList detailList = result.DetailList;

                    detailList.getClass();

                    // PreviewList is stored on the view model, while DetailList and a label are
                    // passed to the continuation launched on the view model's scope.
                    userViewModel.setPreviewCandidates(result.PreviewList);

                    CoroutineLauncher.launch(
                            ViewModelKt.getViewModelScope(userViewModel),
                            null, new FetchRelationsAndAssociateWithCandidatesContinuation(userViewModel, "Main Caste Candidates", detailList), 3
                    );
                    return Unit.INSTANCE;
                }

                fragment.showCandidates(result.DetailList, result.PreviewList);
                return Unit.INSTANCE;
            }

            // A success with null data only hides the progress and changes nothing else.
            return Unit.INSTANCE;
        }

        if (status == 1) {

            // showingNewList is reset and the results are cleared before progress is hidden; a
            // null message shows no error text.
            fragment.showingNewList = false;
            fragment.clearResults();

            fragment.hideProgress();

            String message = resource.message;

            if (message != null) {
                String text = message;
                fragment.showError(text);
            }

            return Unit.INSTANCE;
        }

        if (status != 2) {
            throw new kotlin.NoWhenBranchMatchedException();
        }

        return Unit.INSTANCE;
    }
}
