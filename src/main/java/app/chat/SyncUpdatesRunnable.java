/*
 * Runs one chat sync round synchronously on the calling thread. With a session token from the
 * ChatApi, it fetches new messages and status updates and saves and reports them. It confirms the
 * batch to the server when the batch ID is nonzero. It then sends delivery or read times for
 * messageStatus, grouped by server URL, and marks the accepted messages in AppDatabase. Outcomes
 * pass back through the ChatApi's notifyPayload and notifyListener. With no token, the run ends at
 * once.
 */
package app.chat;

import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.profiles.ChatApiUrlResolver;
import kotlin.text.StringsKt;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.chat.model.json.ChatDeliveryReport;
import com.miraren.chat.model.json.ChatMessage;
import com.miraren.chat.model.json.GetNewMessageAndStatusUpdatesResponse;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class SyncUpdatesRunnable implements Runnable {
    public final ChatApi listener;
    /**
     * Used only by groupDeliveryReports. The fetch and the receipt use the signed-in profile's
     * chat URL instead.
     */
    public final long profileId;
    /**
     * A status name that is compared, ignoring case, with the ChatMessage status constants when
     * confirmed messages are marked.
     */
    public final String messageStatus;

    public SyncUpdatesRunnable(ChatApi listener, long profileId, String messageStatus) {
        super();
        this.listener = listener;
        this.profileId = profileId;
        this.messageStatus = messageStatus;
    }

    @Override
    public final void run() {
        long lProfileId;
        lProfileId = profileId;
        String messageStatus = this.messageStatus;
        ChatApi listener = this.listener;
        // Called with 0 for both arguments, where SendMessageRunnable passes the recipient's id
        // first.
        String sessionToken = listener.getChatSessionToken(0L, 0L);
        GetNewMessageAndStatusUpdatesResponse newMessageAndStatusUpdatesResponse;
        newMessageAndStatusUpdatesResponse = null;

        if (sessionToken != null) {
            try {
                ChatApi.logChatApiEvent("reqGetNewMessageAndStatusUpdates");
                String uRL = ChatApiUrlResolver.Provider.getInstance().getApiUrlForChat(ProfileRepository.getInstance().getProfileId());
                // Without a chat URL, or before the resolver has loaded, the response stays null
                // and the run ends in notifyPayload(0) below.
                if (uRL.length() > 0 && ChatApiUrlResolver.Provider.getInstance().loaded) {
                    HashMap urlParams = new HashMap();
                    urlParams.put("f", "GetNewMessageAndStatusUpdates");
                    urlParams.put("ChatSessionToken", sessionToken);
                    ApiRequest request = new ApiRequest(uRL, urlParams, null);
                    String response = request.fetchSync("Request GetNewMessageAndStatusUpdates", Request.Priority.HIGH, 0L, false, false);
                    newMessageAndStatusUpdatesResponse = listener.parseNewMessageResponse(0L, response);
                }
            } catch (Exception e) {
                // A failed fetch or parse is reported and notifyListener gets empty strings.
                // Because the response is then still null, notifyPayload(0) follows as well.
                ActivityLogger.logErrorReport("CTChatAPI reqGetNewMessageAndStatusUpdates error:", e, true);
                listener.notifyListener("", "");
            }
            if (newMessageAndStatusUpdatesResponse != null) {
                boolean saved = false;
                long ownProfileId = ProfileRepository.getInstance().getProfileId();
                // Updates are saved only when there is at least one and a profile is signed in,
                // with an own id other than 0. saved records that the list has already been
                // reported, so the final step does not report it again.
                if (newMessageAndStatusUpdatesResponse.getUpdates().size() > 0 && ownProfileId != 0L) {
                    new ChatUtils().saveChatRecords(newMessageAndStatusUpdatesResponse.getUpdates(), false, ownProfileId);
                    saved = true;
                    listener.notifyPayload(newMessageAndStatusUpdatesResponse.getUpdates());
                }
                // A batch ID of 0 skips the receipt step. Any other ID is sent back in a
                // ConfirmUpdatesReceipt POST.
                if (newMessageAndStatusUpdatesResponse.getUpdateBatchID() != 0L) {
                    String confirmUrl = ChatApiUrlResolver.Provider.getInstance().getApiUrlForChat(ProfileRepository.getInstance().getProfileId());
                    boolean canConfirm = true;
                    // The URL and resolver are checked again for this second request. If either
                    // check fails, the receipt is skipped and the delivery step still runs.
                    if (confirmUrl.length() <= 0 || !ChatApiUrlResolver.Provider.getInstance().loaded) {
                        canConfirm = false;
                    }
                    if (canConfirm) {
                        HashMap confirmParams = new HashMap();
                        confirmParams.put("f", "ConfirmUpdatesReceipt");
                        confirmParams.put("ChatSessionToken", sessionToken);
                        confirmParams.put("UpdateBatchID", String.valueOf(newMessageAndStatusUpdatesResponse.getUpdateBatchID()));
                        ApiRequest confirmRequest = new ApiRequest(Request.Method.POST, confirmUrl, confirmParams, null, true);
                        confirmRequest.maxRetries = 0;
                        // This fetch is outside the inner try, so an exception here ends the run
                        // before the delivery step and the final notifyPayload.
                        String response = confirmRequest.fetchSync("Request ConfirmUpdatesReceipt", Request.Priority.IMMEDIATE, 0L, false, false);
                        String keepsame = "keepsame";
                        try {
                            Object fromJson = new Gson().fromJson(response, GetJSONResponseHelper.GenericSuccessResponse.class);
                            GetJSONResponseHelper.GenericSuccessResponse resp = (GetJSONResponseHelper.GenericSuccessResponse) fromJson;
                            // Status 0 hands the server's message and navigation to
                            // notifyListener. Status 1 makes no listener call, and any other value
                            // sends empty strings.
                            int i = resp.Status;
                            if (i == 0) {
                                String message = resp.Message;
                                String navigation = resp.Navigation;
                                listener.notifyListener(message, navigation);
                            } else if (i == 1) {
                                keepsame.equalsIgnoreCase(resp.Navigation);
                            } else {
                                listener.notifyListener("", "");
                            }
                        } catch (Exception exception) {
                            // An answer Gson cannot parse, or a null result that makes the Status
                            // read throw, reaches notifyListener with the text keepsame as
                            // navigation.
                            listener.notifyListener("", keepsame);
                        }
                    }
                }
                // Delivery reporting has its own catch, so an error here is reported and the final
                // notifyPayload still runs.
                try {
                    // Each key of the returned map serves as the URL that its list of reports is
                    // posted to. A null map skips the whole step.
                    HashMap mapGroupChat = ChatApi.groupDeliveryReports(lProfileId, messageStatus);
                    if (mapGroupChat != null) {
                        for (String uRLKey : (Set<String>) mapGroupChat.keySet()) {
                            ArrayList deliveryReports = (ArrayList) mapGroupChat.get(uRLKey);
                            // A key whose list is null is skipped, and the other URLs are still
                            // posted.
                            if (deliveryReports == null) {
                                continue;
                            }
                            HashMap deliveryParams = new HashMap();
                            deliveryParams.put("f", "SendDeliveryAndReadTimes");
                            deliveryParams.put("ChatSessionToken", sessionToken);
                            deliveryParams.put("DRUpdatesJson", new Gson().toJson(deliveryReports));
                            ApiRequest deliveryRequest = new ApiRequest(Request.Method.POST, uRLKey, deliveryParams, null, true);
                            deliveryRequest.maxRetries = 0;
                            String response = deliveryRequest.fetchSync("Request SendDeliveryAndReadTimes", Request.Priority.HIGH, 0L, false, false);
                            // Messages are marked only when parseGenericResponse returns non-null
                            // for that URL's answer.
                            if (listener.parseGenericResponse(response) != null) {
                                for (Object deliveryReport : deliveryReports) {
                                    ChatDeliveryReport deliveryReportItem = (ChatDeliveryReport) deliveryReport;
                                    // messageStatus is compared to the status constants ignoring
                                    // case. DELIVERED or SEEN sets the first flag, and READ or
                                    // SEEN sets the second. For example, SEEN sets both.
                                    AppDatabase.getInstance().updateChatConfirmations(
                                            deliveryReportItem.getMessageIDs(),
                                            StringsKt.equals(messageStatus, ChatMessage.Companion.getSTATUS_DELIVERED(), true) || StringsKt.equals(messageStatus, ChatMessage.Companion.getSTATUS_SEEN(), true),
                                            StringsKt.equals(messageStatus, ChatMessage.Companion.getSTATUS_READ(), true) || StringsKt.equals(messageStatus, ChatMessage.Companion.getSTATUS_SEEN(), true));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("CTChatAPI processNonSendDeliveredChats error:", e, true);
                }
                // When nothing was saved, for example with an empty update list or no signed-in
                // profile, the list is reported here. Because of this, the 882 and 950 calls never
                // both run.
                if (!saved) {
                    listener.notifyPayload(newMessageAndStatusUpdatesResponse.getUpdates());
                }
            } else {
                // A missing response is reported as notifyPayload(0), an Integer rather than a
                // list.
                listener.notifyPayload(0);
            }
        }
    }
}
