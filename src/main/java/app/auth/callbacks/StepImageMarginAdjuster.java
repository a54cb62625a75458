/*
 * Sets horizontal pixel margins on a step image by its view id. stepImage1 gets 48 on the right,
 * stepImage2 gets 12 on each side, and stepImage3 gets 48 on the left. Any other id keeps its
 * margins, but its params are still re-applied.
 */
package app.auth.callbacks;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.R;

public final class StepImageMarginAdjuster implements Runnable {
    public final ImageView imageView;

    public StepImageMarginAdjuster(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImageView imageView = this.imageView;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The cast needs a ConstraintLayout parent, or it throws ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
        switch (imageView.getId()) {
            case R.id.stepImage1:
                marginLayoutParams.setMargins(0, 0, 48, 0);
                break;
            case R.id.stepImage2:
                marginLayoutParams.setMargins(12, 0, 12, 0);
                break;
            case R.id.stepImage3:
                marginLayoutParams.setMargins(48, 0, 0, 0);
                break;
        }
        imageView.setLayoutParams(marginLayoutParams);
    }
}
