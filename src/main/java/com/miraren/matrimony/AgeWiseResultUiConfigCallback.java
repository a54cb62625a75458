/*
 * Routes a UI-config API result to the adapter row whose index was fixed at construction. Only a
 * GetUIConfigResponse is passed on to applyUiConfig, and errors reported by code alone are
 * ignored.
 */
package com.miraren.matrimony;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

/** Applies a loaded UI config to the adapter entry at the given index, on the view's thread. */
public final class AgeWiseResultUiConfigCallback implements ApiResponseListener {

    public final AgeWiseResultAdapter adapter;
    public final int index;

    public AgeWiseResultUiConfigCallback(AgeWiseResultAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void apiSuccessListener(Object responseObject) {
        if (responseObject instanceof GetJSONResponseHelper.GetUIConfigResponse) {
            // The update runs later through the RecyclerView's message queue, not inside this
            // callback. The instanceof check above keeps the cast inside the Runnable from
            // failing.
            adapter.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.applyUiConfig(index, (GetJSONResponseHelper.GetUIConfigResponse) responseObject);
                }
            });
        }
    }

    @Override
    public final void apiErrorListener(int errorCode) { /* purposely empty */ }

    @Override
    public final void apiErrorListener(int apiErrorCode, String apiStatus, String msg) {
        throw new kotlin.NotImplementedError();
    }
}
