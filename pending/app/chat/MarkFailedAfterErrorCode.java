package app.chat;

import ac.p_2;
import com.miraren.chat.model.json.ChatDeliveryStatus;
import com.miraren.chat.model.json.ChatMessage;
import nb.m_2;
import nb.y_2;
import rb.e_2;
import tb.i_2;

/**
 * Marks the outgoing message FAILED in local storage after an error that carries only an HTTP
 * code.
 */
@tb.e_2(c = "com.miraren.chat.data.ChatMessagesRepository$sendMessage$1$ctChatAPI$1$apiErrorListener$1", f = "ChatMessagesRepository.kt", l = {}, m = "invokeSuspend")
public final class MarkFailedAfterErrorCode extends i_2 implements p_2 {
    public final ChatMessage $message;

    public MarkFailedAfterErrorCode(ChatMessage message, e_2<? super MarkFailedAfterErrorCode> continuation) {
        super(2, (e_2) continuation);
        this.$message = message;
    }

    @Override
    public final e_2<y_2> create(Object obj, e_2<?> continuation) {
        // Every run gets a fresh instance bound to the same message.
        return (e_2<y_2>) (e_2) new MarkFailedAfterErrorCode(this.$message, (e_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((MarkFailedAfterErrorCode) (Object) create(obj, (e_2) continuation)).invokeSuspend(y_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        m_2.b(obj);
        // The ordinal is what gets stored, so reordering ChatDeliveryStatus changes the meaning of
        // existing rows.
        new ChatDataSource().updateChatDeliveryStatus(ChatDeliveryStatus.FAILED.ordinal(), this.$message.getMessageID());
        return y_2.a;
    }
}
