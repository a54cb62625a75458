package app.chat;

import app.common.Resource;
import app.common.ResourceStatus;
import com.miraren.ApiResponseListener;
import com.miraren.chat.model.json.ChatMessage;
import com.miraren.chat.model.json.SendNewMessageResponse;
import mc.g0_2;
import mc.g_2;
import tc.b_2;

/**
 * Reports the outcome of sending one chat message. Success stores the server's copy, and either
 * error marks the local row FAILED.
 */
public final class SendMessageListener implements ApiResponseListener {

    public final ChatLiveData liveData;
    public final ChatMessage message;

    public SendMessageListener(ChatMessage message, ChatLiveData liveData) {
        this.liveData = liveData;
        this.message = message;
    }

    @Override
    public void apiSuccessListener(Object response) {
        // Any other response type is ignored, so nothing is posted to sendResult.
        if (response instanceof SendNewMessageResponse) {
            g_2.b(g0_2.a(b_2.k), null, new SaveSentMessageTask(((SendNewMessageResponse) response), liveData, message, null), 3);
        }
    }

    @Override
    public void apiErrorListener(int httpResponse, String msg, String extraInfo) {
        // The FAILED mark is queued even when sendResult is null and no observer hears about the
        // error.
        g_2.b(g0_2.a(b_2.k), null, new MarkFailedAfterErrorMessage(message, null), 3);
        if (liveData.sendResult != null)
            liveData.sendResult.i(new Resource<>(ResourceStatus.ERROR, null, msg, null));
    }

    @Override
    public void apiErrorListener(int httpResponse) {
        g_2.b(g0_2.a(b_2.k), null, new MarkFailedAfterErrorCode(message, null), 3);
        // With no server text available, the ERROR result carries an empty string.
        if (liveData.sendResult != null)
            liveData.sendResult.i(new Resource<>(ResourceStatus.ERROR, null, "", null));
    }

}
