package com.miraren.tree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miraren.translation.CTLangManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Applies a bottom margin from the window insets and holds small shared UI helpers.
 */
public final class AddFamilyInsetsHelper implements ListenerSet.Event, OnApplyWindowInsetsListener {

    /**
     * Shows the message through CTLangManager's translation rather than as given.
     */
    public static void showTranslatedError(EditText input, String msg) {
        input.setError(CTLangManager.getInstance().translate(msg));
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View rootLayout, WindowInsetsCompat insets) {
        // Keep the view above the bottom insets plus 20dp.
        int bottomInset = insets.getInsets(647).bottom;
        // 20dp converted to pixels, e.g. density 2.75 gives 55px.
        int paddingDp = (int) (20 * rootLayout.getContext().getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // Only margin-capable layout params are adjusted; otherwise the view is left as is.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layoutParams;
            mlp.bottomMargin = bottomInset + paddingDp;
            rootLayout.setLayoutParams(mlp);
        }
        // The insets are returned unchanged to the caller.
        return insets;
    }

    @Override
    public void invoke(Object object) {
        // Nothing to do for this listener.
    }
}
