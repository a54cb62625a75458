package app.feed;

import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

/**
 * Basic-profile answer for the detail screen's WhatsApp contact: the advertiser is messaged with
 * the member's name first, or without it when the profile cannot be had.
 */
public final class FeedDetailAdapter_contact implements ApiResponseListener {
    public final FeedDetailAdapter adapter;
    public final String phoneNumber;

    public FeedDetailAdapter_contact(FeedDetailAdapter adapter, String phoneNumber) {
        this.adapter = adapter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void apiSuccessListener(Object response) {
        if (response != null) {
            GetJSONResponseHelper.GetBasicProfileResponse bpResponse = (GetJSONResponseHelper.GetBasicProfileResponse) response;
            String messageBody = CTLangManager.getInstance().remapForLanguage(bpResponse.FullName) + " :\n" +
                    CTLangManager.getInstance().translate("Regarding Your CT Advt") + "\n";
            AppUtils.shareViaWhatsApp(adapter.activity, "Invite", messageBody, "Invite ", phoneNumber);
        }
    }

    @Override
    public void apiErrorListener(int errorCode) {
        String messageBody = CTLangManager.getInstance().translate("Regarding Your CT Advt") + "\n";
        AppUtils.shareViaWhatsApp(adapter.activity, "Invite", messageBody, "Invite ", phoneNumber);
    }

    @Override
    public void apiErrorListener(int errorCode, String title, String errorResponse) {
        throw new UnsupportedOperationException();
    }
}
