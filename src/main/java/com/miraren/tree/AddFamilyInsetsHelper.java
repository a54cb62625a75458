package com.miraren.tree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miraren.translation.CTLangManager;

import i8.p_2;

import view.tree.c1_2;
import view.tree.v_2;

/**
 * Applies a bottom margin from the window insets and holds small shared UI helpers.
 */
public final class AddFamilyInsetsHelper implements p_2.a_2, v_2 {

    /**
     * Shows the message through CTLangManager's translation rather than as given.
     */
    public static void showTranslatedError(EditText input, String msg) {
        input.setError(CTLangManager.getInstance().translate(msg));
    }

    @Override
    public c1_2 b(View rootLayout, c1_2 insets) {
        // Keep the view above the bottom insets plus 20dp.
        int bottomInset = insets.a.f(647).d;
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
