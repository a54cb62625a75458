/*
 * A Kotlin function value that releases the player of the BannerDetailsFragment it receives and
 * returns Unit; any other argument type fails the cast.
 */
package app.banner;

import kotlin.jvm.functions.Function1;


import kotlin.Unit;

import app.feed.BaseFeedFragment;

public final class PlayerReleaseAction implements Function1 {
    @Override
    public Object invoke(Object obj) {
        BaseFeedFragment feedFragment = (BannerDetailsFragment) obj;
        feedFragment.releasePlayer();
        return Unit.INSTANCE;
    }
}
