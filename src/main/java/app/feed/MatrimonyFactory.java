/*
 * Supplier that builds a matrimony view-model factory from the repository held by the fragment's
 * host activity. The host must be an attached MessageFeedActivity, or requireActivity or the cast
 * throws.
 */
package app.feed;

import kotlin.jvm.functions.Function0;
import app.viewmodel.CTMatrimonyViewModelFactory;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.inbox.repository.CTMatrimonyAPIRepository;

public final class MatrimonyFactory implements Function0 {
    public final FeedTypeFragment fragment;

    public MatrimonyFactory(FeedTypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        CTMatrimonyAPIRepository repository = ((MessageFeedActivity) fragment.requireActivity()).matrimonyRepository;
        return new CTMatrimonyViewModelFactory(repository);
    }
}
