/*
 * Coroutine body that marks a chat message FAILED in the local database. SendMessageListener
 * launches it on an IO scope when a send fails with only an HTTP code.
 */
package app.chat;

import kotlin.jvm.functions.Function2;
import com.miraren.chat.model.json.ChatDeliveryStatus;
import com.miraren.chat.model.json.ChatMessage;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.miraren.chat.data.ChatMessagesRepository$sendMessage$1$ctChatAPI$1$apiErrorListener$1", f = "ChatMessagesRepository.kt", l = {}, m = "invokeSuspend")
public final class MarkFailedAfterErrorCode extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatMessage message;

    public MarkFailedAfterErrorCode(ChatMessage message, Continuation<? super MarkFailedAfterErrorCode> continuation) {
        super(2, (Continuation) continuation);
        this.message = message;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Returns a new instance for the given continuation with the same message, so each launch
        // runs its own copy.
        return (Continuation<Unit>) (Continuation) new MarkFailedAfterErrorCode(this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((MarkFailedAfterErrorCode) (Object) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine resumed with a failure result, so the database is not touched
        // after an error.
        ResultKt.throwOnFailure(obj);
        // The status is stored as an enum ordinal, so reordering ChatDeliveryStatus constants
        // changes what stored rows mean.
        new ChatDataSource().updateChatDeliveryStatus(ChatDeliveryStatus.FAILED.ordinal(), this.message.getMessageID());
        return Unit.INSTANCE;
    }
}
