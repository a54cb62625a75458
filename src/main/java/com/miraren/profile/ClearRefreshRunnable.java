package com.miraren.profile;

public final class ClearRefreshRunnable implements Runnable {

    public final FamilyFragment owner;

    public ClearRefreshRunnable(FamilyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Ends a refresh: hides the indicator, then resets isRefreshing.
        owner.hideRefreshIndicator();
        owner.isRefreshing = false;
    }
}
