package app.cropper.ui;

import ac.l_2;

import app.backpress.a0_2;

import com.canhub.cropper.CropImageActivity;

import nb.y_2;

public final class CropCloseAction implements l_2 {
    public final CropImageActivity activity;

    public CropCloseAction(CropImageActivity cropImageActivity) {
        this.activity = cropImageActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        ((a0_2) obj).getClass();
        this.activity.b1();
        return y_2.a;
    }
}
