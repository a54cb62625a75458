package app.inbox;

import app.data.Resource;
import app.data.Status;
import com.miraren.ActivityLogger;
import com.miraren.auth.OneShotValue;
import com.miraren.inbox.repository.CTMatrimonyAPIRepository;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

@DebugMetadata(c = "com.miraren.inbox.repository.CTMatrimonyAPIRepository$loadPremiumCandidates$2", f = "CTMatrimonyAPIRepository.kt", l = {}, m = "invokeSuspend")
public final class PremiumCandidatesLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String candidateData;
    public final CTMatrimonyAPIRepository repository;

    public PremiumCandidatesLoader(String candidateData, CTMatrimonyAPIRepository repository, Continuation continuation) {
        super(2, continuation);
        this.candidateData = candidateData;
        this.repository = repository;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new PremiumCandidatesLoader(this.candidateData, this.repository, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PremiumCandidatesLoader) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Status resourceStatus = Status.ERROR;
        String candidateData = this.candidateData;
        CTMatrimonyAPIRepository repository = this.repository;
        ResultKt.throwOnFailure(result);
        try {
            if (candidateData.length() == 0) {
                repository.getShortlistLiveData().postValue(new OneShotValue(new Resource(resourceStatus, null, "No Candidates", null), "Age Wise"));
                return Unit.INSTANCE;
            }
            ArrayList shufflePremiumCandidates = repository.shufflePremiumCandidates(candidateData);
            repository.getShortlistLiveData().postValue(new OneShotValue(new Resource(Status.SUCCESS, shufflePremiumCandidates, null, null), "Age Wise"));
        } catch (CancellationException e) {
        } catch (Exception e) {
            String message = e.getMessage();
            boolean skipReport = true;
            if (message == null || !StringsKt.contains(message, "1", false)) {
                skipReport = false;
            }
            if (!skipReport) {
                ActivityLogger.logErrorReport("CTMatrimonyAPIRepository loadPremiumCandidates error:", e, true);
            }
            repository.getShortlistLiveData().postValue(new OneShotValue(new Resource(resourceStatus, null, "No Candidates", null), "Age Wise"));
        }
        return Unit.INSTANCE;
    }
}
