/*
 * Main-thread completion of UpdateWishTask: writes the freshly read wish into its page element
 * through applyWishView, which shows the empty placeholder when the wish is null; errors are
 * logged.
 */
package com.miraren;

import app.model.Wish;

public final class UpdateWishDoneTask implements Runnable {
    public final UpdateWishTask updateTask;
    public final Wish wish;

    public UpdateWishDoneTask(UpdateWishTask updateTask, Wish wish) {
        this.updateTask = updateTask;
        this.wish = wish;
    }

    @Override
    public final void run() {
        try {
            WebAppInterface.applyWishView(this.updateTask.webApp, this.wish, this.updateTask.wishId);
        }
        catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface updateWishView onDone error :", ex, true);
        }
    }
}
