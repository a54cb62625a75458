/*
 * Clears the saved new-message draft on a worker thread, then returns to the main thread to
 * refresh the screen. It wipes the "newMsgPref" preferences, deletes each image's thumbnail file
 * and empties the image list before any UI work runs.
 */
package com.miraren.imgpicker;

import android.view.View;

import com.miraren.CTFileUtils;

import java.util.Iterator;

import app.feed.AppExecutors;

public final class ClearDraftRunnable implements Runnable {
    public final SendMessageActivity activity;

    public ClearDraftRunnable(SendMessageActivity sendMessageActivity) {
        this.activity = sendMessageActivity;
    }

    @Override
    public void run() {
        SendMessageActivity sendMessageActivity = this.activity;
        CTFileUtils.clearPreferences(sendMessageActivity.selfActivity, "newMsgPref");
        Iterator<ImageInfo> it = sendMessageActivity.imageInfoList.iterator();
        while (it.hasNext()) {
            CTFileUtils.deleteFileAtPath(it.next().thumbnailUrl);
        }
        // The list is emptied only after every thumbnail path has gone to the delete helper, so
        // loadSavedDraft then sees no images.
        sendMessageActivity.imageInfoList.clear();
        // View changes must run on the main executor, while SendMessageDialogCallback starts this
        // runnable on the io executor, so the UI part is posted back.
        AppExecutors.getInstance().mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SendMessageActivity sendMessageActivity = ClearDraftRunnable.this.activity;
                sendMessageActivity.dismissProgressDialog();
                sendMessageActivity.msgHelpText.setVisibility(View.GONE);
                sendMessageActivity.loadSavedDraft();
            }
        });
    }
}
