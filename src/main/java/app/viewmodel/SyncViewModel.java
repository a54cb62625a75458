package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import app.inbox.GameLiveListener;

public final class SyncViewModel extends ViewModel {
    public final GameLiveListener state;
    public final y_2 syncStatus;

    public SyncViewModel(GameLiveListener gameLiveListener) {
        gameLiveListener.getClass();
        this.state = gameLiveListener;
        // This cast throws ClassCastException if target holds any other type.
        this.syncStatus = (y_2) gameLiveListener.target;
    }
}
