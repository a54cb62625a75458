package app.session;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.sangcomz.fishbun.define.Define;

/**
 * The picker screen's state that the grid's listeners share (app/picker), written from its
 * callers: the screen, its grid, the touch blocker used while picks are renumbered, and the path of
 * the camera photo last asked for. updateCount shows the picked count in the screen's title.
 */
public final class PickerSession {
    public final Activity activity;
    public final RecyclerView recyclerView;
    public final TouchBlocker touchBlocker = new TouchBlocker();
    public final String title;
    public String photoPath;

    public PickerSession(Activity activity, RecyclerView recyclerView, String title) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    public void updateCount(int count) {
        activity.setTitle(title + " (" + count + "/" + Define.maxCount + ")");
    }
}
