/*
 * Two cast helpers: toAutofillManager casts any object to AutofillManager, and invoke casts its
 * argument to ResponseWrapper and throws on a wrong type or on null.
 */
package com.miraren.auth;

import android.view.autofill.AutofillManager;

import comments.CommentsAdapter;
import responses.ResponseWrapper;

public final class AutofillManagerCast implements CommentsAdapter.ImageCallback {

    public static AutofillManager toAutofillManager(Object o) {
        return (AutofillManager) o;
    }

    @Override
    public void invoke(final Object t) {
        ((ResponseWrapper)t).getClass();
    }
}
