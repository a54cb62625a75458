/*
 * Applies the UI config reply to the login view model. On status 1 with a non-zero OTP length, it
 * stores the OTP length and wait seconds and starts the timer at the wait time. A zero length is
 * logged and shown as a generic error dialog. Other statuses, a null reply or any exception change
 * nothing.
 */
package app.auth.callbacks;

import com.miraren.ActivityLogger;
import com.miraren.R;
import com.miraren.auth.ui.LoginStepperActivity;
import com.miraren.model.json.GetJSONResponseHelper;

import auth.viewmodel.LoginViewModel;
import kotlin.Unit;
import app.dialog.ApiErrorDialogs;
import kotlin.jvm.functions.Function1;

public final class UiConfigResponseHandler implements Function1 {
   public final LoginStepperActivity activity;

   public UiConfigResponseHandler(LoginStepperActivity activity) {
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object result) {
      GetJSONResponseHelper.GetUIConfigResponse response = (GetJSONResponseHelper.GetUIConfigResponse)result;
      if (response != null) {
         try {
            if (response.Status == 1) {
               LoginStepperActivity activity = this.activity;
               int length = response.OTPLength;
               // A zero length is rejected before anything is stored, so the view model keeps its
               // previous OTP settings.
               if (length == 0) {
                  ActivityLogger.logUserActivityWithContext("UIConfig Error", "OTP Length Issue:");
                  ApiErrorDialogs.showDialog(activity, "Error", activity.getResources().getString(R.string.err_msg), activity.getResources().getString(R.string.ok), activity.getResources().getString(R.string.Cancel), 24, false);
               } else {
                  LoginViewModel viewModel = activity.getViewModel();
                  int engine = response.OTPLength;
                  int code = response.OTPWaitSeconds;
                  viewModel.otpLength = engine;
                  viewModel.otpWaitSeconds = code;
                  // otpTimer starts equal to the wait time; for example, a wait of 30 sets both
                  // otpWaitSeconds and otpTimer to 30.
                  viewModel.otpTimer = code;
               }
            }
         } catch (Exception e) {
         }
      }

      return Unit.INSTANCE;
   }
}
