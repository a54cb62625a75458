/*
 * Once the profile sheet has laid out, sets the sheet behaviour's S to true only when the content
 * fits in the scroll view. Any exception is logged, not thrown.
 */
package com.miraren;

import android.view.ViewTreeObserver;

/**
 * Layout listener for the profile bottom sheet.
 */
public final class ProfileLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ProfileBottomSheet dialog;

    public ProfileLayoutListener(ProfileBottomSheet dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        try {
            // Removed first so the check runs once and not on every later layout pass.
            dialog.binding.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            int contentHeight = dialog.binding.contentView.getHeight();
            // Example: a 600 px scroll view with 16 px of padding top and bottom and 580 px of
            // content gives 600 < 612, so S becomes false.
            boolean contentOverflows = dialog.binding.scrollView.getHeight()
                    < contentHeight
                    + dialog.binding.scrollView.getPaddingTop()
                    + dialog.binding.scrollView.getPaddingBottom();

            dialog.bottomSheetBehavior.S = !contentOverflows;
        } catch (Exception e) {
            ErrorLogger.logErrorReport("CTProfileDialog setBottomSheetDraggable onGlobalLayout error:", e, true);
        }
    }
}
