package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import c1.c_2;
import com.miraren.R;

public final class LoadingDialogBinding extends AbstractLoadingBinding {

    /**
     * Maps the title, progress bar and message ids to indices 1 to 3.
     */
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.txtLoadingTitle, 1
                );
        viewIds.put(
                R.id.progressBar, 2
                );
        viewIds.put(
                R.id.txtLoadingMessage, 3
                );
    }

    /**
     * A nonzero value means pending changes. h() clears it, m() sets it to 1 and k() reads it, all
     * under this object's lock.
     */
    public long dirtyFlags;

    @Override
    public final void h() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean k() {
        synchronized(this) {
            return (dirtyFlags != 0);
        }
    }

    @Override
    public final void m() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        p();
    }

    public LoadingDialogBinding(c_2 contextComponent, View rootComponent, ProgressBar progressBar, TextView txtLoadingTitle, TextView txtLoadingMessage) {
        super(contextComponent, rootComponent, progressBar, txtLoadingTitle, txtLoadingMessage);
    }
}
