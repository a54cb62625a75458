/*
 * Decodes an encoded image byte array into a bitmap that fits inside a requested box while keeping
 * its aspect ratio. decodeSampledBitmap first reads only the bounds and works out the fitted size.
 * It then uses calculateInSampleSize to decode a smaller copy and draws that copy scaled onto a
 * new ARGB_8888 bitmap of the fitted size. It returns null when no bounds are found or memory runs
 * out.
 */
package com.miraren;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public abstract class BitmapUtils {

    /**
     * Returns 1 when the image already fits. Otherwise it returns the smaller of the rounded
     * height and width ratios. For a 4000x3000 source and a 1000x1000 box, the ratios are 3 and 4,
     * giving 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int destWidth, int destHeight) {
        // Raw height and width of image
        int inSampleSize = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > destHeight || width > destWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) destHeight);
            final int widthRatio = Math.round((float) width / (float) destWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * A null imageData throws NullPointerException at imageData.length, because that check sits
     * inside the try, which catches only OutOfMemoryError.
     */
    public static Bitmap decodeSampledBitmap(int destWidth, int destHeight, byte[] imageData) {
        Bitmap src = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight, so nothing
            // large is allocated yet.
            BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

            if (options.outHeight > 0) {
                final float scaleWidth = ((float) destWidth) / options.outWidth;
                final float scaleHeight = ((float) destHeight) / options.outHeight;
                // The smaller factor keeps both sides inside the box. For 2000x1000 into 500x500,
                // scaleWidth is 0.25 and scaleHeight is 0.5, so 0.25 is used and the target
                // becomes 500x250.
                final float scaleFactor = (scaleWidth < scaleHeight) ? scaleWidth : scaleHeight;

                destWidth = (int) (scaleFactor * options.outWidth);
                destHeight = (int) (scaleFactor * options.outHeight);

                // The sample size is computed against the fitted size, not the caller's box. For
                // 2000x1000 fitted to 500x250, both ratios are 4.
                options.inSampleSize = calculateInSampleSize(options, destWidth, destHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inTempStorage = new byte[16 * 1024];

                // After a full decode, outWidth and outHeight describe the sampled bitmap. scaleX
                // and scaleY below therefore map that smaller bitmap onto the target size.
                src = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

                final Bitmap bitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
                final float scaleX = destWidth / (float) options.outWidth;
                final float scaleY = destHeight / (float) options.outHeight;
                final float px = bitmap.getWidth() / 2.0f;
                final float py = bitmap.getHeight() / 2.0f;
                final Matrix scaleMatrix = new Matrix();
                // Scaling is around the target's center. The source is drawn centered on that same
                // point, so after scaling it covers the target from edge to edge.
                scaleMatrix.setScale(scaleX, scaleY, px, py);

                final Canvas canvas = new Canvas(bitmap);
                canvas.setMatrix(scaleMatrix);
                canvas.drawBitmap(src, px - (src.getWidth() / 2), py
                        - (src.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
                // Copies the whole target bitmap with no extra matrix, and that copy is what
                // callers receive.
                final Bitmap scaledBitmap =
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, true);

                return scaledBitmap;
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
        return null;
    }
}
