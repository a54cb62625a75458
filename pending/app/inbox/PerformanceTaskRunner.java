package app.inbox;

import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.CTUtils;
import com.miraren.VVPollApp;

import java.util.Calendar;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miraren.inbox.repository.CTPerformanceRepository$runPerformanceTask$2", f = "CTPerformanceRepository.kt", l = {}, m = "invokeSuspend")
public final class PerformanceTaskRunner extends SuspendLambda implements Function2 {
    public final PerformanceRepository repository;

    public PerformanceTaskRunner(PerformanceRepository repository, Continuation<? super PerformanceTaskRunner> continuation) {
        super(2, (Continuation) continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new PerformanceTaskRunner(this.repository, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PerformanceTaskRunner) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PerformanceRepository repository = this.repository;
        ResultKt.throwOnFailure(result);
        try {
            ConfigManager instance = ConfigManager.getInstance();
            if (instance.isIndexEmpty()) {
                repository.dateInSync.j(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            long longPref = VVPollApp.getLongPref("ct_clean_feeds_record");
            long startOfDayMillis = CTUtils.getStartOfDayMillis(Calendar.getInstance());
            if (longPref != startOfDayMillis) {
                VVPollApp.setLongPref(startOfDayMillis, "ct_clean_feeds_record");
                boolean isMemberLoggedIn = CTUtils.isMemberLoggedIn();
                long profileId = 0;
                if (isMemberLoggedIn) {
                    ProfileInfo profile = ProfileRepository.getInstance().getProfile();
                    if (profile != null) {
                        profileId = profile.ProfileID;
                    }
                }
                if (PerformanceRepository.isDeviceDateInSync(repository)) {
                    AppDatabase database = AppDatabase.getInstance();
                    database.cleanUpMessageRecords(profileId);
                }
                PerformanceRepository.pruneCache(repository);
                PerformanceRepository.pruneOldCache(repository);
            }
            repository.dateInSync.j(Boolean.TRUE);
        } catch (Exception e) {
            ActivityLogger.errReport("CTPerformanceRepository runPerformanceTask error:", e, true);
            repository.dateInSync.j(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
