/*
 * Volley success listener that casts the response to a Bitmap and sets it on the dialog holder's
 * image view.
 */
package app.dialog;

import android.graphics.Bitmap;

import com.android.volley.Response;

public final class BitmapResponseListener implements Response.Listener {
    public final AlertDialogHelper dialog;

    public BitmapResponseListener(AlertDialogHelper dialog) {
        this.dialog = dialog;
    }

    @Override public final void onResponse(Object response) { dialog.holder.imageView.setImageBitmap((Bitmap) response); }
}
