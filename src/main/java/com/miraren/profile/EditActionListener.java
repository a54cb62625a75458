/*
 * Handles the response to loading the profile for an edit screen. On success it stores the loaded
 * profile on the owning EditActionActivity and sets up the one field named by the activity's
 * action string; on failure it may close the screen. For height, the spinner is filled or refilled
 * from a list built on the device. For short education, lookup values are requested through
 * DropDownValuesLoader and the spinner layout is shown. Both callbacks hide the activity's
 * progress bar first, so the activity's views must exist before any response arrives.
 */
package com.miraren.profile;

import android.app.Activity;
import android.widget.Toast;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;


import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.DropDownValuesLoader;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.TranslatedSpinnerAdapter;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

public final class EditActionListener implements ApiResponseListener {
    public final EditActionActivity activity;

    public EditActionListener(EditActionActivity activity) {
        this.activity = activity;
    }

    @Override // ApiResponseListener
    public final void apiErrorListener(int errorCode) {
        activity.progressBar.setVisibility(View.GONE);
        // Only error code 1 shows the no-internet toast and closes the screen with
        // RESULT_CANCELED. Any other code leaves the screen open with just the progress bar
        // hidden.
        if (errorCode == 1) {
            AppUtils.showToast(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT);
            activity.setResult(Activity.RESULT_CANCELED, new Intent());
            activity.finish();
        }

    }

    @Override // ApiResponseListener
    public final void apiSuccessListener(Object obj) {
        activity.progressBar.setVisibility(View.GONE);

        // A response of any other type, including null, counts as an error: a toast is shown and a
        // back press is dispatched to leave the screen.
        if (obj instanceof GetJSONResponseHelper.LoadEditProfileResponse) {
            activity.profile = ((GetJSONResponseHelper.LoadEditProfileResponse) obj).EP;
            // A null profile leaves the screen as it is, with only the progress bar hidden.
            if (activity.profile != null) {
                // The action is compared in lower case, so "Height" and "HEIGHT" both take the
                // height branch. Unknown actions do nothing.
                switch (activity.action.toLowerCase()) {
                    case "height":
                        activity.spinnerLayout.setVisibility(View.VISIBLE);
                        PlaylistListBundleCreator.setTranslatedText(activity.lblAction, "Height");
                        AppUtils.applyAppFont(activity.lblAction);
                        DropDownValuesLoader loader = new DropDownValuesLoader(activity.activity);
                        Spinner spinner = activity.actionSpinner;
                        ArrayList<String> heights = loader.buildHeightList();
                        // A missing or empty adapter means the spinner is set up for the first
                        // time. A new adapter, the prompt and the first item are set, and the
                        // method returns before the refill path below.
                        if (spinner.getAdapter() == null || spinner.getAdapter().getCount() <= 0) {
                            spinner.setAdapter(new TranslatedSpinnerAdapter(activity.activity, heights));
                            activity.setSpinnerPrompt(spinner, "Height");
                            spinner.setSelection(0);
                            return;
                        }
                        // refill the existing adapter and keep the spinner focused
                        View currentFocus = activity.getCurrentFocus();
                        // The cast relies on any adapter already on the spinner being a
                        // TranslatedSpinnerAdapter, as created by the first-time branch above.
                        TranslatedSpinnerAdapter adapter = (TranslatedSpinnerAdapter) spinner.getAdapter();
                        adapter.clear();
                        adapter.addAll(heights);
                        adapter.notifyDataSetChanged();
                        // Focus is requested again only for a spinner that held focus before the
                        // refill and has since lost it.
                        if (currentFocus != null && !currentFocus.isFocused() && currentFocus instanceof Spinner) {
                            ((Spinner) currentFocus).requestFocus();
                        }
                        break;
                    case "shorteducation":
                        // Unlike the height case, no list is built here. The values come from a
                        // lookup request made through DropDownValuesLoader, and this method leaves
                        // the spinner's adapter untouched.
                        new DropDownValuesLoader(activity.activity).requestLookupValues(
                                "Request PremiumShortEducation values", "PremiumShortEducation");
                        activity.spinnerLayout.setVisibility(View.VISIBLE);
                        PlaylistListBundleCreator.setTranslatedText(activity.lblAction, "Education in short");
                        AppUtils.applyAppFont(activity.lblAction);
                        break;
                    default:
                        break;
                }
            }

        } else {
            AppUtils.showToast(activity.activity, activity.activity.getResources().getString(R.string.err_msg),
                    Toast.LENGTH_SHORT);
            activity.getOnBackPressedDispatcher().onBackPressed();
        }

    }

    @Override // ApiResponseListener
    public final void apiErrorListener(int errorCode, String title, String errorResponse) {
        throw new kotlin.NotImplementedError();
    }
}
