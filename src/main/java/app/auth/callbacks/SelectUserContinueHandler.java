/*
 * Rebinds the select-user fragment's texts when the one-shot value yields a non-null Unit through
 * take; a null result does nothing.
 */
package app.auth.callbacks;

import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.SelectUserFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectUserContinueHandler implements Function1 {
   public final SelectUserFragment fragment;

   public SelectUserContinueHandler(SelectUserFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      // value must be a OneShotValue, or the cast throws ClassCastException.
      if (((Unit)((OneShotValue)value).take()) != null) {
         this.fragment.bindTexts();
      }

      return Unit.INSTANCE;
   }
}
