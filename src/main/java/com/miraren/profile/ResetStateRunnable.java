package com.miraren.profile;

/**
 * Checks which row plays, then drops any deferred check and zeroes the scroll distance.
 */
public final class ResetStateRunnable implements Runnable {
    public final FamilyFragment owner;
    public ResetStateRunnable(FamilyFragment owner) {
        this.owner = owner;
    }
    @Override public final void run() {
        owner.checkVisibilityAndSetPlayingPosition();
        owner.scrollPastThreshold = false;
        owner.scrollDistance = 0;
    }
}
