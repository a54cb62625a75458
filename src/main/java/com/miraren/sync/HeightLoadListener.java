package com.miraren.sync;

import android.view.View;
import android.widget.Spinner;

import com.miraren.ApiResponseListener;
import com.miraren.DropDownValuesLoader;
import com.miraren.TranslatedSpinnerAdapter;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

/**
 * Web service callback for LoadEditProfile function for the height field
 *
 */
public final class HeightLoadListener implements ApiResponseListener {

	public final InlineUserActionActivity activity;

	public HeightLoadListener(InlineUserActionActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see com.miraren.ApiResponseListener#apiErrorListener(int)
	 */
	@Override
	public void apiErrorListener(int errorCode) {
		// dismiss progress dialog
		activity.dismissProgress();
		
	}

	/* (non-Javadoc)
	 * @see com.miraren.ApiResponseListener#apiSuccessListener(java.lang.Object)
	 */
	@Override
	public void apiSuccessListener(Object object) {
		// dismiss progress dialog
		activity.dismissProgress();

		if (object instanceof GetJSONResponseHelper.LoadEditProfileResponse) {
			GetJSONResponseHelper.LoadEditProfileResponse response = (GetJSONResponseHelper.LoadEditProfileResponse) object;
			activity.profile = response.EP;

			DropDownValuesLoader ddLoader = new DropDownValuesLoader(activity.activity);
			// make action spinner visible
			activity.actionSpinner.setVisibility(View.VISIBLE);
			Spinner spinner = activity.actionSpinner;
			ArrayList<String> heights = ddLoader.buildHeightList();
			// reuse the existing adapter if it already has values
			if (spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0) {
				// The cast assumes any existing adapter is a TranslatedSpinnerAdapter.
				TranslatedSpinnerAdapter adapter = (TranslatedSpinnerAdapter) spinner.getAdapter();
				adapter.clear();
				adapter.addAll(heights);
				adapter.notifyDataSetChanged();
			} else {
				// setSpinnerPrompt and the reset to item 0 happen only when the adapter is first
				// created.
				spinner.setAdapter(new TranslatedSpinnerAdapter(activity.activity, heights));
				activity.setSpinnerPrompt(spinner, "Height");
				spinner.setSelection(0);
			}
			// request focus in value spinner
			activity.actionSpinner.requestFocus();			
			
			// select matching value if found
			if (activity.profile.Height != -1) {
				// A Height of -1 means not set. Feet are counted as 30 cm and the remaining
				// centimetres are converted to inches, truncated. For example, 170 cm gives 5 Ft
				// and (170-150)/2.54 = 7.87, so 7 Inch, producing "5 Ft 7 Inch (170 cm)".
				int feet = activity.profile.Height / 30;
				int inches = (int) ((activity.profile.Height - feet * 30) / 2.54);
				String height = String.valueOf(feet) + " Ft " + String.valueOf(inches) + " Inch (" +
						String.valueOf(activity.profile.Height) + " cm)";
				// The built label must match a buildHeightList entry exactly, character for
				// character, or no item is found.
				activity.actionSpinner.setSelection(((TranslatedSpinnerAdapter) activity.actionSpinner.getAdapter()).getPosition(height));
			}
		}
	}    

	@Override
	public void apiErrorListener(int code, String title, String message) {
		throw new kotlin.NotImplementedError();
	}

}
