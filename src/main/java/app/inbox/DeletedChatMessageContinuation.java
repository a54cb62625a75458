package app.inbox;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.miraren.inbox.repository.CTApiRepository", f = "CTApiRepository.kt", l = {1077}, m = "getDeletedChatMessageFromServer")
public final class DeletedChatMessageContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ChatRepository repository;

    public DeletedChatMessageContinuation(ChatRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumption of the suspended call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getDeletedChatMessages(null, this);
    }
}
