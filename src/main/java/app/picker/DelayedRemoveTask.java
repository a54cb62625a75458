package app.picker;

import androidx.recyclerview.widget.RecyclerView;

import app.session.TouchBlocker;
import app.session.PickerSession;

/**
 * Undoes the touch listener added on deselection. It removes touchBlocker and also clears it if
 * it is the intercepting listener, so RecyclerView stops routing touches to it.
 */
public final class DelayedRemoveTask implements Runnable {
    public final PickerAdapter adapter;

    public DelayedRemoveTask(PickerAdapter pickerAdapter) {
        this.adapter = pickerAdapter;
    }

    @Override
    public final void run() {
        PickerSession session = this.adapter.picker;
        TouchBlocker touchBlocker = session.touchBlocker;
        RecyclerView recyclerView = session.recyclerView;
        recyclerView.removeOnItemTouchListener(touchBlocker);
    }
}
