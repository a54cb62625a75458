package app.inbox;

import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.inbox.model.MediaStoreHelper;
import com.miraren.inbox.repository.UserRepository;
import com.miraren.model.json.CTLocalPrefs;
import com.google.gson.Gson;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miraren.inbox.repository.UserRepository$loadLocalPrefs$2", f = "UserRepository.kt", l = {}, m = "invokeSuspend")
public final class LocalPrefsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UserRepository repository;

    public LocalPrefsLoader(UserRepository repository, Continuation<? super LocalPrefsLoader> continuation) {
        super(2, (Continuation) continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LocalPrefsLoader(this.repository, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LocalPrefsLoader) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        UserRepository repository = this.repository;
        String readData = MediaStoreHelper.INSTANCE.readData(VVPollApp.instance.getApplicationContext(), repository.getLocalPrefsFileName());
        Gson gson = new Gson();
        java.util.List<String> defaultValues = java.util.Collections.emptyList();
        try {
            if (readData != null) {
                CTLocalPrefs localPrefs = gson.fromJson(readData, CTLocalPrefs.class);
                if (localPrefs != null) {
                    return localPrefs;
                }
            }
            return new CTLocalPrefs(defaultValues, null, 0);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("UserRepository loadLocalPrefs error:", e, true);
            MediaStoreHelper.INSTANCE.deleteData(VVPollApp.instance.getApplicationContext(), repository.getLocalPrefsFileName());
            return new CTLocalPrefs(defaultValues, null, 0);
        }
    }
}
