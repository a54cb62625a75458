/*
 * Stand-in for the FishBun image picker (com.sangcomz.fishbun), which is not served by the build's
 * repositories. Written from its caller (app/picker PickerAdapter): the pick-number badge of a grid
 * cell, a text view as high as it is wide.
 */
package com.sangcomz.fishbun.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SquareTextView extends AppCompatTextView {

    public SquareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
