/*
 * Handles a community-info result for CommUserActivity. It first dismisses the host's progress
 * dialog. When Status is 1, it fills either the redirect community's name and logo or the current
 * community's, choosing by whether the response ID equals redirectCommId. Names follow the current
 * language, and each logo loads through a fresh ImageLoader into the chosen view via
 * CommUserLogoCallback. A null response or any other Status finishes the activity with the
 * redirect community.
 */
package com.miraren.auth;

import com.miraren.AppUtils;
import com.miraren.CommunityInfoFetcher;
import com.miraren.model.json.GetJSONResponseHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import com.miraren.translation.CTLangManager;
import app.network.ImageLoader;

public final class CommUserInfoCallback implements CommunityInfoFetcher.CommunityInfoCallback {

    public final CommUserActivity activity;

    public CommUserInfoCallback(final CommUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult (final GetJSONResponseHelper.GetCommunityInfoResponse response) {
        CommUserActivity host = activity;
        // The dialog is touched only while the host context is valid and the dialog is showing.
        // Setting the field to null stops a later result from dismissing it a second time.
        if (!AppUtils.isContextInvalid(host.activity) && host.progressDialog != null && host.progressDialog.isShowing()) {
            host.progressDialog.dismiss();
            host.progressDialog = null;
        }
        String name;
        if (response != null && response.Status == 1) {
            GetJSONResponseHelper.GetCommunityInfoResponse getCommunityInfoResponse = response;
            if (getCommunityInfoResponse.ID == host.redirectCommId) {
                // For "ENG" the English Name is shown. Any other language shows NativeName and
                // reapplies the app font to the text view.
                if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                    host.redirectCommName.setText(getCommunityInfoResponse.Name);
                } else {
                    host.redirectCommName.setText(getCommunityInfoResponse.NativeName);
                    AppUtils.applyAppFont(host.redirectCommName);
                }
                RoundedImageView logoView = host.redirectCommImage;
                String logoUrl = getCommunityInfoResponse.LogoImage;
                ImageLoader imageLoader = new ImageLoader(host.activity);
                imageLoader.load(logoUrl, new CommUserLogoCallback(host, imageLoader, logoView));
                return;
            }
            if (CTLangManager.getInstance().getLanguage().equals("ENG")) {
                name = getCommunityInfoResponse.Name;
                host.currentCommName.setText(name);
            } else {
                name = getCommunityInfoResponse.NativeName;
                host.currentCommName.setText(name);
                AppUtils.applyAppFont(host.currentCommName);
            }
            RoundedImageView currentLogoView = host.currentCommImage;
            String currentLogoUrl = getCommunityInfoResponse.LogoImage;
            ImageLoader imageLoader = new ImageLoader(host.activity);
            imageLoader.load(currentLogoUrl, new CommUserLogoCallback(host, imageLoader, currentLogoView));

            return;
        }
        // Example: a response with Status 0, or a null response, lands here and calls
        // finishWithCommunity(redirectCommId).
        host.finishWithCommunity(host.redirectCommId);
    }
}
