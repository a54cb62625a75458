package com.miraren.profile;

public final class ClearRefreshRunnable implements Runnable {

    public final FamilyFragment owner;

    public ClearRefreshRunnable(FamilyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // After the touch ends: checks which row plays, then clears the deferred check.
        owner.checkVisibilityAndSetPlayingPosition();
        owner.scrollPastThreshold = false;
    }
}
