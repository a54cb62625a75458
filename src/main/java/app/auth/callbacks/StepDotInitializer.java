/*
 * Turns a step image into a dot: it sets the dot drawable and gives the image 8-pixel left and
 * right margins with no vertical margin.
 */
package app.auth.callbacks;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.R;

public final class StepDotInitializer implements Runnable {
    public final ImageView imageView;

    public StepDotInitializer(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImageView imageView = this.imageView;
        imageView.setImageResource(R.drawable.dot);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The cast requires the image's parent to be a ConstraintLayout, or it throws
        // ClassCastException. setLayoutParams re-applies the edited params so the new margins take
        // effect.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) layoutParams;
        marginLayoutParams.setMargins(8, 0, 8, 0);
        imageView.setLayoutParams(marginLayoutParams);
    }
}
