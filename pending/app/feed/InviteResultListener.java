/*
 * Handles the result of a profile lookup by building a translated invite text and sharing it
 * through WhatsApp for the stored profile id. On success the text starts with the profile's full
 * name, remapped for the current language. On the single-code error path the same text is shared
 * without a name.
 */
package app.feed;

import com.miraren.ApiResponseListener;
import com.miraren.CTUtils;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

public final class InviteResultListener implements ApiResponseListener {
        public final InviteOwner owner;
        public final String userId;
        public InviteResultListener(InviteOwner owner, String profileId) {
            this.owner = owner;
            userId = profileId;
        }

        @Override
        public void apiErrorListener(int responseCode) {
            CTLangManager langManager = CTLangManager.getInstance();
            String data =langManager.translate("Regarding Your CT Advt")+"\n";
            CTUtils.shareViaWhatsApp(owner.context, "Invite", data, "Invite ", userId);
        }

        @Override
        public void apiErrorListener(int responseCode, String userId, String msg) {
            androidx.credentials.provider.b_2.b();
            throw null;
        }

        @Override
        public void apiSuccessListener(Object data) {
            // A null payload shares nothing.
            if (data != null) {
                CTLangManager langManager=null;
                String message;
                // The payload must be a basic-profile response; any other type makes this cast
                // throw ClassCastException.
                GetJSONResponseHelper.GetBasicProfileResponse basicProfileResponse = (GetJSONResponseHelper.GetBasicProfileResponse) data;
                langManager = CTLangManager.getInstance();
                message=CTLangManager.remapForLanguage(basicProfileResponse.FullName)+" :\n"
                        +langManager.translate("Regarding Your CT Advt")+"\n";
                CTUtils.shareViaWhatsApp(owner.context, "Invite", message, "Invite ", userId);
            }
        }
    }
