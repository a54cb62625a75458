package app.inbox;

import app.data.Resource;
import app.data.Status;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.auth.OneShotValue;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

@DebugMetadata(c = "com.miraren.inbox.repository.CTApiRepository$fetchUnreadChatsCountForTabSelection$2", f = "CTApiRepository.kt", l = {}, m = "invokeSuspend")
public final class UnreadChatsCountLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatRepository repository;

    public UnreadChatsCountLambda(ChatRepository repository, Continuation<? super UnreadChatsCountLambda> continuation) {
        super(2, (Continuation) continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new UnreadChatsCountLambda(this.repository, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UnreadChatsCountLambda) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int unreadChatsCount;
        Status resourceStatus = Status.SUCCESS;
        ResultKt.throwOnFailure(result);
        ChatRepository repository = this.repository;
        boolean shouldReport = true;
        try {
            ProfileInfo profile = ProfileRepository.getInstance().getProfile();
            if (profile == null || profile.ProfileID == 0) {
                unreadChatsCount = 0;
            } else {
                AppDatabase appDatabase = AppDatabase.getInstance();
                unreadChatsCount = appDatabase.getUnreadChatsCount(profile.ProfileID);
            }
            repository.getUnreadChatsCountLiveData().postValue(new OneShotValue(new Resource(resourceStatus, new Integer(unreadChatsCount), null, null), null));
        } catch (CancellationException e) {
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null && StringsKt.contains(message, "1", false)) {
                shouldReport = false;
            }
            if (shouldReport) {
                ActivityLogger.logErrorReport("CTApiRepository fetchUnreadChatsCountForTabSelection error:", e, true);
            }
            repository.getUnreadChatsCountLiveData().postValue(new OneShotValue(new Resource(resourceStatus, new Integer(0), null, null), null));
        }
        return Unit.INSTANCE;
    }
}
