/*
 * Applies a registration request summary reply to the fragment. A non-null reply first reveals the
 * detail views. Then, by status and navigation, it either shows the server's error, fills the
 * fragment through bindRequest, or stores the request id and status, opens the full profile and
 * finishes the activity. A null reply changes nothing.
 */
package app.auth.callbacks;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.miraren.CTNavigation;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.auth.RegFormData;
import com.miraren.model.json.GetJSONResponseHelper;

import app.binding.ContactRequestDetailBinding;
import kotlin.Unit;
import app.dialog.ApiErrorDialogs;
import kotlin.jvm.functions.Function1;

public final class RegRequestSummaryHandler implements Function1 {
   public final RegRequestFragment fragment;

   public RegRequestSummaryHandler(RegRequestFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object result) {
      GetJSONResponseHelper.GetRegRequestSummaryResponse response = (GetJSONResponseHelper.GetRegRequestSummaryResponse)result;
      RegRequestFragment fragment = this.fragment;
      if (response != null) {
         ContactRequestDetailBinding binding = fragment.binding;
         // All views are revealed before the status check, so they stay visible even for status 0
         // or an unmatched navigation.
         binding.personImage.setVisibility(View.VISIBLE);
         binding = fragment.binding;
         binding.statusLabelText.setVisibility(View.VISIBLE);
         binding = fragment.binding;
         binding.getRoot().findViewById(R.id.card_scroll).setVisibility(View.VISIBLE);
         binding = fragment.binding;
         binding.closeButton.setVisibility(View.VISIBLE);
         binding = fragment.binding;
         binding.dividerView.setVisibility(View.VISIBLE);
         binding = fragment.binding;
         binding.adminCommentsCard.setVisibility(View.VISIBLE);
         binding = fragment.binding;
         binding.cardView.setVisibility(View.VISIBLE);
         binding = fragment.binding;
         binding.profileImage.setVisibility(View.VISIBLE);
         binding = fragment.binding;
         binding.actionLabelText.setVisibility(View.VISIBLE);
         binding = fragment.binding;
         binding.primaryButton.setVisibility(View.VISIBLE);
         binding = fragment.binding;
         binding.secondaryButton.setVisibility(View.VISIBLE);

         // Any exception from the dialog, binding or navigation is logged. The views stay shown
         // and nothing else happens.
         try {
            // Status 0 passes the server message and navigation to the error dialog as given. Any
            // status other than 0 or 1 leaves only the revealed views.
            if (response.Status == 0) {
               ApiErrorDialogs.showApiError(fragment.requireContext(), response.Message, response.Navigation);
            } else if (response.Status == 1) {
               // Navigation is compared ignoring case and null-safely, so KEEPSAME matches and a
               // null navigation matches neither branch, doing nothing.
               if (kotlin.text.StringsKt.equals(response.Navigation, "KeepSame", true)) {
                  // Only these five summary fields are copied into the form data handed to
                  // bindRequest.
                  RegFormData formData = new RegFormData();
                  formData.personName = response.PersonName;
                  formData.imageName = response.ImageName;
                  formData.regStatus = response.RegStatus;
                  formData.comments = response.Comments;
                  formData.dateSubmitted = response.DateSubmitted;
                  fragment.bindRequest(formData);
               } else if (kotlin.text.StringsKt.equals(response.Navigation, "ViewProfile", true)) {
                  // The request id and status go to app-wide storage before the profile screen is
                  // started.
                  VVPollApp.setRegReqId(response.ID);
                  VVPollApp.setRegReqStatus(response.RegStatus);
                  CTNavigation.openViewProfileFull(fragment.requireContext(), response.ProfileID, response.ImageName, "", 1, false, "reg_req_response", false);
                  // getActivity is null once the fragment has detached, so finish runs only while
                  // a host activity exists.
                  Activity activity = fragment.getActivity();
                  if (activity != null) {
                     activity.finish();
                  }
               }
            }
         } catch (Exception e) {
            Log.e("RegRequestSummaryHandler", "Failed to handle registration request summary", e);
         }
      }

      return Unit.INSTANCE;
   }
}
