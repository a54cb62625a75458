/*
 * Dialog click listener that maps the picked list position to a crop image source and hands it to
 * the stored callback.
 */
package app.cropper.ui;

import android.content.DialogInterface;

import com.canhub.cropper.CropImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CropSourceClickListener implements DialogInterface.OnClickListener {
    public final Function1<CropImageActivity.Source, Unit> owner;

    public CropSourceClickListener(Function1<CropImageActivity.Source, Unit> owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CropImageActivity.Source source;
        // Only position 0 picks CAMERA; every other index, whether 1 or any later item, picks
        // GALLERY.
        if (i == 0) {
            source = CropImageActivity.Source.CAMERA;
        } else {
            source = CropImageActivity.Source.GALLERY;
        }
        this.owner.invoke(source);
    }
}
