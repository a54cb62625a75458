package app.lang.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.miraren.FeedActionListener;
import com.miraren.LanguageSelectCallback;

import java.util.ArrayList;

/**
 * Row listener of the language list; the target must be a LanguageSelectAdapter, or a tap throws
 * ClassCastException.
 */
public final class LanguageSelectListener implements FeedActionListener {
    public final Object target;

    public LanguageSelectListener(Object target) {
        this.target = target;
    }

    @Override // com.miraren.FeedActionListener
    public void onViewAction(View view, int state_if_any, String action) {
        throw new kotlin.NotImplementedError();
    }

    @Override // com.miraren.FeedActionListener
    public void onListLoaded(int status, ArrayList feedArrayList) {
        throw new kotlin.NotImplementedError();
    }

    @Override // com.miraren.FeedActionListener
    public void onEventRecorded(String eventName, String flow, String comment, String value) {
        throw new kotlin.NotImplementedError();
    }

    @Override // com.miraren.FeedActionListener
    public void onResult(int menu_item_id, Object feed_model) {
        throw new kotlin.NotImplementedError();
    }

    @Override // com.miraren.FeedActionListener
    public void onFeedPosted(String eventName, String flow, String comment, String value, String feed_id) {
        throw new kotlin.NotImplementedError();
    }

    @Override // com.miraren.FeedActionListener
    public void onViewLongClick(View ivImage, int position) {
        // Stores the new selection before any redraw, so rebinding sees the updated index.
        LanguageSelectAdapter adapter = (LanguageSelectAdapter) this.target;
        adapter.selected = position;
        int previous = adapter.lastSelected;
        // -1 means nothing was chosen earlier, so there is no previous row to redraw.
        if (previous != -1) {
            adapter.notifyItemChanged(previous);
        }
        adapter.notifyItemChanged(adapter.selected);
        // The previous row, the new row and highlightPosition are each redrawn.
        adapter.notifyItemChanged(adapter.highlightPosition);
        adapter.lastSelected = position;
        Fragment fragment = adapter.host;
        // host comes from a LanguageSelectCallback in the adapter constructor, so this cast holds. The
        // chosen position is reported back.
        if (fragment != null) {
            ((LanguageSelectCallback) fragment).onResult(position);
        }
    }

    @Override // com.miraren.FeedActionListener
    public void onReqGetBasicFeedProfile(long msg_time, long post_time, int sequence_id) {
        throw new kotlin.NotImplementedError();
    }
}
