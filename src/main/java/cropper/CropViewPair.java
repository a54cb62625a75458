package cropper;

import com.canhub.cropper.CropImageView;

// Holds references to two CropImageViews.
public final class CropViewPair {
    public final CropImageView firstView;
    public final CropImageView secondView;

    /**
     * Stores both views as given; neither argument is checked for null.
     */
    public CropViewPair(CropImageView firstView, CropImageView secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
