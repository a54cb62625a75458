/*
 * Handles the LoadEditProfile response for the area and village location fields. It stores the
 * returned profile on the activity, shows and focuses the activity's edit text, and copies the
 * profile's current location into a new Location on the activity. Both the success and the
 * one-argument error callbacks dismiss the progress dialog. The three-argument error callback
 * throws NotImplementedError.
 */
package com.miraren.sync;

import android.view.View;

import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;

/**
 * Web service callback for LoadEditProfile function for Location type fields
 *
 */
public final class LoadEditProfileLocationListener implements ApiResponseListener {

	public final InlineUserActionActivity activity;

	public LoadEditProfileLocationListener(InlineUserActionActivity activity) {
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

		// Any other response type is ignored, and the edit text stays as it was.
		if (object instanceof GetJSONResponseHelper.LoadEditProfileResponse) {
			GetJSONResponseHelper.LoadEditProfileResponse response = (GetJSONResponseHelper.LoadEditProfileResponse) object;
			activity.profile = response.EP;
			// make action edit text visible
			activity.actionEditText.setVisibility(View.VISIBLE);
			// request focus in edit text
			activity.actionEditText.requestFocus();
			
			// store the location value
            if (activity.userAction.editAction.equalsIgnoreCase("villageid")) {
            	// Location is an inner class, so an outer GetJSONResponseHelper is built just to
            	// create it. For "villageid", compared without regard to case, only Place and ID
            	// are filled; any other action, such as "areaid", takes the else branch.
            	activity.location = new GetJSONResponseHelper().new Location();
                activity.location.Place = activity.profile.Village;
                activity.location.ID = activity.profile.VillageID;
            } else {
            	activity.location = new GetJSONResponseHelper().new Location();
            	activity.location.ID = activity.profile.AreaID;
            	activity.location.Place = activity.profile.Suburb;
            	// An empty zip code gives 0. Otherwise the string must hold a plain number,
            	// because Long.parseLong throws NumberFormatException on anything else and nothing
            	// here catches it.
            	activity.location.Pincode = (activity.profile.ZipCode.length() != 0) ? Long.parseLong(activity.profile.ZipCode) : 0;
            	activity.location.District = activity.profile.City;
            	activity.location.State = activity.profile.State;
            	activity.location.Country = activity.profile.Country;
            }
		}
	}

	@Override
	public void apiErrorListener(int code, String title, String message) {
		throw new kotlin.NotImplementedError();
	}

}
