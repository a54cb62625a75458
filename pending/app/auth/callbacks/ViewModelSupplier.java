/*
 * Returns an object chosen by kind on each invoke. Kind 0 returns fallbackHolder from a
 * RegInfoFragment target. Any other kind builds a new AltViewModelFactory from a
 * MessageFeedActivity target's repository, so target must match kind or the cast throws.
 */
package app.auth.callbacks;

import com.miraren.inbox.MessageFeedActivity;

import app.viewmodel.AltViewModelFactory;

/** Supplier lambdas */
public final class ViewModelSupplier implements ac.a_2 {

    private final int kind;
    private final Object target;

    public ViewModelSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return ((RegInfoFragment) target).fallbackHolder;
            default:
                MessageFeedActivity feedActivity = (MessageFeedActivity) target;
                return new AltViewModelFactory(feedActivity.repository);
        }
    }
}
