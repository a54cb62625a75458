package com.miraren.profile;

/**
 * Clears the fragment's pending state, then drops any queued scroll and zeroes its distance.
 */
public final class ResetStateRunnable implements Runnable {
    public final FamilyFragment owner;
    public ResetStateRunnable(FamilyFragment owner) {
        this.owner = owner;
    }
    @Override public final void run() {
        owner.resetPendingState();
        owner.scrollPending = false;
        owner.scrollDistance = 0;
    }
}
