/*
 * Handles the config request made by LanguageChooserSheet. A common config response sets the
 * "SelectLang" preference and starts LanguageCheckTask with the response's InductionUrl. Any other
 * response is treated as a failure. On error, the progress indicator is hidden and a dialog is
 * shown: a no-internet dialog for error type 1, otherwise a generic error dialog. Nothing is shown
 * when the sheet has no context.
 */
package app.lang.ui;

import android.widget.Toast;
import android.content.Context;

import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;

import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;

public final class ProfileDialogApiListener implements ApiResponseListener {
    public final LanguageChooserSheet dialog;
    public ProfileDialogApiListener(LanguageChooserSheet dialog) {
        this.dialog = dialog;
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiErrorListener(int errorType) {
        LanguageChooserSheet dialog = this.dialog;
        // Progress is hidden before the context check, so it goes away even when no dialog can be
        // shown.
        dialog.dismissProgress();
        if (errorType == 1) {
            Context context = dialog.getContext();
            if (context != null) {
                // The no-internet dialog passes an empty second button label, while the generic
                // dialog below passes Cancel.
                ApiErrorDialogs.showDialog(context, context.getResources().getString(R.string.no_internet), context.getResources().getString(R.string.check_internet), context.getResources().getString(R.string.ok), "", 11, false);
                return;
            }
            return;
        }
        Context context = dialog.getContext();
        if (context != null) {
            ApiErrorDialogs.showDialog(context, "Error", context.getResources().getString(R.string.err_msg), context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel), 11, false);
        }
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiErrorListener(int switching_field, String field, String mode) {
        throw new kotlin.NotImplementedError();
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiSuccessListener(Object response) {
        boolean isConfig = response instanceof GetJSONResponseHelper.GetCommonConfigResponse;
        LanguageChooserSheet dialog = this.dialog;
        if (isConfig) {
            // The preference is set before the language check runs, so it stays true even if later
            // steps fail.
            VVPollApp.setBooleanPref("SelectLang", true);
            String url = ((GetJSONResponseHelper.GetCommonConfigResponse) response).InductionUrl;
            // Progress is not hidden on this path. The sheet is handled next by LanguageCheckTask
            // and then LanguageSetupTask.
            AppExecutors.getInstance().ioExecutor.execute(new LanguageCheckTask(dialog, url));
            return;
        }
        // A success that carries any other payload is treated as an error: progress is hidden and
        // a long toast with err_msg is shown.
        dialog.dismissProgress();
        Context context = dialog.getContext();
        if (context != null) {
            AppUtils.showToast(context, context.getResources().getString(R.string.err_msg), Toast.LENGTH_LONG);
        }
    }
}
