/*
 * Holds one LiveData stream for profile feed results; it stays null until something assigns it.
 */
package app.chat;

import androidx.lifecycle.MutableLiveData;
import app.data.Resource;

public final class ProfileFeedLiveData {
    public MutableLiveData<Resource<Object>> profileFeed;
}
