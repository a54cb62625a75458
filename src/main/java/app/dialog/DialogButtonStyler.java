/*
 * When an appcompat AlertDialog appears, restyles its positive (button1) and negative (button2)
 * buttons to 18dp text without forced capitals, using the app font.
 */
package app.dialog;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;

import com.miraren.AppUtils;

public final class DialogButtonStyler implements DialogInterface.OnShowListener {
    @Override public final void onShow(DialogInterface dialog) {
        // This runs in onShow because the dialog's button views can be looked up only once it is
        // shown.
        androidx.appcompat.app.AlertDialog alertDialog = (androidx.appcompat.app.AlertDialog) dialog;
        Button posButton = (Button) alertDialog.findViewById(android.R.id.button1);
        posButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        posButton.setAllCaps(false);
        AppUtils.applyAppFont(posButton);
        Button neBtn = (Button) alertDialog.findViewById(android.R.id.button2);
        neBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        neBtn.setAllCaps(false);
        AppUtils.applyAppFont(neBtn);
    }
}
