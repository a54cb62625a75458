package app.inbox;

import app.data.Resource;
import app.data.Status;
import com.miraren.inbox.repository.UserRepository;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.auth.OneShotValue;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miraren.inbox.repository.UserRepository$loadPersonalFeedsForProfile$2", f = "UserRepository.kt", l = {}, m = "invokeSuspend")
public final class PersonalFeedsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long profileId;
    public final UserRepository repository;

    public PersonalFeedsLoader(long profileId, UserRepository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.profileId = profileId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new PersonalFeedsLoader(this.profileId, this.repository, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PersonalFeedsLoader) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        UserRepository repository = this.repository;
        ResultKt.throwOnFailure(result);
        try {
            repository.feedsResult.postValue(new OneShotValue(new Resource(Status.LOADING, null, null, null), "FAMILY_TAB"));
            ArrayList personalFeeds = AppDatabase.getInstance().getPersonalFeeds(this.profileId);
            repository.feedsResult.postValue(new OneShotValue(new Resource(Status.SUCCESS, personalFeeds, null, null), "FAMILY_TAB"));
        } catch (CancellationException e) {
        } catch (Exception e) {
            androidx.lifecycle.MutableLiveData feedsResult = repository.feedsResult;
            String message = "Failed to load feeds: " + e.getMessage();
            Status resourceStatus = Status.ERROR;
            feedsResult.postValue(new OneShotValue(new Resource(resourceStatus, null, message, null), "FAMILY_TAB"));
            ActivityLogger.logErrorReport("UserRepository loadPersonalFeedsForProfile error:", e, true);
        }
        return Unit.INSTANCE;
    }
}
