/*
 * Runs one of three handlers, chosen by kind, which is fixed for each instance. Kind 0 takes the
 * accounts found for the login activity. A non-empty list is turned into Gson JSON and shown in an
 * ExistingAccountsBottomSheet. An empty list either continues login at once or posts
 * noAccountsEvent, depending on the view model's autoContinue flag. Kind 1 ignores arg and returns
 * the result of a wrapped Function0, and other kinds show or hide a MessageFeedActivity's progress
 * overlay.
 */
package app.auth.callbacks;

import android.os.Bundle;

import com.miraren.auth.ExistingAccountsBottomSheet;
import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.LoginStepperActivity;
import com.miraren.inbox.MessageFeedActivity;
import com.google.gson.Gson;

import app.session.ExistingAccount;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Result handlers selected by kind.
 */
public final class LoginStepperResultHandler implements Function1 {

    /**
     * kind 0 expects a LoginStepperActivity and a List of ExistingAccount. kind 1 expects a Function0
     * and returns its invoke result. Any other kind expects a MessageFeedActivity and a Boolean.
     */
    private final int kind;
    private final Object target;

    public LoginStepperResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object arg) {
        switch (kind) {
            case 0: { // onExistingAccountsFound
                LoginStepperActivity activity = (LoginStepperActivity) target;
                List<ExistingAccount> appExistingAccounts = (List<ExistingAccount>) arg;

                // A null list throws here, so callers must pass an empty list when no accounts
                // exist.
                if (!appExistingAccounts.isEmpty()) {
                    ExistingAccountsBottomSheet bottomSheet = new ExistingAccountsBottomSheet();
                    String existingAccountsJson = new Gson().toJson(appExistingAccounts);
                    Bundle arguments = new Bundle();
                    // The sheet receives all accounts as one JSON string under the
                    // existingAccounts key.
                    arguments.putString("existingAccounts", existingAccountsJson);
                    bottomSheet.setArguments(arguments);
                    bottomSheet.show(activity.getSupportFragmentManager(), bottomSheet.getTag());
                } else {
                    if (activity.getViewModel().autoContinue) {
                        activity.continueLogin();
                    } else {
                        activity.getViewModel().noAccountsEvent.setValue(new OneShotValue<>(Unit.INSTANCE, null));
                    }
                }
                return Unit.INSTANCE;
            }

            case 1: {
                Function0 callback = (Function0) target;
                return callback.invoke();
            }

            default: { // loading state
                MessageFeedActivity feedActivity = (MessageFeedActivity) target;
                Boolean isLoading = (Boolean) arg;
                // A null Boolean throws when unboxed, so callers must always send true or false.
                if (isLoading) {
                    feedActivity.showProgressOverlay();
                } else {
                    feedActivity.hideProgressOverlay();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
