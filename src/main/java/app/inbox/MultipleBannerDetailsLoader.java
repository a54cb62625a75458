package app.inbox;

import com.miraren.ActivityLogger;
import com.miraren.AppDatabase;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miraren.inbox.repository.BannerRepository$getBannerDetailsFromDb$4", f = "BannerRepository.kt", l = {}, m = "invokeSuspend")
public final class MultipleBannerDetailsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List<Integer> bannerIds;

    public MultipleBannerDetailsLoader(List<Integer> bannerIds, Continuation<? super MultipleBannerDetailsLoader> continuation) {
        super(2, (Continuation) continuation);
        this.bannerIds = bannerIds;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new MultipleBannerDetailsLoader(this.bannerIds, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MultipleBannerDetailsLoader) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ArrayList arrayList;
        try {
            arrayList = new ArrayList();
            AppDatabase instance = AppDatabase.getInstance();
            for (Number number : this.bannerIds) {
                int bannerId = number.intValue();
                String scrollBannerDetails = instance.getScrollBannerDetails(bannerId);
                if (!(scrollBannerDetails == null || scrollBannerDetails.length() == 0)) {
                    Iterable iterable = new Gson().fromJson(scrollBannerDetails, GetJSONResponseHelper.GetBusinessBannersResponse.class).DetailsList;
                    if (iterable != null) {
                        Collection matchingItems = new ArrayList();
                        for (Object next : iterable) {
                            if (((GetJSONResponseHelper.TopBannerItem) next).ID == bannerId) {
                                matchingItems.add(next);
                            }
                        }
                        arrayList.addAll(matchingItems);
                    }
                }
            }
            if (arrayList.isEmpty()) {
                return null;
            }
            return arrayList;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("BannerRepository getBannerDetailsFromDb (multiple) error:", e, true);
            return null;
        }
    }
}
