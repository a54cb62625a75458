/*
 * Runs only when the one-shot value yields a non-null Unit through take. It then sets the view
 * model's step to 6 and posts the UserSelected state; a null from take leaves everything
 * unchanged.
 */
package app.auth.callbacks;

import com.miraren.auth.OneShotValue;
import com.miraren.auth.ui.SelectUserFragment;

import auth.viewmodel.LoginViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectUserCompletionHandler implements Function1 {
   public final SelectUserFragment fragment;

   public SelectUserCompletionHandler(SelectUserFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      if (((Unit)((OneShotValue)value).take()) != null) {
         SelectUserFragment fragment = this.fragment;
         // currentStep is set before uiState, so active observers reacting to UserSelected already
         // see step 6.
         fragment.getViewModel().currentStep = 6;
         fragment.getViewModel().uiState.setValue(LoginViewModel.UiState.UserSelected.INSTANCE);
      }

      return Unit.INSTANCE;
   }
}
