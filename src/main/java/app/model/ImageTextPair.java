/*
 * Mutable holder for an image, its thumbnail, a title and a caption.
 */
package app.model;

import android.graphics.Bitmap;

public final class ImageTextPair {
    public Bitmap image;
    public String title;
    public String caption;
    public Bitmap thumbnail;
}
