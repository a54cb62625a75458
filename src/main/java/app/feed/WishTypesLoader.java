/*
 * Runnable that asks the shared WishType instance to load wish types on whichever thread runs it.
 */
package app.feed;

import app.model.WishType;

public final class WishTypesLoader implements Runnable {
    @Override
    public final void run() {
        WishType.shared().loadWishTypes();
    }
}
