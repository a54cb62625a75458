/*
 * Runs a single chat sync on the IntentService worker thread: when a member is logged in, it
 * builds a ChatApi with a new listener and requests new messages and status updates.
 */
package com.miraren.chat.service;

import android.app.IntentService;
import android.content.Intent;

import com.miraren.chat.model.json.ChatMessage;
import com.miraren.AppUtils;

import app.chat.ChatApi;

import app.listener.ApiResponseListener;

public final class CTSyncChatIntentService extends IntentService {

    public CTSyncChatIntentService() {
        super("CTSyncChat IntentService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        try {
            // Returns without any network call when no member is logged in.
            if (!AppUtils.isMemberLoggedIn())
                return;

            ApiResponseListener apiManager = new ApiResponseListener();
            ChatApi chatApi = new ChatApi(apiManager);
            // Passes 0L and the delivered-status constant from ChatMessage; any exception is
            // logged, not rethrown.
            chatApi.getNewMessageAndStatusUpdates(0L, ChatMessage.Companion.getSTATUS_DELIVERED());

            return;
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
            return;
        }
    }
}
