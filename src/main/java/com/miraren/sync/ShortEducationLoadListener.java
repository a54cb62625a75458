/*
 * Handles the LoadEditProfile response for the short education field. It stores the returned
 * profile on the activity and asks DropDownValuesLoader for the "PremiumShortEducation" lookup
 * values. Both the success and the one-argument error callbacks dismiss the progress dialog, and
 * the three-argument error callback throws NotImplementedError.
 */
package com.miraren.sync;

import com.miraren.ApiResponseListener;
import com.miraren.DropDownValuesLoader;
import com.miraren.model.json.GetJSONResponseHelper;

/**
 * Web service callback for LoadEditProfile function for the short education field
 *
 */
public final class ShortEducationLoadListener implements ApiResponseListener {

	public final InlineUserActionActivity activity;

	public ShortEducationLoadListener(InlineUserActionActivity activity) {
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

		// Any other response type is ignored, and no lookup request is made.
		if (object instanceof GetJSONResponseHelper.LoadEditProfileResponse) {
			GetJSONResponseHelper.LoadEditProfileResponse response = (GetJSONResponseHelper.LoadEditProfileResponse) object;
			activity.profile = response.EP;

			// Nothing in this listener shows a field or changes a spinner; it only starts the
			// lookup request.
			DropDownValuesLoader ddLoader = new DropDownValuesLoader(activity.activity);
			// load short education
			ddLoader.requestLookupValues("Request PremiumShortEducation values", "PremiumShortEducation");
		}
	}

	@Override
	public void apiErrorListener(int code, String title, String message) {
		throw new kotlin.NotImplementedError();
	}

}
