package com.miraren.matrimony;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

/* UiConfigCallback Callback for UI config data
 */
    public final class UiConfigCallback implements ApiResponseListener {
        /**
         * The request id is the row position: the config goes to that row as a change payload, which
         * onBindViewHolder hands to AgeWiseViewHolder.applyUiConfig.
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
            throw new kotlin.NotImplementedError();
        }

        @Override
        public final void apiSuccessListener (final Object jsonResponseObj) {
            // Only a GetUIConfigResponse is applied, and any other object is dropped. Posting to
            // the RecyclerView runs the update on the main thread.
            if(jsonResponseObj instanceof GetJSONResponseHelper.GetUIConfigResponse) {
                owner.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.notifyItemChanged(requestId, jsonResponseObj);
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
