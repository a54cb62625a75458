/*
 * Sends one chat message to the server synchronously, on whatever thread runs it. It gets a chat
 * session token from the ChatApi and stops if there is none, and it skips empty text. Otherwise it
 * queues the daily send event, posts SendNewMessage to the profile's chat URL and hands the parsed
 * reply to notifyPayload. Failures are reported and passed to notifyListener with empty strings.
 */
package app.chat;

import app.feed.AppExecutors;
import app.network.ApiRequest;
import app.profiles.ChatApiUrlResolver;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.chat.model.json.SendNewMessageResponse;

import java.util.HashMap;

public final class SendMessageRunnable implements Runnable {
    public final ChatApi listener;
    public final long profileId;
    public final String messageText;

    public SendMessageRunnable(ChatApi chatApi, long profileId, String messageText) {
        super();
        this.listener = chatApi;
        this.profileId = profileId;
        this.messageText = messageText;
    }

    @Override
    public final void run() {
        String messageText;
        long profileId = this.profileId;
        String sessionToken = this.listener.getChatSessionToken(profileId, 0L);
        // A null token ends the run with no request and no callback.
        if (sessionToken != null) {
            SendNewMessageResponse response = null;
            try {
                messageText = this.messageText;
                // An empty message ends the run before the event is queued or a request made. A
                // null messageText throws here and reaches the catch below.
                if (messageText.length() <= 0) {
                    return;
                } else {
                    AppExecutors.getInstance().ioExecutor.execute(new LogSendChatEventRunnable(this.profileId));

                    String uRL = ChatApiUrlResolver.Provider.getInstance().getApiUrlForChat(profileId);
                    // If no chat URL is known yet or the resolver has not loaded, response stays
                    // null and nothing reaches the ChatApi.
                    if (uRL.length() > 0 && ChatApiUrlResolver.Provider.getInstance().loaded) {
                        HashMap params = new HashMap();
                        params.put("f", "SendNewMessage");
                        params.put("ChatSessionToken", sessionToken);
                        params.put("MessageText", messageText);
                        params.put("ToProfileID", String.valueOf(profileId));
                        String buildSrToken = ChatApi.buildSrToken(profileId);
                        params.put("SRToken", buildSrToken);
                        ApiRequest request = new ApiRequest(Request.Method.POST, uRL, params, null, true);
                        request.maxRetries = 0;
                        String responseJson = request.fetchSync("req_chat_send_new_message", Request.Priority.IMMEDIATE, 0L, false, true);
                        // The reply is parsed for this recipient. A null parse result, like a
                        // skipped request, gives no notifyPayload.
                        response = this.listener.parseSendMessageResponse(profileId, responseJson);
                    }
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("CTChatAPI reqSendNewMessageToServer error:", e, true);
                // After this call, response is still null, so an exception never leads to
                // notifyPayload as well.
                this.listener.notifyListener("", "");
            }
            if (response != null) {
                this.listener.notifyPayload(response);
            }
        }

    }
}
