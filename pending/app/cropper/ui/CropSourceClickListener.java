package app.cropper.ui;

import android.content.DialogInterface;

import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageActivity$b;

public final class CropSourceClickListener implements DialogInterface.OnClickListener {
    public final CropImageActivity$b owner;

    public CropSourceClickListener(CropImageActivity$b owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CropImageActivity.a_2 source;
        // Item 0 maps to CAMERA. Every other index maps to GALLERY.
        if (i == 0) {
            source = CropImageActivity.a_2.CAMERA;
        } else {
            source = CropImageActivity.a_2.GALLERY;
        }
        this.owner.invoke(source);
    }
}
