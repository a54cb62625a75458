package app.inbox;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.miraren.inbox.repository.CTApiRepository", f = "CTApiRepository.kt", l = {173, 176, 192, 203}, m = "getNewMessageAndStatusUpdatesFromServer")
public final class NewMessageUpdatesContinuation extends ContinuationImpl {
    public long lastSyncTime;
    public String lastStatusId;
    public String lastMessageId;
    public Object result;
    public int count;
    public int label;
    public final ChatRepository repository;

    public NewMessageUpdatesContinuation(ChatRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumption of the suspended call.
        this.label |= Integer.MIN_VALUE;
        return ChatRepository.getChatDeliveryReadReport(this.repository, null, this);
    }
}
