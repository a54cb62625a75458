package app.inbox;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.miraren.inbox.repository.FirebaseRepository", f = "FirebaseRepository.kt", l = {115}, m = "updateFCMToken")
public final class FcmTokenUpdateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FcmRegistrationManager registrationManager;

    public FcmTokenUpdateContinuation(FcmRegistrationManager registrationManager, ContinuationImpl completion) {
        super(completion);
        this.registrationManager = registrationManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumption of the suspended call.
        this.label |= Integer.MIN_VALUE;
        return this.registrationManager.updateRegistrationId(null, null, this);
    }
}
