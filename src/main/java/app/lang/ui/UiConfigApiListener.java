/*
 * Receives a UI config response for one row of a HorizontalCandidateAdapter. It posts a task to
 * the adapter's RecyclerView that calls notifyItemChanged with the position and the response as
 * payload, so the row is rebound from that response on the view's thread. Other payloads, and
 * errors that carry only a type, are ignored. The three-argument error form throws
 * NotImplementedError.
 */
package app.lang.ui;

import android.view.View;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

public final class UiConfigApiListener implements ApiResponseListener {
    public final int position;
    public final HorizontalCandidateAdapter<?> owner;

    public UiConfigApiListener(HorizontalCandidateAdapter<?> owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiErrorListener(int switching_field, String field, String mode) {
        throw new kotlin.NotImplementedError();
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiSuccessListener(Object response) {
        if (response instanceof GetJSONResponseHelper.GetUIConfigResponse) {
            final HorizontalCandidateAdapter<?> adapter = this.owner;
            // recyclerView is used without a null check. If it is null, rv.post throws
            // NullPointerException.
            View rv = adapter.recyclerView;
            final GetJSONResponseHelper.GetUIConfigResponse uiConfigResponse = (GetJSONResponseHelper.GetUIConfigResponse) response;
            final int position = this.position;
            // The response and position are captured as finals, so the posted task uses the values
            // from this call even if more responses arrive.
            rv.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    adapter.notifyItemChanged(position, uiConfigResponse);
                }
            });
        }
    }

    @Override // com.miraren.ApiResponseListener
    public final void apiErrorListener(int errorType) {
    }
}
