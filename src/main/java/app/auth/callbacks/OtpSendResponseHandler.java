/*
 * Handles the reply to a request for a new OTP on the login activity. Status 0 marks an OTP error,
 * shows the server message and clears the entered OTP. Status 1 with navigation keepsame moves to
 * OTP verification and stores the response. Other statuses or navigations do nothing, and a thrown
 * exception is logged and shown as a generic error dialog.
 */
package app.auth.callbacks;

import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.auth.ui.LoginStepperActivity;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.Locale;

import auth.viewmodel.LoginViewModel;
import kotlin.Unit;
import app.dialog.ApiErrorDialogs;
import kotlin.jvm.functions.Function1;

public final class OtpSendResponseHandler implements Function1 {
   public final LoginStepperActivity activity;

   public OtpSendResponseHandler(LoginStepperActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object result) {
      GetJSONResponseHelper.SendNewOTPToCellNumberResponse response = (GetJSONResponseHelper.SendNewOTPToCellNumberResponse)result;
      LoginStepperActivity activity = this.activity;
      LoginViewModel viewModel;
      if (response != null) {
         try {
            if (response.Status != 0) {
               if (response.Status == 1) {
                  String navigation = response.Navigation;
                  // Lower-casing with Locale.ROOT makes the match case-insensitive without locale
                  // rules, so KeepSame matches. A null navigation throws and lands in the catch
                  // block.
                  String lowerNavigation = navigation.toLowerCase(Locale.ROOT);
                  if ("keepsame".equals(lowerNavigation)) {
                     viewModel = activity.getViewModel();
                     LoginViewModel.Step step = LoginViewModel.Step.VERIFY_OTP;
                     // The step is set before the response is stored, so active stepState
                     // observers run before sentOtpResponse changes.
                     viewModel.stepState.setValue(step);
                     viewModel = activity.getViewModel();
                     viewModel.sentOtpResponse.setValue(response);
                  }
               }
            } else {
               viewModel = activity.getViewModel();
               viewModel.uiState.setValue(LoginViewModel.UiState.OtpError.INSTANCE);
               ApiErrorDialogs.showApiError(activity, response.Message, "keepsame");
               viewModel = activity.getViewModel();
               viewModel.clearOtp();
            }
         } catch (Exception e) {
            ActivityLogger.logErrorReport("LoginStepperActivity parseSendNewOTPToCellNumberResponse error:", e, true);
            ApiErrorDialogs.showDialog(activity, "Error", activity.getResources().getString(R.string.err_msg), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 11, false);
         }
      } else {
         // A null response only fetches the view model; no state or dialog changes.
         activity.getViewModel();
      }

      return Unit.INSTANCE;
   }
}
