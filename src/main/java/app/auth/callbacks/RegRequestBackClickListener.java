/*
 * Sends a back press through the host activity's back dispatcher when that activity is a
 * RegRequestActivity, so registered back callbacks run as for the system back key. A detached
 * fragment or any other host makes the click do nothing.
 */
package app.auth.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.miraren.auth.RegRequestActivity;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

public final class RegRequestBackClickListener implements View.OnClickListener {
   public final RegRequestFragment fragment;

   public RegRequestBackClickListener(RegRequestFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      RegRequestFragment fragment = this.fragment;
      // instanceof is false for a null activity, so a detached fragment stops here.
      if (fragment.getActivity() instanceof RegRequestActivity) {
         FragmentActivity fragmentActivity = fragment.getActivity();
         ComponentActivity activity;
         if (fragmentActivity != null) {
            activity = fragmentActivity;
         } else {
            activity = null;
         }

         OnBackPressedDispatcher dispatcher;
         if (activity != null) {
            dispatcher = activity.getOnBackPressedDispatcher();
         } else {
            dispatcher = null;
         }

         if (dispatcher != null) {
            dispatcher.onBackPressed();
         }
      }

   }
}
