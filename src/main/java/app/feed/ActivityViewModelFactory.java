/*
 * Supplies a view-model factory on demand: invoke builds a BannerViewModelFactory from the
 * activity's bannerRepo, which is read at call time, so each call uses the activity's current
 * repository.
 */
package app.feed;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import app.viewmodel.BannerViewModelFactory;

import com.miraren.inbox.MessageFeedActivity;

public final class ActivityViewModelFactory implements Function0<ViewModelProvider.Factory> {
    public final MessageFeedActivity activity;

    public ActivityViewModelFactory(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        return new BannerViewModelFactory(this.activity.bannerRepo);
    }
}
