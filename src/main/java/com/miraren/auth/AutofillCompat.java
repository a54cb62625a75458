package com.miraren.auth;

import android.view.autofill.AutofillManager;

import comments.CommentsAdapter;
import responses.ResponseWrapper;

public final class AutofillCompat implements CommentsAdapter.ImageCallback {

    public static Class autofillManagerClass() {
        return AutofillManager.class;
    }

    /**
     * Plain concatenation; a null argument becomes the text "null".
     */
    public static String concatStrings(String a, String b) {
        return a + b;
    }

    /**
     * The cast throws ClassCastException for anything but a ResponseWrapper, and getClass throws
     * on null.
     */
    @Override
    public void invoke(final Object t) {
        ((ResponseWrapper)t).getClass();
    }
}
