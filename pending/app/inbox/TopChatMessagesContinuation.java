package app.inbox;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.miraren.inbox.repository.CTApiRepository", f = "CTApiRepository.kt", l = {1102, 1105, 1114, 1124}, m = "getTopChatMessagesFromServer")
public final class TopChatMessagesContinuation extends ContinuationImpl {
    public String lastMessageId;
    public Object result;
    public int label;
    public final ChatRepository repository;

    public TopChatMessagesContinuation(ChatRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumption of the suspended call.
        this.label |= Integer.MIN_VALUE;
        return ChatRepository.getTopChatMessages(this.repository, this);
    }
}
