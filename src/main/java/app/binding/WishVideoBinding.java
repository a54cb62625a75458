/*
 * Concrete binding for a wish video frame that holds an included layout_stream_video binding, a
 * frame container and a wish layout view. Its three dirty-flag methods cover two levels: this
 * binding's own 0x2 bit and, through videoLayout, the child's state. executeBindings clears the
 * parent flags before executing the child.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.miraren.R;

import androidx.databinding.DataBindingComponent;

public final class WishVideoBinding extends FrameVideoBaseBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    static {
        includedLayouts = new IncludedLayouts(12);
        // Twelve slots, 0 to 11: the view in slot 2 holds the include in slot 4, and viewIdMap
        // takes slot 3 and slots 5 to 11 around it.
        includedLayouts.setIncludes(2, 
            new String[] {"layout_stream_video"},
            new int[] {4},
            new int[] {R.layout.layout_stream_video});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.wish_layout_include, 3);
        viewIdMap.put(R.id.progress_loading, 5);
        viewIdMap.put(R.id.img_banner_thumb, 6);
        viewIdMap.put(R.id.layout_stream_video_thumb, 7);
        viewIdMap.put(R.id.img_stream_video_thumbnail, 8);
        viewIdMap.put(R.id.img_video_thumbnail_play, 9);
        viewIdMap.put(R.id.txt_video_overlay_title, 10);
        viewIdMap.put(R.id.txt_banner_title, 11);
    }

    public long mDirtyFlags;

    public WishVideoBinding(DataBindingComponent bindingComponent, View root, FrameLayout frameContainer,
            IncludedLayoutBinding videoLayout, View wishLayoutInclude) {
        super(bindingComponent, root, frameContainer, videoLayout, wishLayoutInclude);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        videoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after the binding's own flags, so a dirty child alone still reports pending
        // work.
        if (videoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(videoLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and stores none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
