/*
 * Concrete binding for a video thumbnail layout that includes layout_stream_video and passes the
 * included binding to VideoThumbnailBaseBinding. Each dirty-flag method also acts on
 * containerLayout. invalidateAll invalidates it, hasPendingBindings is true if either binding is
 * dirty, and executeBindings clears this binding's flags and then runs the child's pending
 * bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.miraren.R;

import androidx.databinding.DataBindingComponent;

public final class VideoThumbnailBinding extends VideoThumbnailBaseBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    static {
        // Nine slots, 0 to 8: the view in slot 1 holds the include in slot 2, and viewIdMap fills
        // slots 3 to 8.
        includedLayouts = new IncludedLayouts(9);
        includedLayouts.setIncludes(1, 
            new String[] {"layout_stream_video"},
            new int[] {2},
            new int[] {R.layout.layout_stream_video});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.img_banner_thumb, 3);
        viewIdMap.put(R.id.progress_loading, 4);
        viewIdMap.put(R.id.layout_stream_video_thumb, 5);
        viewIdMap.put(R.id.img_stream_video_thumbnail, 6);
        viewIdMap.put(R.id.img_video_thumbnail_play, 7);
        viewIdMap.put(R.id.txt_video_overlay_title, 8);
    }

    public long mDirtyFlags;

    public VideoThumbnailBinding(DataBindingComponent bindingComponent, View root,
            IncludedLayoutBinding containerLayout) {
        super(bindingComponent, root, containerLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated before this binding's rebind is requested, so both are dirty
        // when executeBindings runs.
        containerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (containerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(containerLayout);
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
