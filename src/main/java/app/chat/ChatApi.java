/*
 * Talks to the chat back end and turns its replies into listener calls: request work is queued on
 * the IO executor, and every notice to the ApiResponseListener is posted on the main executor
 * through notifyListener (errors, code -1) or notifyPayload (results). The static helpers read
 * local chat data: groupDeliveryReports batches stored messages into per-URL delivery reports,
 * deliveryStatus picks the status each report carries, and buildSrToken makes the SRToken sent by
 * getChatSessionToken. The parse methods share one rule: status 0 sends the server's message and
 * navigation to the error callback, status 1 with navigation keepsame returns the parsed object,
 * and other cases return null.
 */
package app.chat;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.AppDatabase;
import com.miraren.AppUtils;
import com.miraren.chat.model.json.ChatDeliveryReport;
import com.miraren.chat.model.json.ChatMessage;
import com.miraren.chat.model.json.GetChatSessionTokenResponse;
import com.miraren.chat.model.json.GetNewMessageAndStatusUpdatesResponse;
import com.miraren.chat.model.json.SendNewMessageResponse;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;
import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.profiles.ChatApiUrlResolver;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class ChatApi implements NetworkListener {

    /**
     * Groups locally stored messages with the given status into delivery reports keyed by each
     * sender's chat API URL, with one report per sender inside a URL's list. For example, messages
     * m1 and m2 from profile A and m3 from B, all resolving to URL U, give {U: [A: m1, m2; B:
     * m3]}. Returns null, after logging, if anything throws.
     */
    public static HashMap groupDeliveryReports(long chatProfileID, String messagStatus) {
        try {
            ArrayList<ChatMessage> unreadMessages = AppDatabase.getInstance().getChatMessagesByStatus(chatProfileID, messagStatus);

            HashMap map = new HashMap();

            for (int i = 0, n = unreadMessages.size(); i < n; i++) {
                ChatMessage message = unreadMessages.get(i);
                long fromProfileID = message.getFromProfileID();
                String chatApiUrl = ChatApiUrlResolver.Provider.getInstance().getApiUrlForChat(fromProfileID);
                // Messages whose sender has no resolved URL, or that are read while the resolver
                // is not loaded, are left out of every report.
                if (chatApiUrl.length() == 0 || !ChatApiUrlResolver.Provider.getInstance().loaded) continue;

                ArrayList<ChatDeliveryReport> existing = (ArrayList<ChatDeliveryReport>) map.get(chatApiUrl);
                if (existing != null) {
                    boolean handled = false;
                    for (int j = 0, m = existing.size(); j < m; j++) {
                        ChatDeliveryReport report = existing.get(j);
                        // The null check guards the unboxing of a report's profile ID before it is
                        // compared.
                        if (report.getProfileID() != null && report.getProfileID() == fromProfileID) {
                            report.getMessageIDs().add(message.getMessageID());
                            handled = true;
                            break;
                        }
                    }
                    if (!handled) {
                        ChatDeliveryReport report = new ChatDeliveryReport();
                        report.setProfileID(fromProfileID);
                        // A report's type is fixed by the first message seen from that sender;
                        // later messages from the same sender only add their IDs.
                        boolean unsolicited = message.getDeliveryConfirmationSent();
                        report.setType(deliveryStatus(fromProfileID, messagStatus, unsolicited));
                        report.getMessageIDs().add(message.getMessageID());
                        existing.add(report);
                    }
                } else {
                    existing = new ArrayList<>();
                    ChatDeliveryReport report = new ChatDeliveryReport();
                    report.setProfileID(fromProfileID);
                    boolean unsolicited = message.getDeliveryConfirmationSent();
                    report.setType(deliveryStatus(fromProfileID, messagStatus, unsolicited));
                    report.getMessageIDs().add(message.getMessageID());
                    existing.add(report);
                }
                map.put(chatApiUrl, existing);
            }
            return map;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedActivity getChatDeliveryReadReportWithNodesUrl error:", e, true);
            return null;
        }
    }

    /**
     * Chooses the status a delivery report carries. With no chat ever sent to that profile (last
     * sent time 0), a delivered status becomes the unsolicited delivered status and any other
     * becomes unsolicited seen. Otherwise a seen status becomes read once an unsolicited
     * confirmation was sent, and every other status passes through unchanged. Comparisons ignore
     * case.
     */
    public static String deliveryStatus(long chatProfileID, String messageStatus, boolean isUnsolicitedDeliveryConfirmationSent) {
        ProfileRepository profileRepository = ProfileRepository.getInstance();
        long myProfileID = profileRepository.getProfileId();

        ChatDataSource chatRepository = new ChatDataSource();
        long lastSent = chatRepository.getLastSentChatToProfile(myProfileID, chatProfileID);
        if (lastSent == 0L) {
            return StringsKt.equals(messageStatus, ChatMessage.Companion.getSTATUS_DELIVERED(), true)
                    ? ChatMessage.Companion.getSTATUS_UNSOLICITED_DELIVERED()
                    : ChatMessage.Companion.getSTATUS_UNSOLICITED_SEEN();
        }

        return StringsKt.equals(messageStatus, ChatMessage.Companion.getSTATUS_SEEN(), true)
                ? (isUnsolicitedDeliveryConfirmationSent
                ? ChatMessage.Companion.getSTATUS_READ()
                : messageStatus)
                : messageStatus;
    }

    /**
     * Builds the SRToken by rewriting characters of a numeric string. After a prior chat to the
     * profile, the character at index 5 of the profile ID becomes 7, so 1234567 gives 1234577.
     * Otherwise the string comes from the community ID, its index 5 becomes 8, and indices 15 to
     * 17 carry two digits for the unsolicited user count and one for the reply count.
     */
    public static String buildSrToken(long toProfileID) {
        ProfileRepository profileRepository = ProfileRepository.getInstance();
        long myProfileID = profileRepository.getProfileId();

        ChatDataSource chatRepository = new ChatDataSource();
        long lastSent = chatRepository.getLastSentChatToProfile(myProfileID, toProfileID);

        ConfigManager configManager = ConfigManager.getInstance();
        long communityID = AppUtils.generateUniqueId(configManager.config.CommunityID);
        String base = String.valueOf(communityID);
        String basePrefix;
        String baseSuffix;

        if (lastSent > 0L) {
            String id = String.valueOf(toProfileID);
            // The ID needs at least six digits, or substring throws.
            basePrefix = id.substring(0, 5);
            baseSuffix = id.substring(6);
            return basePrefix + "7" + baseSuffix;
        } else {
            basePrefix = base.substring(0, 5);
            baseSuffix = base.substring(6);
            String srToken = basePrefix + "8" + baseSuffix;
            ArrayList replies = chatRepository.getChatConversationsWithProfileID(toProfileID);
            ArrayList unsolicited = chatRepository.getUnsolicitedUsers();
            String disp1 = "";
            // When the unsolicited list is null, the two original characters at indices 15 and 16
            // stay in place as the count; the base must be at least 18 characters long.
            disp1 = disp1 + srToken.charAt(15);
            disp1 = disp1 + srToken.charAt(16);

            if (unsolicited != null) {
                // Counts above 99 are capped at 99 and counts below 10 are zero-padded, so the
                // field stays two digits: 4 users give 04, 250 give 99.
                if (unsolicited.size() > 99) disp1 = "99";
                else if (unsolicited.size() > 9) disp1 = String.valueOf(unsolicited.size());
                else disp1 = "0" + unsolicited.size();
            }

            int repliesCount = replies.size();
            // Reply counts above 9 are capped at 9, so 12 replies give 9 and 3 replies give 3.
            char disp2 = repliesCount > 9
                    ? '9'
                    : String.valueOf(replies.size()).charAt(0);

            return srToken.substring(0, 15) + disp1 + disp2 + srToken.substring(18);
        }
    }

    /**
     * Records a user-activity event named ct_call_chat_api with the given text under the key api;
     * a failure while logging is reported instead of rethrown.
     */
    public static void logChatApiEvent(String logMessage) {
        try {
            HashMap props = new HashMap();
            props.put("api", logMessage);
            ActivityLogger.logUserActivity("ct_call_chat_api", props, true, true);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("logChatAPIEvent error:", e, true);
        }
    }

    // --- ChatApi fields and core methods ---

    public final ApiResponseListener listener;

    public ChatApi(ApiResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Error notices reach the listener on the main executor with code -1, whatever thread calls
     * this.
     */
    public final void notifyListener(final String message, final String navigation) {
        final ApiResponseListener local = listener;
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                local.apiErrorListener(-1, message, navigation);
            }
        });
    }

    public final void notifyPayload(final Object payload) {
        AppExecutors.getInstance().mainExecutor
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.apiSuccessListener(payload);
                    }
                });
    }

    /**
     * Only a failure to queue the task is caught here; the queued task itself runs later on the IO
     * executor.
     */
    public final void clearChatSessionToken(long profileId) {
        try {
            AppExecutors.getInstance().ioExecutor
                    .execute(new SessionTokenRunnable(profileId, this));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CTChatAPI clearChatSessionToken error:", e, true);
        }
    }

    /**
     * If the update task cannot even be queued, the listener gets 0 as a success payload.
     */
    public final void getNewMessageAndStatusUpdates(long chatProfileID, String messageStatus) {
        try {
            AppExecutors.getInstance().ioExecutor
                    .execute(new SyncUpdatesRunnable(this, chatProfileID, messageStatus));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("MessageFeedActivity getNewMessageAndStatusUpdates error:", e, true);
            notifyPayload(0);
        }
    }

    /**
     * responseJson holds the JSON response body. The response is returned only for status 1 with
     * navigation "keepsame". Status 1 with any other navigation returns null and sends no notice.
     */
    public final GetNewMessageAndStatusUpdatesResponse parseNewMessageResponse(long profileId, String responseJson) {
        GetNewMessageAndStatusUpdatesResponse response;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(responseJson, GetNewMessageAndStatusUpdatesResponse.class);
            int status = response.getStatus();
            // Gson yields null for an empty body, so getStatus then throws and the catch below
            // sends the generic retry notice.
            if (status != 0) {
                if (status != 1) {
                    notifyListener("", "");
                } else if ("keepsame".equalsIgnoreCase(response.getNavigation())) {
                    return response;
                }
            } else {
                // An InvalidToken message, in any letter case, also calls clearChatSessionToken
                // for the profile before the error notice goes out.
                if (StringsKt.equals(response.getMessage(), "InvalidToken", true)) {
                    clearChatSessionToken(profileId);
                }
                notifyListener(response.getMessage(), response.getNavigation());
            }
        } catch (Exception e) {
            notifyListener("Please try after some time", "keepsame");
        }
        return null;
    }

    /**
     * Follows the same status rules as parseNewMessageResponse but has no token handling: status 0
     * forwards the server's message and navigation, status 1 with keepsame returns the response,
     * any other status sends an empty notice, and a parse failure sends an empty message with
     * keepsame.
     */
    public final GetJSONResponseHelper.GenericSuccessResponse parseGenericResponse(String responseJson) {
        GetJSONResponseHelper.GenericSuccessResponse response;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(responseJson, GetJSONResponseHelper.GenericSuccessResponse.class);
            int status = response.Status;
            if (status != 0) {
                if (status != 1) {
                    notifyListener("", "");
                } else if ("keepsame".equalsIgnoreCase(response.Navigation)) {
                    return response;
                }
            } else {
                String na = response.Message;
                String message;
                String navigation;

                    message = na;

                    navigation = response.Navigation;

                notifyListener(message, navigation);
            }
        } catch (Exception e) {
            notifyListener("", "keepsame");
        }
        return null;
    }

    public final SendNewMessageResponse parseSendMessageResponse(long profileId, String responseJson) {
        SendNewMessageResponse response;
        try {
            Gson gson = new Gson();
            response = gson.fromJson(responseJson, SendNewMessageResponse.class);
            int status = response.getStatus();
            if (status != 0) {
                if (status != 1) {
                    notifyListener("", "");
                } else if ("keepsame".equalsIgnoreCase(response.getNavigation())) {
                    return response;
                }
            } else {
                if (StringsKt.equals(response.getMessage(), "InvalidToken", true)) {
                    clearChatSessionToken(profileId);
                }
                notifyListener(response.getMessage(), response.getNavigation());
            }
        } catch (Exception e) {
            // A body equal to InternetDown is forwarded as the message; any other unparsable body
            // gives an empty message.
            if ("InternetDown".equals(responseJson)) {
                notifyListener("InternetDown", "keepsame");
            } else {
                notifyListener("", "keepsame");
            }
        }
        return null;
    }

    /**
     * Requests a chat session token and returns it only for status 1 with navigation keepsame;
     * every other outcome returns null. A zero ID for either argument leaves its parameters out of
     * the request.
     */
    public final String getChatSessionToken(long forThisProfileID, long asThisCandidateProfileID) {
        try {
            logChatApiEvent("reqGetChatSessionToken");

            ChatApiUrlResolver urlResolver = ChatApiUrlResolver.Provider.getInstance();
            ProfileRepository profileRepository = ProfileRepository.getInstance();
            long profileId = profileRepository.getProfileId();
            String apiUrl = urlResolver.getApiUrlForChat(profileId);

            // The resolved chat URL only gates the request. When it is empty or the resolver is
            // not loaded, null is returned with no notice, and the request itself goes to the
            // configured V1ApiUrl.
            if (apiUrl.length() != 0 && ChatApiUrlResolver.Provider.getInstance().loaded) {
                HashMap<String, String> params = new HashMap<>();
                params.put("f", "GetChatSessionToken");
                if (forThisProfileID != 0L) {
                    params.put("ToProfileID", String.valueOf(forThisProfileID));
                    // The SRToken is only sent together with ToProfileID.
                    params.put("SRToken", buildSrToken(forThisProfileID));
                }
                if (asThisCandidateProfileID != 0L) {
                    params.put("CandidateProfileID", String.valueOf(asThisCandidateProfileID));
                }

                String url = ConfigManager.getInstance().config.V1ApiUrl;
                ApiRequest reqGetSessionKey = new ApiRequest(url, params, null);
                Request.Priority priority = Request.Priority.IMMEDIATE;
                long tomorrowStart = AppUtils.getTomorrowMidnightMillis();
                long ttl = AppUtils.minutesBetween(System.currentTimeMillis(), tomorrowStart);
                String responseJson = reqGetSessionKey.fetchSync(
                        "Request ChatSessionToken",
                        priority,
                        ttl,
                        true,
                        true
                );

                String message = "Please try after some time";
                try {
                    Gson gson = new Gson();
                    GetChatSessionTokenResponse response = gson.fromJson(responseJson, GetChatSessionTokenResponse.class);
                    int status = response.getStatus();
                    // Status 0 and a parse failure both queue a DelegatingRunnable with the
                    // request URL before the notice is sent.
                    if (status == 0) {
                        String requestUrl = reqGetSessionKey.url;
                        AppExecutors.getInstance().ioExecutor
                                .execute(new DelegatingRunnable(requestUrl, 0));
                        notifyListener(response.getMessage(), response.getNavigation());
                        return null;
                    }

                    if (status != 1) {
                        notifyListener("", "");
                        return null;
                    }

                    // The navigation is lowercased with the default locale before the keepsame
                    // test; a null navigation throws and ends in the parse-failure branch.
                    String navigation = response.getNavigation();
                    Locale locale = Locale.getDefault();
                    String lowerCase = navigation.toLowerCase(locale);
                    return "keepsame".equals(lowerCase) ? response.getToken() : null;

                } catch (Exception parseError) {
                    try {
                        String requestUrl = reqGetSessionKey.url;
                        AppExecutors.getInstance().ioExecutor
                                .execute(new DelegatingRunnable(requestUrl, 0));
                        // A body of exactly InternetDown swaps the retry text for a connection
                        // hint; either text is sent with keepsame.
                        if (responseJson.equals("InternetDown")) {
                            message = "Try again.\nCheck your Internet connection.";
                        }
                    } catch (Exception e) {
                        AppUtils.logThrowableGlobal(e);
                    }
                    notifyListener(message, "keepsame");
                }
            }
            return null;
        } catch (Exception e) {
            // Any other failure, such as a throw from buildSrToken, is logged and sent as an empty
            // notice.
            ActivityLogger.logErrorReport("CTChatAPI reqGetChatSessionToken error:", e, true);
            notifyListener("", "");
            return null;
        }
    }

    @Override
    public final void networkReqSuccessListener(String reqUrl, String graphApiId, String fn) {
        // These getClass calls throw NullPointerException for null arguments; otherwise both
        // network callbacks send only an empty error notice, even on success.
        reqUrl.getClass();
        graphApiId.getClass();
        fn.getClass();
        notifyListener("", "");
    }

    @Override
    public final void networkReqErrorListener(String reqError, int version) {
        reqError.getClass();
        notifyListener("", "");
    }
}
