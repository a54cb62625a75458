package app.inbox;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miraren.inbox.repository.BannerRepository$getBannerDetailsFromDb$2", f = "BannerRepository.kt", l = {}, m = "invokeSuspend")
public final class BannerDetailsFromDb extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int bannerId;

    public BannerDetailsFromDb(int bannerId, Continuation<? super BannerDetailsFromDb> continuation) {
        super(2, (Continuation) continuation);
        this.bannerId = bannerId;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new BannerDetailsFromDb(this.bannerId, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((BannerDetailsFromDb) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int bannerId = this.bannerId;
        ResultKt.throwOnFailure(result);
        try {
            String scrollBannerDetails = AppDatabase.getInstance().getScrollBannerDetails(bannerId);
            if (scrollBannerDetails != null && scrollBannerDetails.length() != 0) {
                Iterable iterable = new Gson().fromJson(scrollBannerDetails, GetJSONResponseHelper.GetBusinessBannersResponse.class).DetailsList;
                if (iterable != null) {
                    Collection arrayList = new ArrayList();
                    for (Object next : iterable) {
                        if (((GetJSONResponseHelper.TopBannerItem) next).ID == bannerId) {
                            arrayList.add(next);
                        }
                    }
                    return arrayList;
                }
            }
            return null;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BannerRepository getBannerDetailsFromDb error:", e, true);
            return null;
        }
    }
}
