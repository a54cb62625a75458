/*
 * Reacts to each status update of the age wise list request for an AgeWiseResultFragment, writing
 * results into that fragment's fields and calling its display methods. On success it clears old
 * results, may open a pending edit action and finish the activity, then shows a de-duplicated list
 * of candidate ids, a candidate list (enriched with contact relations through the user view model
 * when allowed), or the empty state. On error it hides progress, clears results and shows the
 * message if there is one.
 */
package com.miraren.matrimony;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import coroutines.CoroutineLauncher;

import app.binding.AbstractProfilesBinding;
import app.permissions.PermissionHelper;
import app.data.Resource;
import app.viewmodel.FetchRelationsAndAssociateWithCandidatesContinuation;
import app.viewmodel.UserViewModel;
import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.PendingUserActions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Handles each status of the age wise list request for AgeWiseResultFragment
    public final class AgeWiseResultHandler implements Function1 {
        public final AgeWiseResultFragment owner;

        public AgeWiseResultHandler(final AgeWiseResultFragment owner) {
            this.owner = owner;
        }

        // listener for each case of the state of this request
        @Override
        public final Object invoke(Object o) {
            final Resource resource = (Resource) o;

            // The status is matched by ordinal, so the case numbers follow the declaration order
            // of the status enum; ordinal 2 changes nothing and any ordinal above 2 throws
            // NoWhenBranchMatchedException.
            switch (resource.status.ordinal()) {
                case 0: // success
                    // Results are cleared before the null check, so a success with no data still
                    // leaves the screen emptied.
                    owner.clearResults();
                    final Set<Long> duplicates = owner.duplicateIds;
                    final GetJSONResponseHelper.GetNewAgeWiseListResponse queryResult =
                            (GetJSONResponseHelper.GetNewAgeWiseListResponse) resource.data;
                    if (queryResult == null) return Unit.INSTANCE;

                    // A pending edit action is opened and this screen is closed
                    try {
                        // EditAction must be non-null here; a null value throws, the catch logs
                        // it, and the candidate handling below still runs.
                        if(!queryResult.EditAction.isEmpty()) {
                            final PendingUserActions pendUserAction = new PendingUserActions();
                            // The action is stamped with the start of the current day, marked as
                            // loaded and synced, and kept out of persistence.
                            pendUserAction.serverTimestamp = AppUtils.getStartOfDayMillis(Calendar.getInstance());
                            pendUserAction.isLoading = false;
                            pendUserAction.isSynced = true;
                            pendUserAction.profileId = queryResult.ProfileID;
                            pendUserAction.pendingValue = queryResult.EditMessage;
                            pendUserAction.editAction = queryResult.EditAction;
                            pendUserAction.pendingPlaceId = queryResult.ImageUrl;

                            pendUserAction.isPersistEnabled = false;
                            CTNavigation.openUserAction(owner.requireContext(), "Age Wise List", pendUserAction, pendUserAction.editAction);
                            // Finishing the activity does not return from this method, so the
                            // candidate branches below still run.
                            owner.requireActivity().finish();
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("AgeWiseResultFragment checkPendingAction error:", e, true);
                    }

                    // Id lists take priority over full candidate objects: when both are present,
                    // only CandidateProfileIDs is used.
                    if ((queryResult.CandidateProfileIDs != null) && !queryResult.CandidateProfileIDs.isEmpty()) {
                        final AbstractProfilesBinding binding = owner.binding;
                        binding.emptyView.setVisibility(View.GONE);

                        final ArrayList<Long> idList = queryResult.CandidateProfileIDs;
                        // A LinkedHashSet keeps first-seen order while dropping repeats, and every
                        // id that fails to add goes into the fragment's duplicateIds. Example: [5,
                        // 7, 5, 9, 7] gives candidateIds [5, 7, 9] and duplicates {5, 7}.
                        final Set<Long> seen = new LinkedHashSet<>();
                        duplicates.clear();

                        // Loop through the list of candidates and identify duplicates
                        for (Long id : idList) {
                            if (!seen.add(id)) {
                                duplicates.add(id);
                            }
                        }

                        // candidateIds is replaced before updateAdapter is called, so the adapter
                        // is refreshed after the de-duplicated list is in place.
                        owner.candidateIds = new ArrayList<>(seen);
                        owner.updateAdapter();
                        owner.showingNewList = true;
                        owner.setListState(AgeWiseResultFragment.PresenterListener.NEW);
                    } else if ((queryResult.Candidates != null) && !queryResult.Candidates.isEmpty()) {
                        // Relation previews are fetched only for a logged in member who has
                        // granted contacts permission; in every other case the candidates are
                        // shown with a null preview.
                        if (AppUtils.isMemberLoggedIn()) {
                            final PermissionHelper permissionHelper = new PermissionHelper(owner.requireContext());
                            if (permissionHelper.hasContactsPermissions()) {
                                final UserViewModel viewModel = owner.getUserViewModel();
                                final ArrayList<GetJSONResponseHelper.ShortlistCandidate> matches = queryResult.Candidates;
                                // Preview candidates are reset before the fetch is launched in the
                                // view model scope, which ties the coroutine to the view model's
                                // lifetime.
                                viewModel.setPreviewCandidates(null);
                                CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null,
                                        new FetchRelationsAndAssociateWithCandidatesContinuation(viewModel, "Age Wise Result", matches), 3);
                            } else { // Permissions not given, so display candidates without preview
                                owner.showCandidates(queryResult.Candidates, null);
                            }
                        } else { // Not logged in, so display candidates without preview
                            owner.showCandidates(queryResult.Candidates, null);
                        }
                    } else {
                        owner.showingNewList = false;
                        owner.showEmptyState();
                    }
                    break;
                case 1: // error
                    owner.showingNewList = false;
                    // An error hides the progress and clears results. A message is shown only
                    // when the resource carries one.
                    owner.hideProgress();
                    owner.clearResults();
                    if (resource.message != null) {
                        owner.showError(resource.message);
                    }
                    break;
                case 2:
                    break;
                default:
                    throw new kotlin.NoWhenBranchMatchedException();
            } // switch

            return Unit.INSTANCE;
        } // invoke
    } // AgeWiseResultHandler class
