/*
 * Coroutine body that deletes the chats with the given profiles by calling deleteChatsWithProfiles
 * once, then finishes with Unit. create copies the captured arguments into a fresh instance bound
 * to a completion. invoke runs that copy from its start. invokeSuspend resumes by label: 0 makes
 * the call, and 1 means the call suspended and has now come back.
 */
package app.viewmodel;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine body DeleteChatsCallback launches in the view model's scope: deletes the chats
 * with the given profiles (InboxDataViewModel.deleteChatsWithProfiles), one remove flag per id.
 */
public final class DeleteChatsWithProfilesContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final InboxDataViewModel viewModel;
    public final List<Long> profileIds;
    public final List<Boolean> removeConversation;
    public final String source;
    /**
     * Resume point: 0 before the delete call, 1 after it; any other value means resume came before
     * invoke.
     */
    public int label;

    public DeleteChatsWithProfilesContinuation(InboxDataViewModel viewModel, List<Long> profileIds,
            List<Boolean> removeConversation, String source, Continuation<?> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.profileIds = profileIds;
        this.removeConversation = removeConversation;
        this.source = source;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DeleteChatsWithProfilesContinuation(this.viewModel,
                this.profileIds, this.removeConversation, this.source, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invoke works on a new copy, so a launch never advances this instance's own label.
        return ((DeleteChatsWithProfilesContinuation) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label is set before the call so that, if the call suspends, the later resume
                // enters case 1 instead of calling again.
                this.label = 1;
                if (DeleteChatsWithProfilesContinuationKt.deleteChatsWithProfiles(this.viewModel, this.profileIds,
                        this.removeConversation, this.source, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
