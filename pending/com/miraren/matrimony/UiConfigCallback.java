package com.miraren.matrimony;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

/* UiConfigCallback Callback for UI config data
 */
    public final class UiConfigCallback implements ApiResponseListener {
        /**
         * The request id travels with the callback so applyUiConfig knows which request produced
         * the response.
         */
        public final AgeWiseListAdapter owner;
        public final int requestId;

        // Constructor
        public UiConfigCallback (final AgeWiseListAdapter owner, int requestId) {
            this.owner = owner;
            this.requestId = requestId;
        }

        // override methods for interface ApiResponseListener
        @Override
        public final void apiErrorListener (final int apiErrorCode, final String msg, final String navi) {
            androidx.credentials.provider.b_2.b();
            throw null;
        }

        @Override
        public final void apiSuccessListener (final Object jsonResponseObj) {
            // Only a GetUIConfigResponse is applied, and any other object is dropped. Posting to
            // the RecyclerView runs the update on the main thread.
            if(jsonResponseObj instanceof GetJSONResponseHelper.GetUIConfigResponse) {
                owner.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.applyUiConfig(requestId, (GetJSONResponseHelper.GetUIConfigResponse) jsonResponseObj);
                    }
                });
            }
        }

        /**
         * This overload ignores the error entirely.
         */
        @Override
        public final void apiErrorListener (final int requestId) {
        }
    } // UiConfigCallback class
