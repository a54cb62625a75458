/*
 * Renders a view into an ARGB_8888 bitmap sized to its measured dimensions and passes it to
 * ShareHelper.saveWatermarkedImage; captureView posts it on the view's queue so it runs after the
 * view is laid out.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.miraren.AppUtils;

public final class BitmapCaptureRunnable implements Runnable {
    public final ShareHelper helper;
    public final View view;

    public BitmapCaptureRunnable(ShareHelper helper, View view) {
        this.helper = helper;
        this.view = view;
    }

    @Override
    public void run() {
        Bitmap finalBitmap = null;
        View v = view;
        if (v != null) {
            try {
                // A zero measured width or height makes createBitmap throw, which is caught below
                // and leaves finalBitmap null.
                finalBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(finalBitmap);
                v.draw(c);
            } catch (Exception | OutOfMemoryError e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
        final ShareHelper shareHelper = helper;
        // Called even when capture failed, so the helper still reaches its share step and its
        // progress dialog still gets dismissed.
        shareHelper.saveWatermarkedImage(finalBitmap);
    }
}
