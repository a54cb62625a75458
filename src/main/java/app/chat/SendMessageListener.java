/*
 * Receives the outcome of a chat send request. On success it launches SaveSentMessageTask. Each
 * error path launches a task that marks the message FAILED and sets an ERROR Resource on
 * sendResult.
 */
package app.chat;

import app.data.Resource;
import app.data.Status;
import com.miraren.ApiResponseListener;
import com.miraren.chat.model.json.ChatMessage;
import com.miraren.chat.model.json.SendNewMessageResponse;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class SendMessageListener implements ApiResponseListener {

    public final ChatLiveData liveData;
    public final ChatMessage message;

    public SendMessageListener(ChatMessage message, ChatLiveData liveData) {
        this.liveData = liveData;
        this.message = message;
    }

    @Override
    public void apiSuccessListener(Object response) {
        // Responses of any other type are ignored and leave sendResult unchanged.
        if (response instanceof SendNewMessageResponse) {
            CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new SaveSentMessageTask(((SendNewMessageResponse) response), liveData, message, null), 3);
        }
    }

    @Override
    public void apiErrorListener(int httpResponse, String msg, String extraInfo) {
        // The FAILED write runs in the background and is not awaited, so observers can see ERROR
        // before the row changes.
        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new MarkFailedAfterErrorMessage(message, null), 3);
        // setValue throws when called off the main thread, so these error callbacks must arrive on
        // it.
        if (liveData.sendResult != null)
            liveData.sendResult.setValue(new Resource<>(Status.ERROR, null, msg, null));
    }

    @Override
    public void apiErrorListener(int httpResponse) {
        CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new MarkFailedAfterErrorCode(message, null), 3);
        if (liveData.sendResult != null)
            liveData.sendResult.setValue(new Resource<>(Status.ERROR, null, "", null));
    }

}
