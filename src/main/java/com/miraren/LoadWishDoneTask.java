/*
 * Main-thread completion of LoadWishTask. It renders the looked-up wish, or the empty placeholder
 * when it is null. It then makes sure a Wish with the id exists, registers the interface as its
 * listener and asks it for fresh status.
 */
package com.miraren;

import app.model.Wish;

public final class LoadWishDoneTask implements Runnable {
    public final LoadWishTask loadTask;
    public final Wish[] wishes;

    public LoadWishDoneTask(LoadWishTask loadTask, Wish[] wishes) {
        this.loadTask = loadTask;
        this.wishes = wishes;
    }

    @Override
    public final void run() {
        long wishId = this.loadTask.wishId;
        WebAppInterface webAppInterface = this.loadTask.webAppInterface;
        Wish[] wish = this.wishes;

        try {
            WebAppInterface.applyWishView(webAppInterface, wish[0], wishId);

            // A null lookup still gets a Wish object, so the status request below can be sent for
            // the id.
            if (wish[0] == null) {
                wish[0] = new Wish();
                wish[0].setID(wishId);
            }

            wish[0].setWishListener(webAppInterface);

            wish[0].getWishStatus();
        }
        catch (Exception ex) {
            ActivityLogger.logErrorReport("WebAppInterface loadWishView onDone error :", ex, true);
        }
    }
}
