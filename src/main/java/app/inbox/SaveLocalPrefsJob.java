/*
 * Writes local preferences to storage inside a coroutine. invokeSuspend serializes prefs to JSON
 * with Gson and hands the text to MediaStoreHelper.saveData, using the application context and the
 * file name UserRepository supplies. invoke makes a fresh copy through create and runs it with
 * Unit.INSTANCE.
 */
package app.inbox;

import android.content.Context;

import com.miraren.VVPollApp;
import com.miraren.inbox.model.MediaStoreHelper;
import com.miraren.model.json.CTLocalPrefs;
import com.google.gson.Gson;
import com.miraren.inbox.repository.UserRepository;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.miraren.inbox.repository.UserRepository$saveLocalPrefs$2", f = "UserRepository.kt", l = {}, m = "invokeSuspend")
public final class SaveLocalPrefsJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public SaveLocalPrefsJob(CTLocalPrefs cTLocalPrefs, UserRepository userRepository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.prefs = cTLocalPrefs;
        this.repository = userRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new SaveLocalPrefsJob(this.prefs, this.repository, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((SaveLocalPrefsJob) (Object) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed Result is rethrown before anything is written.
        kotlin.ResultKt.throwOnFailure(result);
        Gson gson = new Gson();
        String jsonPrefs = gson.toJson(this.prefs);
        MediaStoreHelper mediaStoreHelper = MediaStoreHelper.INSTANCE;
        Context context = VVPollApp.instance.getApplicationContext();
        // No catch surrounds the serialization or the save, so their exceptions leave
        // invokeSuspend for the caller. prefs and repository are set at construction and passed to
        // each new instance that create makes.
        mediaStoreHelper.saveData(context, this.repository.getLocalPrefsFileName(), jsonPrefs);
        return kotlin.Unit.INSTANCE;
    }

    public final CTLocalPrefs prefs;
    public final UserRepository repository;
}
