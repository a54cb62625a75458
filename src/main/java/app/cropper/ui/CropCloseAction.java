/*
 * Back-press callback body, in Kotlin function form, that records a cancelled crop result on the
 * held activity and returns Unit.
 */
package app.cropper.ui;

import androidx.activity.OnBackPressedCallback;

import com.canhub.cropper.CropImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CropCloseAction implements Function1<OnBackPressedCallback, Unit> {
    public final CropImageActivity activity;

    public CropCloseAction(CropImageActivity cropImageActivity) {
        this.activity = cropImageActivity;
    }

    @Override
    public final Unit invoke(OnBackPressedCallback obj) {
        // getClass() throws on a null callback before any result is set.
        obj.getClass();
        this.activity.setResultCancel();
        return Unit.INSTANCE;
    }
}
