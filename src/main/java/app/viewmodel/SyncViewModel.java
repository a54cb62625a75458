package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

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
}
