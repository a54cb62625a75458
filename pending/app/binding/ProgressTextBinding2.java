package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import c1.c_2;
import com.miraren.R;

public final class ProgressTextBinding2 extends AbstractProgressBinding {

    public static final SparseIntArray viewIds;
    static {
        // Only the progress bar and the text are mapped, at 1 and 2. The container LinearLayout
        // has no entry.
        viewIds = new SparseIntArray();
        viewIds.put(
                R.id.progressBar, 1
                );
        viewIds.put(
                R.id.progressText, 2
                );
    }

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

    /**
     * Sets bit 1 under the lock. k() reports true from then until h() resets the flags to 0.
     */
    @Override
    public final void m() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        p();
    }

    public ProgressTextBinding2(c_2 contextComponent, View rootComponent, LinearLayout layout, ProgressBar progressBar, TextView tvProgressText) {
        super(contextComponent, rootComponent, layout, progressBar, tvProgressText);
    }
}
