package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import app.common.Resource;
import app.inbox.FeedDownloadRepository;

import com.miraren.VVPollApp;
import com.miraren.auth.OneShotValue;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every holder starts empty, and deleteResult is the same object as deleteResponse under a raw
 * type.
 */
public final class FeedDownloadViewModel extends ViewModel {
    public final FeedDownloadRepository repository;
    public final y_2<Boolean> isRefreshing;
    public final y_2<Integer> feedCount;
    public final y_2<GetJSONResponseHelper.UserFeedDeleteResponse> deleteResponse;
    public final y_2 deleteResult;
    public final y_2<HashMap<String, Integer>> feedCounts;
    public final y_2<ArrayList<Feed>> feeds;
    public final y_2<Boolean> hasFeeds;
    public final y_2<Resource<Boolean>> downloadStatus;
    public final y_2<Resource<Boolean>> updateStatus;
    public final y_2<Boolean> shuffleDone;
    public final y_2<OneShotValue<Boolean>> authResult;

    public FeedDownloadViewModel(FeedDownloadRepository feedDownloadRepository) {
        // Null check: a missing repository throws here rather than on first use.
        feedDownloadRepository.getClass();
        this.repository = feedDownloadRepository;
        this.isRefreshing = new y_2<>();
        this.feedCount = new y_2<>();
        // One holder is shared by two fields, so a value set through either field is seen by both.
        y_2<GetJSONResponseHelper.UserFeedDeleteResponse> deleteData = new y_2<>();
        this.deleteResponse = deleteData;
        this.deleteResult = deleteData;
        this.feedCounts = new y_2<>();
        this.feeds = new y_2<>();
        this.hasFeeds = new y_2<>();
        this.downloadStatus = new y_2<>();
        this.updateStatus = new y_2<>();
        this.shuffleDone = new y_2<>();
        this.authResult = new y_2<>();
    }

    public final void resetDownloadFeeds() {
        mc.g_2.b(androidx.lifecycle.s0_2.a(this), tc.b_2.k, new ResetDownloadFeedsCoroutine(2, null), 2);
    }

    public final void resetShuffleTopBanners() {
        x1.a_2 scope = androidx.lifecycle.s0_2.a(this);
        mc.g_2.b(scope, tc.b_2.k, new ResetShuffleTopBannersCoroutine(null), 2);
    }

    @tb.e_2(c = "com.miraren.inbox.viewmodel.FeedDownloadViewModel$resetShuffleTopBanners$1", f = "FeedDownloadViewModel.kt", l = {}, m = "invokeSuspend")
    public final class ResetShuffleTopBannersCoroutine extends tb.i_2 implements ac.p_2 {
        public ResetShuffleTopBannersCoroutine(rb.e_2<? super ResetShuffleTopBannersCoroutine> continuation) {
            super(2, (rb.e_2) continuation);
        }

        @Override
        public final rb.e_2<nb.y_2> create(Object value, rb.e_2<?> continuation) {
            return (rb.e_2<nb.y_2>) (rb.e_2) new ResetShuffleTopBannersCoroutine((rb.e_2) continuation);
        }

        @Override
        public final Object invoke(Object scope, Object continuation) {
            return ((ResetShuffleTopBannersCoroutine) (Object) create((mc.f0_2) scope, (rb.e_2) continuation)).invokeSuspend(nb.y_2.a);
        }

        // shuffleDone gets TRUE after the preference write and FALSE if it throws, so observers
        // always receive exactly one result.
        @Override
        public final Object invokeSuspend(Object result) {
            y_2<Boolean> shuffleDoneData = FeedDownloadViewModel.this.shuffleDone;
            nb.m_2.b(result);
            try {
                VVPollApp.instance.getClass();
                // Setting the "don't shuffle" key to false allows top banners to be shuffled
                // again.
                VVPollApp.setBooleanPref("CTDontShuffleTopBanners", false);
                shuffleDoneData.j(Boolean.TRUE);
            } catch (Exception e) {
                shuffleDoneData.j(Boolean.FALSE);
            }
            return nb.y_2.a;
        }
    }
}
