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
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so this runs once per release, not
        // on press.
        if (i == 4 && keyEvent.getAction() == 1) {
            CropImageActivity cropImageActivity = this.activity;
            cropImageActivity.setResultCancel();
            cropImageActivity.finish();
        }
        // Returning true consumes every key, so the dialog never handles back or any other key
        // itself.
        return true;
    }
}
