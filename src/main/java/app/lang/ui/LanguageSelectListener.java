package app.lang.ui;

import android.view.View;

import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.fragment.app.Fragment;

import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;
import com.miraren.ResultCallback2;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

import v0.d_2;

/**
 * Serves two roles through one target. As a FeedActionListener the target must be a
 * LanguageSelectAdapter. As an OnSuccessListener it must be a d_2. Any other target throws
 * ClassCastException.
 */
public final class LanguageSelectListener implements FeedActionListener, OnSuccessListener {
    public final Object target;

    public LanguageSelectListener(Object target) {
        this.target = target;
    }

    @Override // com.miraren.FeedActionListener
    public void onViewAction(View view, int state_if_any, String action) {
        ErrorReporter.viewActionNotSupported();
        throw null;
    }

    @Override // com.miraren.FeedActionListener
    public void onListLoaded(int status, ArrayList feedArrayList) {
        ErrorReporter.listLoadedNotSupported();
        throw null;
    }

    @Override // com.miraren.FeedActionListener
    public void onEventRecorded(String eventName, String flow, String comment, String value) {
        ErrorReporter.eventRecordedNotSupported();
        throw null;
    }

    @Override // com.miraren.FeedActionListener
    public void onResult(int menu_item_id, Object feed_model) {
        ErrorReporter.resultNotSupported();
        throw null;
    }

    @Override // com.miraren.FeedActionListener
    public void onFeedPosted(String eventName, String flow, String comment, String value, String feed_id) {
        ErrorReporter.feedPostedNotSupported();
        throw null;
    }

    @Override // com.miraren.FeedActionListener
    public void onViewLongClick(View ivImage, int position) {
        // Stores the new selection before any redraw, so rebinding sees the updated index.
        LanguageSelectAdapter adapter = (LanguageSelectAdapter) this.target;
        adapter.selected = position;
        int previous = adapter.lastSelected;
        // -1 means nothing was chosen earlier, so there is no previous row to redraw.
        if (previous != -1) {
            adapter.l(previous);
        }
        adapter.l(adapter.selected);
        // The previous row, the new row and highlightPosition are each passed to l.
        adapter.l(adapter.highlightPosition);
        adapter.lastSelected = position;
        Fragment fragment = adapter.host;
        // host comes from a ResultCallback2 in the adapter constructor, so this cast holds. The
        // chosen position is reported back.
        if (fragment != null) {
            ((ResultCallback2) fragment).onResult(position);
        }
    }

    @Override // com.miraren.FeedActionListener
    public void onReqGetBasicFeedProfile(long msg_time, long post_time, int sequence_id) {
        ErrorReporter.basicFeedProfileNotSupported();
        throw null;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object result) {
        CredentialProviderCreateRestoreCredentialController.g((d_2) this.target, result);
    }
}
