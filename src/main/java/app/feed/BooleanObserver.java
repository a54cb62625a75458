/*
 * Observer that casts each changed value to Boolean and takes no other action.
 */
package app.feed;

import androidx.lifecycle.Observer;

public final class BooleanObserver implements Observer {
    @Override
    public final void onChanged(Object data) {
        Boolean isLate = (Boolean) data;
    }
}
