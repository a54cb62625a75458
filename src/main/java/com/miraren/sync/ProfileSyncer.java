/*
 * Links the stored profile with the server through an "Associate" POST. syncProfile first makes
 * sure a server ID is present, refreshing it after an app version change or when it is 0, then
 * sends the server ID, profile ID and FCM token. The reply is handled in one of three ways:
 * "Invalid Server ID" gets one retry with a fresh ID, "Invalid Profile ID" clears local profile
 * fields, and any other reply adopts the returned profile ID. profileSettings is read once in the
 * constructor, changed in place, and cached at the end even when the sync fails.
 */
package com.miraren.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.auth.ContactsRegSync;
import com.miraren.model.json.GetJSONResponseHelper;

import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.network.CommunityChangeRequest;

import java.util.HashMap;

/**
 * Helper class to sync profile with server. 
 *
 */
public final class ProfileSyncer {

	/**
	 * Changed in place by refreshServerId and syncProfile.
	 */
	public final ProfileInfo profileSettings;
	public final CommunityChangeRequest apiClient;
	public final Context appContext;

	public ProfileSyncer() {
		this.profileSettings = ProfileRepository.getInstance().getProfile();
		this.apiClient = new CommunityChangeRequest();
		this.appContext = VVPollApp.instance.getApplicationContext();
	}

	/**
	 * Sends one POST with maxRetries set to 0 and waits for the body. It returns null when no
	 * response comes back, and syncProfile counts that as a failure.
	 */
	public static GetJSONResponseHelper.AssociateResponse requestAssociateProfile(HashMap<String, String> params) {
		ApiRequest request = new ApiRequest(Request.Method.POST,
				ConfigManager.getInstance().config.V1ApiUrl,
				params, null, true);
		request.maxRetries = 0;
		String requestTag = "Request " + ProfileSyncer.class.getSimpleName() + " AssociateProfileID";
		String response = request.fetchSync(requestTag, Request.Priority.NORMAL,
				0L, false, false);
		if (response == null) {
			return null;
		}
		return new com.google.gson.Gson().fromJson(
				response, GetJSONResponseHelper.AssociateResponse.class);
	}

	public void refreshServerId() {
		String serverIdStr = apiClient.requestServerId(ConfigManager.getInstance().config.V1ApiUrl);
		// The parsed ID is stored even when it is 0; syncProfile reads 0 as no server ID.
		profileSettings.ServerID = CommunityChangeRequest.parseServerId(serverIdStr);
	}

	public boolean syncProfile() {
		boolean syncSuccess = false;
		try {
			// When this is true, the app version check is skipped and only a zero ServerID
			// triggers a refresh.
			boolean skipVersionCheck = VVPollApp.isStopNative();
			Context context = appContext;
			ProfileInfo profileInfo = profileSettings;
			// CurrentAppVersion is updated only when the refresh yields a nonzero ID, so a failed
			// refresh is tried again on the next sync.
			if (!skipVersionCheck && profileInfo.CurrentAppVersion != VVPollApp.getAppVersion(context)) {
				refreshServerId();
				if (profileInfo.ServerID != 0L) {
					profileInfo.CurrentAppVersion = VVPollApp.getAppVersion(context);
				}
			}
			if (profileInfo.ServerID == 0L) {
				refreshServerId();
			}
			HashMap<String, String> associateParams = new HashMap<>();
			associateParams.put("Function", "Associate");
			associateParams.put("ServerID", String.valueOf(profileInfo.ServerID));
			associateParams.put("ProfileID", String.valueOf(profileInfo.ProfileID));
			SharedPreferences fcmPrefs = VVPollApp.instance
					.getApplicationContext()
					.getSharedPreferences("CTFcmSettings", Context.MODE_PRIVATE);
			// If no token has been stored, an empty string is sent.
			associateParams.put("FCMTokenID", fcmPrefs.getString("fcm_new_registration_id", ""));
			GetJSONResponseHelper.AssociateResponse associateResponse = requestAssociateProfile(associateParams);
			if (associateResponse != null) {
				syncSuccess = true;
				// syncSuccess is set before the reply is checked, so only the two invalid-ID
				// branches clear it again.
				if (associateResponse.Message.equalsIgnoreCase("Invalid Server ID")) {
					associateParams.remove("ServerID");
					refreshServerId();
					associateParams.put("ServerID", String.valueOf(profileInfo.ServerID));
					GetJSONResponseHelper.AssociateResponse retryResponse = requestAssociateProfile(associateParams);
					// The retry succeeds only if it returns something other than "Invalid Server
					// ID"; a null reply or a second rejection returns false.
					if (retryResponse != null && !retryResponse.Message.equalsIgnoreCase("Invalid Server ID")) {
						profileInfo.ProfilesUpdateCheck = System.currentTimeMillis();
						if (retryResponse.IsSendContacts) {
							new ContactsRegSync(context, null).syncDeviceContacts();
						}
					} else {
						syncSuccess = false;
					}
				} else if (associateResponse.Message.equalsIgnoreCase("Invalid Profile ID")) {
					// These cleared values are what cacheProfile stores below.
					profileInfo.ProfileID = 0L;
					profileInfo.Name = "";
					profileInfo.Village = "";
					profileInfo.ImageURL = "";
					syncSuccess = false;
				} else {
					try {
						long serverProfileId = associateResponse.ProfileID;
						// A zero ProfileID in the reply leaves the local ID unchanged, and an
						// error while updating is logged without affecting the result.
						if (serverProfileId != 0L) {
							profileInfo.ProfileID = serverProfileId;
							ProfileRepository.getInstance().updateBasicProfile(profileInfo);
						}
					} catch (Exception updateError) {
						ActivityLogger.logErrorReport("CTUser syncProfile Update Local Profile error :", updateError, true);
					}
					profileInfo.ProfilesUpdateCheck = System.currentTimeMillis();
					if (associateResponse.IsSendContacts) {
						new ContactsRegSync(context, null).syncDeviceContacts();
					}
				}
			}
			// Runs after every branch, including a null reply, so the refreshed ServerID is kept
			// even when the sync fails.
			ProfileRepository.getInstance().cacheProfile(profileInfo);
		} catch (Exception syncError) {
			// Any exception makes the sync report failure, and the profile is then not cached.
			syncSuccess = false;
			ActivityLogger.logErrorReport(ProfileSyncer.class.getSimpleName() + " syncProfile error :", syncError, true);
		}
		return syncSuccess;
	}
}
