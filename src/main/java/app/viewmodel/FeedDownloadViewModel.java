/*
 * Holds the LiveData a feed-download screen observes and starts two background jobs on the IO
 * dispatcher in viewModelScope, so they are cancelled when the model is cleared.
 * resetDownloadFeeds turns off the pull-to-refresh and auto-refresh preferences when they are set.
 * resetShuffleTopBanners clears the CTDontShuffleTopBanners flag and reports the outcome through
 * shuffleDone. shuffleDone is the only field this class posts to itself.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.data.Resource;
import app.inbox.FeedDownloadRepository;

import com.miraren.VVPollApp;
import com.miraren.auth.OneShotValue;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeedDownloadViewModel extends ViewModel {
    public final FeedDownloadRepository repository;
    public final MutableLiveData<Boolean> isRefreshing;
    public final MutableLiveData<Integer> feedCount;
    public final MutableLiveData<GetJSONResponseHelper.UserFeedDeleteResponse> deleteResponse;
    /**
     * Raw-typed alias of the same LiveData object as deleteResponse; see the constructor.
     */
    public final MutableLiveData deleteResult;
    public final MutableLiveData<HashMap<String, Integer>> feedCounts;
    public final MutableLiveData<ArrayList<Feed>> feeds;
    public final MutableLiveData<Boolean> hasFeeds;
    public final MutableLiveData<Resource<Boolean>> downloadStatus;
    public final MutableLiveData<Resource<Boolean>> updateStatus;
    public final MutableLiveData<Boolean> shuffleDone;
    public final MutableLiveData<OneShotValue<Boolean>> authResult;
    /** Whether other communities' feeds exist, asked after the message types load / after a feed update. */
    public final MutableLiveData<Resource<Boolean>> parseMessageTypesAvailability = new MutableLiveData<>();
    public final MutableLiveData<Resource<Boolean>> updateFeedDataAvailability = new MutableLiveData<>();
    /** While a feed is deleted on the server, and the error code of a failed delete (-1 unknown). */
    public final MutableLiveData<Boolean> deleteInProgress = new MutableLiveData<>();
    public final MutableLiveData<Integer> deleteError = new MutableLiveData<>();

    public FeedDownloadViewModel(FeedDownloadRepository feedDownloadRepository) {
        // getClass() works as a null check here: a null repository throws NullPointerException at
        // construction rather than on first use.
        feedDownloadRepository.getClass();
        this.repository = feedDownloadRepository;
        this.isRefreshing = new MutableLiveData<>();
        this.feedCount = new MutableLiveData<>();
        // One instance is assigned to both deleteResponse and deleteResult, so a value posted
        // through either name reaches observers of both. Creating them separately would break
        // that.
        MutableLiveData<GetJSONResponseHelper.UserFeedDeleteResponse> deleteData = new MutableLiveData<>();
        this.deleteResponse = deleteData;
        this.deleteResult = deleteData;
        this.feedCounts = new MutableLiveData<>();
        this.feeds = new MutableLiveData<>();
        this.hasFeeds = new MutableLiveData<>();
        this.downloadStatus = new MutableLiveData<>();
        this.updateStatus = new MutableLiveData<>();
        this.shuffleDone = new MutableLiveData<>();
        this.authResult = new MutableLiveData<>();
    }

    public final void resetDownloadFeeds() {
        // The job reads and writes preferences, so it runs on the IO dispatcher and not on the
        // main thread.
        coroutines.CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), new ResetDownloadFeedsCoroutine(2, null), 2);
    }

    public final void resetShuffleTopBanners() {
        kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);
        coroutines.CoroutineLauncher.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), new ResetShuffleTopBannersCoroutine(null), 2);
    }

    /**
     * Inner, non-static class so that invokeSuspend can reach the enclosing model's shuffleDone.
     * create builds a fresh instance for each run, and invoke builds one and runs it with Unit.
     */
    @kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.miraren.inbox.viewmodel.FeedDownloadViewModel$resetShuffleTopBanners$1", f = "FeedDownloadViewModel.kt", l = {}, m = "invokeSuspend")
    public final class ResetShuffleTopBannersCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
        public ResetShuffleTopBannersCoroutine(kotlin.coroutines.Continuation<? super ResetShuffleTopBannersCoroutine> continuation) {
            super(2, (kotlin.coroutines.Continuation) continuation);
        }

        @Override
        public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> continuation) {
            return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new ResetShuffleTopBannersCoroutine((kotlin.coroutines.Continuation) continuation);
        }

        @Override
        public final Object invoke(Object scope, Object continuation) {
            return ((ResetShuffleTopBannersCoroutine) (Object) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            MutableLiveData<Boolean> shuffleDoneData = FeedDownloadViewModel.this.shuffleDone;
            // Rethrows if the coroutine was resumed with a failure, before any preference is
            // touched.
            kotlin.ResultKt.throwOnFailure(result);
            try {
                VVPollApp.instance.getClass();
                VVPollApp.setBooleanPref("CTDontShuffleTopBanners", false);
                // postValue rather than setValue because this runs on an IO thread; observers
                // receive TRUE later on the main thread.
                shuffleDoneData.postValue(Boolean.TRUE);
            } catch (Exception e) {
                // Any exception from the preference write is reported as FALSE instead of failing
                // the coroutine.
                shuffleDoneData.postValue(Boolean.FALSE);
            }
            return kotlin.Unit.INSTANCE;
        }
    }
}
