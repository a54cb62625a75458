package app.inbox;

import app.data.Resource;
import app.data.ResourceStatus;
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
public final class PremiumCandidatesLoader extends SuspendLambda implements Function2 {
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
        ResourceStatus resourceStatus = ResourceStatus.ERROR;
        String candidateData = this.candidateData;
        CTMatrimonyAPIRepository repository = this.repository;
        ResultKt.throwOnFailure(result);
        try {
            if (candidateData.length() == 0) {
                repository.shortlistLiveData.j(new OneShotValue(new Resource(resourceStatus, null, "No Candidates", null), "Age Wise"));
                return Unit.INSTANCE;
            }
            ArrayList shufflePremiumCandidates = CTMatrimonyAPIRepository.shufflePremiumCandidates(repository, candidateData);
            repository.shortlistLiveData.j(new OneShotValue(new Resource(ResourceStatus.SUCCESS, shufflePremiumCandidates, null, null), "Age Wise"));
        } catch (CancellationException e) {
        } catch (Exception e) {
            String message = e.getMessage();
            boolean skipReport = true;
            if (message == null || !StringsKt.contains(message, "1", false)) {
                skipReport = false;
            }
            if (!skipReport) {
                ActivityLogger.errReport("CTMatrimonyAPIRepository loadPremiumCandidates error:", e, true);
            }
            repository.shortlistLiveData.j(new OneShotValue(new Resource(resourceStatus, null, "No Candidates", null), "Age Wise"));
        }
        return Unit.INSTANCE;
    }
}
