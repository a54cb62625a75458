package app.inbox;

import app.data.Resource;
import app.data.ResourceStatus;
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
public final class PersonalFeedsLoader extends SuspendLambda implements Function2 {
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
            repository.feedsResult.j(new OneShotValue(new Resource(ResourceStatus.LOADING, null, null, null), "FAMILY_TAB"));
            ArrayList personalFeeds = AppDatabase.getInstance().getPersonalFeeds(this.profileId);
            repository.feedsResult.j(new OneShotValue(new Resource(ResourceStatus.SUCCESS, personalFeeds, null, null), "FAMILY_TAB"));
        } catch (CancellationException e) {
        } catch (Exception e) {
            androidx.lifecycle.y_2 feedsResult = repository.feedsResult;
            String message = a0.c_2.c("Failed to load feeds: ", e.getMessage());
            ResourceStatus resourceStatus = ResourceStatus.ERROR;
            feedsResult.j(new OneShotValue(new Resource(resourceStatus, null, message, null), "FAMILY_TAB"));
            ActivityLogger.errReport("UserRepository loadPersonalFeedsForProfile error:", e, true);
        }
        return Unit.INSTANCE;
    }
}
