package com.miraren.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that opts out of autofill.
 * <p>
 * On API 26+ it reports no autofill type and no autofill value, clears the
 * autofill hints and ignores the autofill context menu item.
 * Below API 26, super is used normally.
 */
public class CTEditText extends AppCompatEditText {

    public CTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getAutofillType() {
        // On API 26+ the view reports no autofill type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return View.AUTOFILL_TYPE_NONE;
        }
        return super.getAutofillType();
    }

    @Override
    public AutofillValue getAutofillValue() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // With no value, autofill has nothing to read from this field.
            return null;
        }
        return super.getAutofillValue();
    }

    @Override
    public final void onProvideAutofillStructure(ViewStructure structure, int flags) {
        try {
            // Hints are cleared before super; any exception is ignored so super always runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                structure.setAutofillHints(null);
            }
        } catch (Exception ignored) {
        }
        super.onProvideAutofillStructure(structure, flags);
    }

    @Override
    public final boolean onTextContextMenuItem(int id) {
        try {
            // Returning true consumes the autofill menu item so no autofill runs; every other item
            // goes to super.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    id == android.R.id.autofill) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return super.onTextContextMenuItem(id);
    }
}
