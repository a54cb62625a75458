/*
 * Binds a stream video frame that wraps one included layout_stream_video binding beside a
 * thumbnail area. Its pending state combines its own flag with the include's. invalidateAll()
 * marks both before requesting a rebind, and hasPendingBindings() falls through to the include
 * when its own flag is clear. executeBindings() clears the flag and then runs the include.
 */
package app.binding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miraren.R;

public final class StreamVideoBinding extends AbstractImageFrameBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // There are 5 slots, numbered 0 to 4. Slot 0 is the parent of the include in slot 1, and
        // the three thumbnail views take slots 2 to 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"layout_stream_video"}, new int[]{1},
                new int[]{R.layout.layout_stream_video});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_stream_video_thumb, 2);
        sViewsWithIds.put(R.id.img_stream_video_thumbnail, 3);
        sViewsWithIds.put(R.id.img_stream_video_thumbnail_play, 4);
    }

    public StreamVideoBinding(DataBindingComponent bindingComponent, View root, ImageView imageInclude,
            IncludedLayoutBinding includeLayout, FrameLayout streamVideoThumb) {
        super(bindingComponent, root, imageInclude, includeLayout, streamVideoThumb);
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Called after the lock is released, so the include's bindings run without this instance
        // held.
        executeBindingsOn(includedBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flag is 0, so the answer then depends entirely on
        // the include.
        return includedBinding.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Nonzero marks this binding dirty. The include is invalidated next, so both are
            // pending before requestRebind() runs.
            mDirtyFlags = 2;
        }
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
