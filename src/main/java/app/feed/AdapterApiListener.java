/*
 * Routes API callback results to a MessageFeedAdapter, taking the dialog texts from the adapter's
 * context resources.
 */
package app.feed;

import android.content.Context;

import app.dialog.ApiErrorDialogs;

import com.miraren.ApiResponseListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

/**
 * Dismisses the adapter's progress dialog on API results and shows an error
 * dialog when a call fails.
 */

public final class AdapterApiListener implements ApiResponseListener {
    /**
     * Source of the context and of the progress dialog for every callback.
     */
    public final MessageFeedAdapter adapter;

    public AdapterApiListener(MessageFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void apiSuccessListener(Object result) {
        // UI-config responses leave the progress dialog showing; every other success dismisses it.
        if (result instanceof GetJSONResponseHelper.GetUIConfigResponse) return;
        adapter.dismissProgressDialog();
    }

    @Override
    public void apiErrorListener(int error) {
        // The progress dialog is dismissed for every error code before any error dialog opens.
        adapter.dismissProgressDialog();
        Context context = this.adapter.context;
        // Error code 1 gets the no-internet dialog with an empty second button; any other code
        // gets a generic error dialog with Cancel.
        if (error == 1) {
            ApiErrorDialogs.showDialog(context, context.getResources().getString(R.string.no_internet),
                    context.getResources().getString(R.string.check_internet),
                    context.getResources().getString(R.string.ok), "", 11, false);
            return;
        }
        ApiErrorDialogs.showDialog(context, "Error", context.getResources().getString(R.string.err_msg),
                context.getResources().getString(R.string.ok), context.getResources().getString(R.string.Cancel),
                11, false);
    }

    @Override
    public void apiErrorListener(int errorCode, String url, String message) {
        throw new kotlin.NotImplementedError();
    }
}
