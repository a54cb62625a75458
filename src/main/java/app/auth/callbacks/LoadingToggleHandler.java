/*
 * Toggles the fragment's loading indicator from a Boolean. True shows the progress bar and a
 * translated waiting text in the app font; false hides both views. The binding is read from the
 * fragment at call time.
 */
package app.auth.callbacks;

import android.view.View;

import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;

import app.binding.ContactRequestDetailBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoadingToggleHandler implements Function1 {
   public final RegRequestFragment fragment;

   public LoadingToggleHandler(RegRequestFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object it) {
      // Unboxing means a null value throws NullPointerException, so callers must post a non-null
      // Boolean.
      boolean loading = (Boolean)it;
      RegRequestFragment fragment = this.fragment;
      ContactRequestDetailBinding binding = fragment.binding;
      // The loading branch shows the progress views and sets the text and font.
      if (loading) {
         binding.progressBar.setVisibility(View.VISIBLE);
         binding.progressText.setVisibility(View.VISIBLE);
         PlaylistListBundleCreator.setTranslatedText(binding.progressText, "Loading.Please wait...");
         binding = fragment.binding;
         AppUtils.applyAppFont(binding.progressText);
      } else {
         // Hiding uses GONE, so both views give up their layout space rather than just turning
         // invisible.
         binding.progressBar.setVisibility(View.GONE);
         binding = fragment.binding;
         binding.progressText.setVisibility(View.GONE);
      }

      return Unit.INSTANCE;
   }
}
