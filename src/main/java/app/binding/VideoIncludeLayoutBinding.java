/*
 * Concrete binding for the stream player layout, whose root ConstraintLayout includes
 * layout_stream_video. The public constructor maps views into a two-slot array. The private one
 * then takes the included binding from slot 1, links it as a contained binding and tags the root.
 * Invalidating, checking or executing this binding also does the same to videoLayout.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.R;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class VideoIncludeLayoutBinding extends VideoIncludeBaseBinding {

    public static final IncludedLayouts includedLayouts;
    static {
        // Two slots: 0 is the root layout, and the include inside it lands in slot 1, inflated
        // from layout_stream_video.
        includedLayouts = new IncludedLayouts(2);
        includedLayouts.setIncludes(0, 
            new String[] {"layout_stream_video"},
            new int[] {1},
            new int[] {R.layout.layout_stream_video});
    }

    /**
     * Starts with all bits set, so work is pending even before invalidateAll sets 0x2.
     */
    public long mDirtyFlags = -1L;

    public VideoIncludeLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The this() call lets mapBindings run before the superclass constructor receives its
        // results.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, null));
    }

    private VideoIncludeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (IncludedLayoutBinding) bindings[1]);
        // Links the included binding back to this one.
        ViewDataBinding includedBinding = this.videoLayout;
        setContainedBinding(includedBinding);

        ConstraintLayout videoIncludeLayout = (ConstraintLayout) bindings[0];
        videoIncludeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        videoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (videoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(videoLayout);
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
