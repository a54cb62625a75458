/*
 * Supplies a CTMatrimonyViewModelFactory built on the repository held by the fragment's host
 * MessageFeedActivity. requireActivity throws if the fragment is not attached, and a host of any
 * other activity type fails the cast.
 */
package app.premium;

import androidx.fragment.app.FragmentActivity;

import app.viewmodel.CTMatrimonyViewModelFactory;

import com.miraren.inbox.MessageFeedActivity;
import com.miraren.inbox.repository.CTMatrimonyAPIRepository;

public final class RepositoryFactory implements kotlin.jvm.functions.Function0 {
    public final SearchMatFragment owner;

    public RepositoryFactory(SearchMatFragment searchMatFragment) {
        this.owner = searchMatFragment;
    }

    @Override
    public final Object invoke() {
        FragmentActivity requireActivity = this.owner.requireActivity();
        CTMatrimonyAPIRepository matrimonyRepository = ((MessageFeedActivity) requireActivity).matrimonyRepository;
        return new CTMatrimonyViewModelFactory(matrimonyRepository);
    }
}
