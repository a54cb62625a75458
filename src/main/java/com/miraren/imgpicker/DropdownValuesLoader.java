/*
 * Runnable that looks up a wish's status by message request id, then posts a WishViewUpdater with
 * that result to the main executor.
 */
package com.miraren.imgpicker;

import app.feed.AppExecutors;
import app.model.Wish;
import app.wish.WishManager;

public final class DropdownValuesLoader implements Runnable{

	public final long messageRequestId;
	public final WebViewActivityKT activity;
	public final boolean viewInitialized;

	public DropdownValuesLoader(long messageRequestId, WebViewActivityKT activity, boolean viewInitialized) {

		this.messageRequestId = messageRequestId;
		this.activity = activity;
		this.viewInitialized = viewInitialized;
	}
	

	@Override
	public final void run() {
		// The lookup result is wrapped in a one-element array before being handed to the updater.
		final Wish[] matchedRecord = {WishManager.getInstance().getWishStatus(this.messageRequestId)};
		AppExecutors.getInstance().mainExecutor.execute(new WishViewUpdater(matchedRecord, this.messageRequestId, this.activity, viewInitialized));

	}

}
