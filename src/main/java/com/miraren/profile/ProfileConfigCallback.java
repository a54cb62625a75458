/*
 * Copies a UI config response into the shared ConfigManager config, then reports the premium chat
 * flag to the wrapped ProfileApiCallback. It also sets the chat resolver's loaded flag, which is
 * true only when premium chat is on and impersonation mode is off. Other response types are
 * ignored without notifying the callback, and both error forms pass straight through.
 */
package com.miraren.profile;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;

import app.model.ConfigManager;
import app.profiles.ChatApiUrlResolver;

public final class ProfileConfigCallback implements ApiResponseListener {

    public final ProfileApiCallback callback;

    public ProfileConfigCallback(ProfileApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void apiSuccessListener(Object response) {
        if (response instanceof GetJSONResponseHelper.GetUIConfigResponse) {
            GetJSONResponseHelper.GetUIConfigResponse res =
                    (GetJSONResponseHelper.GetUIConfigResponse) response;

            // Each value is copied field by field and overwrites what the config held.
            ConfigManager.getInstance().config.isCallSupportVisible = res.IsCallSupportVisible;
            ConfigManager.getInstance().config.isContactPermissionCancellable = res.IsContactPermissionCancellable;
            ConfigManager.getInstance().config.isAllowChangeCommunity = res.IsAllowChangeCommunity;
            ConfigManager.getInstance().config.isShowMessagePrivacyOption = res.IsShowMessagePrivacyOption;
            ConfigManager.getInstance().config.isShowPhotoUpdateNote = res.IsShowPhotoUpdateNote;
            ConfigManager.getInstance().config.waJoinMessage = res.WAJoinMessage;
            ConfigManager.getInstance().config.waJoinMessageNative = res.WAJoinMessageNative;
            ConfigManager.getInstance().config.waGroupLink = res.WAGroupLink;
            ConfigManager.getInstance().config.scrollBannerGrouping = res.ScrollBannerGrouping;

            // Remote config turns the chat feature on or off; impersonation mode disables it
            Object value = new CTPrefManager().getPref(Boolean.FALSE, "is_impersonation_mode");
            // The pref is read with FALSE as the default, so a missing key counts as not
            // impersonating.
            boolean isImpersonationModeActive = (Boolean) value;
            // Double-checked creation: the second null test inside the lock keeps two threads from
            // each creating a resolver.
            if (ChatApiUrlResolver.instance == null) {
                synchronized (ChatApiUrlResolver.class) {
                    if (ChatApiUrlResolver.instance == null) {
                        ChatApiUrlResolver.instance = new ChatApiUrlResolver();
                    }
                }
            }
            ChatApiUrlResolver resolver = ChatApiUrlResolver.instance;
            resolver.loaded = res.IsPremiumChatEnabled && !isImpersonationModeActive;

            // Passes the raw server flag, not the adjusted value. Example: enabled with
            // impersonation on stores loaded false but reports true.
            callback.apiSuccessListener(res.IsPremiumChatEnabled);
        }
    }

    @Override
    public void apiErrorListener(int error) {
        callback.apiErrorListener(error);
    }

    @Override
    public void apiErrorListener(int error, String title, String body) {
        callback.apiErrorListener(error, title, body);
    }
}
