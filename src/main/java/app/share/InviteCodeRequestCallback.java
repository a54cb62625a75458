/*
 * Bridges the confirmation dialog built by ContactInviteHelper.sendInvitation to the
 * GetInvitationCode request, with the owner helper as network listener so the reply reaches its
 * networkReqSuccessListener; dismissing or cancelling the dialog sends nothing.
 */
package app.share;

import app.dialog.AlertDialogHelper;
import app.model.ConfigManager;
import app.network.ApiRequest;

import com.android.volley.Request;
import com.miraren.sync.DeviceContact;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * AlertDialogHelper.DialogListener for the contact-invite confirmation dialog:
 * on confirm it requests an invitation code for the selected contact.
 */
public final class InviteCodeRequestCallback implements AlertDialogHelper.DialogListener {

    public final ContactInviteHelper owner;
    public final DeviceContact contact;

    public InviteCodeRequestCallback(ContactInviteHelper owner, DeviceContact contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public final void onDismiss()  {}

    @Override
    public final void onCancelClicked()  {}

    @Override
    public final void onConfirm() {
        ContactInviteHelper helper = this.owner;
        // The owner's progress dialog stays up until the owner's success or error callback
        // dismisses it.
        helper.showProgress();

        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("Function", "GetInvitationCode");
        jsonParams.put("ToProfileID", String.valueOf(helper.toProfileId));
        DeviceContact c = this.contact;
        jsonParams.put("ToName", c.name);
        // Phone numbers are sent as one JSON string serialized by Gson, not as separate fields.
        jsonParams.put("CellContactItemListJson", new Gson().toJson(c.phoneNumbers));

        ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
                ConfigManager.getInstance().config.V1ApiUrl,
                jsonParams, helper, true);
        apiRequest.maxRetries = 1;
        // The tag "Request GetInvitationCode" must match the string ContactInviteHelper compares
        // in its callbacks, or the reply is ignored.
        apiRequest.fetch("Request GetInvitationCode", Request.Priority.IMMEDIATE, 0L, false, false);
    }
}
