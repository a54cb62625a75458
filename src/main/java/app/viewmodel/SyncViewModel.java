package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.miraren.AppDatabase;

import app.inbox.GameLiveListener;

public final class SyncViewModel extends ViewModel {
    public final GameLiveListener state;
    public final MutableLiveData syncStatus;

    public SyncViewModel(GameLiveListener gameLiveListener) {
        gameLiveListener.getClass();
        this.state = gameLiveListener;
        // This cast throws ClassCastException if target holds any other type.
        this.syncStatus = (MutableLiveData) gameLiveListener.target;
    }

    /**
     * Marks the feed deleted in the local store (a soft delete by MessageID); the screens reload
     * their lists from there.
     */
    public final void deleteFeed(long messageId) {
        AppDatabase.getInstance().deleteXFeed(messageId);
    }
}
