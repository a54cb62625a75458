/*
 * Shows a short toast on the fragment's context for an error code. Code 1 gives the no-internet
 * message; any other code, including null, gives the generic error message.
 */
package app.auth.callbacks;

import android.widget.Toast;
import com.miraren.AppUtils;
import com.miraren.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ErrorToastHandler implements Function1 {
   public final RegRequestFragment fragment;

   public ErrorToastHandler(RegRequestFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object its) {
      Integer it = (Integer)its;
      RegRequestFragment fragment = this.fragment;
      // The null check comes before unboxing, so a null code falls to the generic message instead
      // of throwing.
      if (it != null && it == 1) {
         AppUtils.showToast(fragment.requireContext(), fragment.getString(R.string.no_internet), Toast.LENGTH_SHORT);
      } else {
         AppUtils.showToast(fragment.requireContext(), fragment.getString(R.string.err_msg), Toast.LENGTH_SHORT);
      }

      return Unit.INSTANCE;
   }
}
