package com.miraren.profile;

/**
 * type decides the target's class. 0 needs a FamilyFragment, and any other value needs a YouTubePlayerBridge; a
 * mismatch fails the cast.
 */
public final class ViewDispatchRunnable implements Runnable {
    public final int type;
    public final Object target;

    public ViewDispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                ((FamilyFragment) target).checkVisibilityAndSetPlayingPosition();
                break;
            default:
                // The player bridge's ready callback (its owner is private to the library, whose
                // sendReady posts this same dispatch of onReady to every listener).
                ((com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge) target).sendReady();
                break;
        }
    }
}
