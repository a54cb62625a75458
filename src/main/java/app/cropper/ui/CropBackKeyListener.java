/*
 * Cancels the crop screen from a dialog: when the back key is released, it records a cancelled
 * result on the held activity and then finishes it.
 */
package app.cropper.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.canhub.cropper.CropImageActivity;

public final class CropBackKeyListener implements DialogInterface.OnKeyListener {
    public final CropImageActivity activity;

    public CropBackKeyListener(CropImageActivity cropImageActivity) {
        this.activity = cropImageActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // This runs once per release of the back key, not on press.
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            CropImageActivity cropImageActivity = this.activity;
            cropImageActivity.setResultCancel();
            cropImageActivity.finish();
        }
        // Returning true for every key marks all key events as handled, so the dialog's default
        // key handling never runs.
        return true;
    }
}
