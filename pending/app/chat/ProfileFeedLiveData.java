package app.chat;

import androidx.lifecycle.y_2;
import app.common.Resource;

/**
 * When profileFeed is null, the listeners skip posting.
 */
public final class ProfileFeedLiveData {
    public y_2<Resource<Object>> profileFeed;
}
