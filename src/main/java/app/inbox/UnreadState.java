package app.inbox;

import androidx.lifecycle.MutableLiveData;

/**
 * The storage cleaner's state, kept by the main screen: the progress in percent (unreadCount) and
 * whether the old files were deleted (unreadFlag). Written from its callers: StorageCleanViewModel,
 * cleanStorageCoroutine and ProgressForwarder.
 */
public final class UnreadState {
    public final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
    public final MutableLiveData<Boolean> unreadFlag = new MutableLiveData<>();
}
