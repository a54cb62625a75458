/*
 * Kotlin Function1 callback for two unrelated uses selected by kind, casting target to the
 * matching class in each branch. Kind 0 only invalidates the album activity's options menu. Other
 * kinds unwrap a login response from a OneShotValue and branch on Status. Status 0 acts on the
 * Navigation string. Status 1 either reports a failure, raises a user-not-found event or retries
 * once through the view model, or else launches the follow-up coroutine on the IO dispatcher.
 * Every path returns Unit.INSTANCE.
 */
package com.miraren.album;

import com.miraren.R;
import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.VerifyOtpFragment;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.Locale;

import app.dialog.ApiErrorDialogs;
import auth.viewmodel.LoginCoroutine;
import auth.viewmodel.LoginViewModel;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// kind 0: refreshes the options menu of ViewAlbumActivityV1.
// Any other kind: handles the login response for VerifyOtpFragment.
public final class LoginResponseHandler implements Function1<Object, Object> {
    public final Object target;
    public final int kind;

    public LoginResponseHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object raw) {
        switch (kind) {

            case 0: {
                final ViewAlbumActivityV1 activity = (ViewAlbumActivityV1) target;
                // invalidateOptionsMenu makes the framework prepare the menu again, so menu item
                // state is rebuilt from the activity's current fields.
                activity.invalidateOptionsMenu();
                return Unit.INSTANCE;
            }

            default: {
                VerifyOtpFragment fragment = (VerifyOtpFragment) target;
                GetJSONResponseHelper.LoginResponse v =
                    (GetJSONResponseHelper.LoginResponse) ((OneShotValue<?>) raw).take();

                if (v != null) {
                    if (v.Status == 0) {
                        // Navigation is lower-cased with the default locale before matching, so
                        // values such as Inbox or INBOX still select a case; unrecognised values
                        // do nothing.
                        switch (v.Navigation.toLowerCase(Locale.getDefault())) {
                            case "inbox": {
                                // The inbox and keepsame dialogs are identical except for the code
                                // passed to the dialog helper (15 versus 11).
                                ApiErrorDialogs.showDialog(
                                        fragment.getContext(),
                                        "Login",
                                        v.Message,
                                        fragment.getResources().getString(R.string.ok),
                                        fragment.getResources().getString(R.string.Cancel),
                                        15,
                                        false);
                                break;
                            }
                            case "keepsame": {
                                ApiErrorDialogs.showDialog(
                                        fragment.getContext(),
                                        "Login",
                                        v.Message,
                                        fragment.getResources().getString(R.string.ok),
                                        fragment.getResources().getString(R.string.Cancel),
                                        11,
                                        false);
                                break;
                            }
                            case "reregister": {
                                LoginViewModel viewModel = fragment.getViewModel();
                                // reregister asks the view model to run device registration again,
                                // passing true.
                                viewModel.launchRegisterDevice(true);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    } else if (v.Status == 1) {
                        // Only a failure without a community redirect is handled here; a nonzero
                        // RedirectCommunityID goes to the coroutine branch even when IsSuccess is
                        // false.
                        if (!v.IsSuccess && v.RedirectCommunityID == 0) {
                            if (v.UserNotFound) {
                                // The token is stored on the view model before the event is
                                // posted, so observers of userNotFoundEvent can already read it;
                                // the event carries both message lines as a Pair.
                                fragment.getViewModel().createNewUserToken = v.CreateNewUserToken;
                                LoginViewModel viewModel = fragment.getViewModel();
                                viewModel.userNotFoundEvent.setValue(
                                        new OneShotValue<>(
                                                new Pair<>(v.UNFMessageLine1, v.UNFMessageLine2),
                                                null));
                            } else if (fragment.getViewModel().attemptCount == 3 && fragment.getViewModel().redirectStep == 0) {
                                // On the third attempt, with no redirect tried yet, redirectStep
                                // becomes 1 and the request is resubmitted once. A further failure
                                // finds redirectStep at 1, takes the dialog branch and resets it
                                // to 0.
                                fragment.getViewModel().redirectStep = 1;
                                fragment.getViewModel().resubmit();
                            } else {
                                fragment.getViewModel().redirectStep = 0;
                                // An empty server message is replaced by the generic err_msg
                                // string.
                                String resMsg = v.Message.length() == 0
                                        ? fragment.getResources().getString(R.string.err_msg)
                                        : v.Message;
                                ApiErrorDialogs.showDialog(
                                        fragment.getContext(),
                                        "Login failed",
                                        resMsg,
                                        fragment.getResources().getString(R.string.ok),
                                        fragment.getResources().getString(R.string.Cancel),
                                        11,
                                        false);
                            }
                        } else {
                            // Successful login or a redirect to another community.
                            LoginViewModel viewModel = fragment.getViewModel();
                            kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel);
                            // The coroutine runs in the view model's scope on Dispatchers.IO with
                            // the response v, so it stops if that scope is cancelled.
                            coroutines.CoroutineLauncher.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), (kotlin.jvm.functions.Function2) new LoginCoroutine(viewModel, v), 2);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
