/*
 * On click, opens the registration screen with "register"; requireContext throws if the fragment
 * is not attached.
 */
package app.auth.callbacks;

import android.view.View;

import com.miraren.CTNavigation;

public final class RegRequestRegisterClickListener implements View.OnClickListener {
   public final RegRequestFragment fragment;

   public RegRequestRegisterClickListener(RegRequestFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View it) {
      CTNavigation.openRegistration(this.fragment.requireContext(), "register");
   }
}
