package app.feed;

import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import app.viewmodel.ContactViewModelFactory;

import com.miraren.inbox.MessageFeedActivity;

public final class ListViewModelFactory implements Function0<ViewModelProvider.Factory> {
    public final MessageFeedActivity activity;

    public ListViewModelFactory(MessageFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewModelProvider.Factory invoke() {
        // feedDownloadRepo is read when the factory is requested, so it must be set by then.
        return new ContactViewModelFactory(this.activity.feedDownloadRepo);
    }
}
