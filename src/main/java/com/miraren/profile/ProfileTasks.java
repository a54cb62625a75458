/*
 * Runs profile edit actions for one profile ID on behalf of an Activity. Most actions first make
 * sure the basic profile is in the cached profile field through loadBasicProfile and a
 * TaskCallback. They then open an editor or picker, or load the full edit profile, change it and
 * save it through updateProfile. A single progress dialog field is shared by all steps:
 * showProgress opens it before a request and dismissProgress closes it in the callbacks. The
 * static onActivityResult handles results from screens started here with codes 712 and 308, and
 * from photo and location screens. It rebuilds a fresh instance from the profile ID in the result
 * intent.
 */
package com.miraren.profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import base.BaseActivity;
import com.miraren.ActivityLogger;
import com.miraren.AlertDialogHost;
import com.miraren.ApiResponseListener;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.DropDownValuesLoader;
import com.miraren.R;
import com.miraren.PlaylistBundleCreator;
import com.miraren.CueBundleDecoder;
import app.dialog.AlertDialogHelper;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.InlineUserActionActivity;
import com.miraren.tree.AddFamilyActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.model.ConfigManager;
import app.network.ApiRequest;
import com.sangcomz.fishbun.define.Define;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public final class ProfileTasks {
	/**
	 * Run when the basic profile is available. Each action calls it at once when profile is
	 * cached, or hands it to loadBasicProfile.
	 */
	public interface TaskCallback {
		void onLoaded();
	}

	/**
	 * A weak reference lets the screen be collected while requests are pending, so every use reads
	 * it again and checks for null and isFinishing. The referent is always cast to Activity, so
	 * the constructor needs an Activity context.
	 */
	public final WeakReference<Context> contextRef;
	public final long profileId;
	/**
	 * Null until loadBasicProfile succeeds; a new instance always starts without it.
	 */
	public GetJSONResponseHelper.GetBasicProfileResponse profile;
	/**
	 * At most one dialog is tracked. showProgress creates one only when none is showing, and
	 * dismissProgress sets this back to null.
	 */
	public ProgressDialog progressDialog;

	public ProfileTasks(Context context, long profileId) {
		contextRef = new WeakReference<>(context);
		this.profileId = profileId;
	}

	/**
	 * Serializes the edit profile with Gson, shows progress, logs the action and sends a save
	 * request. ProfileTasksSaveCallback handles the result with the same action and context. Any
	 * exception is logged and not rethrown.
	 */
	public static void updateProfile(final ProfileTasks self, final String action, final GetJSONResponseHelper.EditProfile ep) {
		try {
			Context context = self.contextRef.get();
			// Returns before any dialog is shown when the screen is gone.
			if (context == null || ((Activity) context).isFinishing()) return;

			Gson gson = new GsonBuilder().create();

			self.showProgress();

			ActivityLogger.logActivityEvent(context, action, true);

			new ProfileApi(context, new ProfileTasksSaveCallback(self, action, context), self.profileId, true)
					.requestSaveProfile(gson.toJson(ep));
		} catch (Exception e) {
			ActivityLogger.logErrorReport("CTProfileTasks updateProfile error:", e, true);
		}
	}

	// True when either date cannot be parsed or dateStr lies after endDateStr (after now when endDateStr is null).
	public static boolean isDateInRange(String dateStr, String endDateStr) {
		// Both strings are read as dd/MM/yyyy in GMT, so a date is compared from midnight GMT of
		// that day. A date equal to endDateStr gives false because the test is strictly greater.
		return (endDateStr == null) ? AppUtils.parseDateToMillis(dateStr, "dd/MM/yyyy", "GMT") == -1L || AppUtils.parseDateToMillis(dateStr, "dd/MM/yyyy", "GMT") > new Date().getTime() : AppUtils.parseDateToMillis(dateStr, "dd/MM/yyyy", "GMT") == -1L || AppUtils.parseDateToMillis(endDateStr, "dd/MM/yyyy", "GMT") == -1L || AppUtils.parseDateToMillis(dateStr, "dd/MM/yyyy", "GMT") > AppUtils.parseDateToMillis(endDateStr, "dd/MM/yyyy", "GMT");
	}

	/**
	 * Results are ignored unless RESULT_OK with data. Each branch reads the profile ID from the
	 * result intent and builds a new ProfileTasks rather than reusing an old one. Exceptions from
	 * any branch are logged.
	 */
	public static void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) return;
		try {
			switch (requestCode) {
				case 761:
					// Only the first picked path is used. An empty list makes get(0) throw, and
					// the outer catch logs it.
					String imagePath = data.getStringArrayListExtra(Define.INTENT_PATH).get(0);
					long userProfileId = data.getLongExtra("UserProfileID", 0L);
					if (userProfileId != 0L && imagePath != null && !imagePath.isEmpty()) {
						ProfileTasks tasks = new ProfileTasks(activity, userProfileId);
						try {
							tasks.showProgress();
							ProfilePhotoCallback callback = new ProfilePhotoCallback(tasks, imagePath);
							// The instance was just created, so profile is null here and the photo
							// step always waits for loadBasicProfile. ProfilePhotoCallback then
							// runs with the loaded profile and the image path.
							if (tasks.profile != null)
								callback.onLoaded();
							else
								tasks.loadBasicProfile(tasks.profileId, callback);
						} catch (Exception e) {
							ActivityLogger.logErrorReport("CTProfileTasks doImageTasks error:", e, true);
						}
					}
					break;
				case 118:
					// The Location extra is JSON decoded with Gson. The AreaLookUp flag selects
					// the "areaid" or "villageid" update, and nothing happens when the profile ID
					// is 0.
					String locationJson = data.getStringExtra("Location");
					if (locationJson != null) {
						GetJSONResponseHelper.Location location = new Gson().fromJson(locationJson, GetJSONResponseHelper.Location.class);
						if (location != null) {
							boolean isAreaLookup = data.getBooleanExtra("AreaLookUp", false);
							long profileId = data.getLongExtra("UserProfileID", 0L);
							if (profileId != 0L)
								new ProfileTasks(activity, profileId).updateLocationAction(location, isAreaLookup ? "areaid" : "villageid");
						}
					}
					break;
				case 712:
					// 712 is the code addFamilyMembers uses to start AddFamilyActivity. Its result
					// opens the tree for the returned profile and spouse IDs.
					if (data.getExtras() != null)
						CTNavigation.openViewTree(data.getLongExtra("ProfileID", 0L), data.getLongExtra("SpouseProfileID", 0L), activity, "add_in_tree");
					break;
				case 308:
					// 308 is the code editSingleAction uses. A ViewProfileActivity reloads itself,
					// while any other screen opens the profile view with the action, defaulting to
					// "".
					long profileId = data.getLongExtra("UserProfileID", 0L);
					String actionType = data.getStringExtra("action") == null ? "" : data.getStringExtra("action");
					if (activity instanceof ViewProfileActivity)
						((ViewProfileActivity) activity).loadProfileAsync();
					else
						CTNavigation.openViewProfile(activity, profileId, 1, false, actionType);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("CTProfileTasks onActivityResult error:", e, true);
		}
	}

	/**
	 * Ensures the profile is loaded, then fetches its family members. More than one spouse opens
	 * the tree in "multiple_spouse" mode. Otherwise it stores the current time, serializes a
	 * one-entry option map and starts AddFamilyActivity with code 712.
	 */
	public final void addFamilyMembers() {
		try {
			Context context = contextRef.get();
			if (context != null && !((Activity) context).isFinishing()) {
				showProgress();
				TaskCallback callback = new TaskCallback() {
					@Override
					public void onLoaded() {
						if (profile != null) {
							ApiResponseListener listener = new ApiResponseListener() {
								@Override
								public void apiSuccessListener(Object response) {
									if (response instanceof GetJSONResponseHelper.GetFamilyMembersResponse) {
										ArrayList<GetJSONResponseHelper.FamilyRelative> familyMembers = ((GetJSONResponseHelper.GetFamilyMembersResponse) response).FamilyMembers;
										Context context = contextRef.get();
										if (context != null && !((Activity) context).isFinishing()) {
											GetJSONResponseHelper helper = new GetJSONResponseHelper();
											GetJSONResponseHelper.TreeAddOptions currentAddOption = helper.new TreeAddOptions();
											currentAddOption.ProfileID = profile.ProfileID;
											currentAddOption.FirstName = profile.FullName;
											currentAddOption.LastName = "";
											currentAddOption.Gender = profile.Gender;
											currentAddOption.Image = profile.ImageURL140;

											int spouseCount = 0;
											long fatherProfileID = 0L;
											long spouseProfileID = 0L;

											for (GetJSONResponseHelper.FamilyRelative relative : familyMembers) {
												// "Father" matches ignoring case but "Spouse"
												// matches exactly. With several matches the last one
												// seen wins the ID. For example, two spouse entries
												// give spcount 2 and take the multiple-spouse
												// branch.
												if (relative.RelationEng.equalsIgnoreCase("Father")) {
													fatherProfileID = relative.ProfileID;
												} else if (relative.RelationEng.equals("Spouse")) {
													++spouseCount;
													spouseProfileID = relative.ProfileID;
												}
											}

											currentAddOption.IsFatherProfileID = fatherProfileID != 0L;
											currentAddOption.spcount = spouseCount;

											if (spouseCount > 1) {
												String CE = "multiple_spouse";
												CTNavigation.openViewTree(profile.ProfileID, 0L, context, CE);
											} else {
												long TreeAddTime = System.currentTimeMillis();
												VVPollApp.setLongPref(TreeAddTime, "TreeAddTime");
												// A LinkedHashMap keeps entry order in the JSON.
												// Here it holds only the current profile, keyed by
												// its ID.
												AbstractMap<Long, GetJSONResponseHelper.TreeAddOptions> mapAddMemberOptions = new LinkedHashMap<>();
												mapAddMemberOptions.put(profile.ProfileID, currentAddOption);
												String mapAddOptionsJSON = (new Gson()).toJson(mapAddMemberOptions);
												Intent intent = new Intent(context, AddFamilyActivity.class);
												intent.putExtra("ProfileID", profile.ProfileID);
												intent.putExtra("SpouseProfileID", spouseProfileID);
												intent.putExtra("mapAddOptionsJSON", mapAddOptionsJSON);
												((Activity) context).startActivityForResult(intent, 712);
												ActivityLogger.logClassEvent(context.getClass(), "edit_tree_action", AddFamilyActivity.class);
											}

											// Runs after either navigation path, so the dialog
											// closes once the next screen is requested.
											dismissProgress();
										}
									}
								}

								@Override
								public void apiErrorListener(int errorCode) {
									dismissProgress();
								}

								@Override
								public void apiErrorListener(int errorCode, String message, String details) {
									throw new kotlin.NotImplementedError();
								}
							};
							ProfileApi api = new ProfileApi(context, listener, profile.ProfileID, true);
							// Requests the family members of the loaded profile
							HashMap map = CueBundleDecoder.mapOf("f", "GetFamilyMembers");
							long requestProfileId = api.profileId;
							map.put("ProfileID", String.valueOf(requestProfileId));
							String url = ConfigManager.getInstance().config.V1ApiUrl;
							// The tag "Request family " plus the ID is stored on
							// api.lastRequestTag in the same expression that passes it to fetch.
							new ApiRequest(url, map, api)
									.fetch(api.lastRequestTag = PlaylistBundleCreator.longToString(requestProfileId, new StringBuilder("Request family ")), api.priority,
									1440L, true, false);
						}
					}
				};

				if (profile != null) {
					callback.onLoaded();
				} else {
					loadBasicProfile(profileId, callback);
				}
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("CTProfileTasks AddFamilyMembers error:", e, true);
		}

	}

	/**
	 * Any action other than "areaid" (case ignored) opens the lookup in non-area mode.
	 */
	public final void openLocationSearch(String action) {
		Context context = contextRef.get();
		if (context != null && !((Activity) context).isFinishing()) {
			boolean isAreaLookup = action.equalsIgnoreCase("areaid");
			CTNavigation.openAreaLookup(context, profileId, isAreaLookup, 0L, null);
		}
	}

	/**
	 * Ensures the profile is loaded, closes the dialog, then opens the premium profile editor with
	 * the given edit type if the screen is still active.
	 */
	public final void editMatrimonyProfile(int editType) {
		try {
			showProgress();
			TaskCallback callback = new TaskCallback() {
				@Override
				public void onLoaded() {
					dismissProgress();
					Context context = contextRef.get();
					if (context != null && !((Activity) context).isFinishing() && profile != null)
						CTNavigation.openEditPremiumProfile(context, profile.ProfileID, "user_action", editType);
				}
			};

			if (profile != null)
				callback.onLoaded();
			else
				loadBasicProfile(profileId, callback);
		} catch (Exception e) {
			ActivityLogger.logErrorReport("CTProfileTasks editMatrimonyProfile error:", e, true);
		}

	}

	/**
	 * When this is not a real edit and the caller is InlineUserActionActivity, that screen finishes once
	 * the editor opens.
	 */
	public final void editProfile(final boolean isRealEditProfile) {
		// The editor receives the cached profile's ID, full name and 140-size image URL.
		try {
			showProgress();
			TaskCallback callback = new TaskCallback() {
				@Override
				public void onLoaded() {
					dismissProgress();
					Context context = contextRef.get();
					if (context != null && !((Activity) context).isFinishing()) {
						if (profile != null) {
							CTNavigation.openEditProfile(context, profile.ProfileID, profile.FullName, profile.ImageURL140, "user_action");
							if (!isRealEditProfile && context instanceof InlineUserActionActivity) {
								((Activity) context).finish();
							}
						}
					}
				}
			};

			if (profile != null)
				callback.onLoaded();
			else
				loadBasicProfile(profileId, callback);
		} catch (Exception e) {
			ActivityLogger.logErrorReport("CTProfileTasks editProfile error:", e, true);
		}

	}

	/**
	 * Starts EditActionActivity with code 308, so onActivityResult reloads or opens the profile
	 * afterwards. The label extra is the fixed text "Education Level" for every action value.
	 */
	public final void editSingleAction(String actionValue) {
		try {
			Context context = contextRef.get();
			if (context != null && !((Activity) context).isFinishing()) {
				Intent intent = new Intent(context, EditActionActivity.class);
				intent.putExtra("action", actionValue);
				intent.putExtra("actionLabel", "Education Level");
				intent.putExtra("ProfileID", profileId);
				((Activity) context).startActivityForResult(intent, 308);
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("CTProfileTasks editSingleAction " + actionValue + " error:", e, true);
		}
	}

	/**
	 * Uses the profileId argument, not the field. On success it caches the response in profile and
	 * calls the callback. On error the callback is not called: code 624 shows a "Profile Doesn't
	 * exist" toast, code 1 shows the no-internet toast, and other codes only close the dialog.
	 */
	public final void loadBasicProfile(long profileId, TaskCallback callback) {
		Context context = contextRef.get();
		if (context != null && !((Activity) context).isFinishing()) {
			ApiResponseListener listener = new ApiResponseListener() {
				@Override
				public void apiSuccessListener(Object response) {
					profile = (GetJSONResponseHelper.GetBasicProfileResponse) response;
					callback.onLoaded();
				}

				@Override
				public void apiErrorListener(int errorCode) {
					dismissProgress();
					if (errorCode == 624) {
						Context contextx = contextRef.get();
						if (contextx != null && !((Activity) contextx).isFinishing())
							AppUtils.showToast(contextx, "Profile Doesn't exist", Toast.LENGTH_LONG);
					} else if (errorCode == 1) {
						Context contextx = contextRef.get();
						if (contextx != null && !((Activity) contextx).isFinishing())
							AppUtils.showToast(contextx, contextx.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void apiErrorListener(int errorCode, String message, String details) {
					throw new kotlin.NotImplementedError();
				}
			};

			(new ProfileApi(context, listener, profileId, false)).fetchBasicProfile(false);
		}
	}

	/**
	 * The dialog is closed only while the screen is active and valid. Otherwise the field keeps
	 * its reference.
	 */
	public final void dismissProgress() {
		Context context = contextRef.get();
		if (context != null && !((Activity) context).isFinishing() && !AppUtils.isContextInvalid(context) && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public final void showProgress() {
		Context context = contextRef.get();
		// A new dialog is made only when none is showing. This lets updateProfile, called from
		// updateLocationAction, show its own dialog after the first one is closed.
		if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(AppUtils.translateToCharSequence(context, "Loading.Please wait..."));
			// Cancelling is turned off both ways, so only dismissProgress closes the dialog.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	/**
	 * Loads the edit profile, then opens a height picker or a date picker for the action. The
	 * chosen value is saved through FieldHeightCallback or DateSetListener.
	 */
	public final void updateAction(final String action) {
		try {
			Context context = contextRef.get();
			if (context != null && !((Activity) context).isFinishing()) {
				showProgress();
				ApiResponseListener listener = new ApiResponseListener() {
					@Override
					public void apiSuccessListener(Object response) {
						dismissProgress();
						if (response instanceof GetJSONResponseHelper.LoadEditProfileResponse) {
							GetJSONResponseHelper.EditProfile ep = ((GetJSONResponseHelper.LoadEditProfileResponse) response).EP;
							Context context = contextRef.get();
							// "height" is matched ignoring case. The list is built without a
							// select prompt, and the preselected entry depends on gender: "5 Ft 0
							// Inch (150 cm)" for 'F', "5 Ft 5 Inch (163 cm)" otherwise. indexOf
							// gives -1 if that text is not in the list.
							if (action.equalsIgnoreCase("height")) {
								try {
									if (context != null && !((Activity) context).isFinishing()) {
										AlertDialogHelper picker = new AlertDialogHelper(context);
										DropDownValuesLoader valuesLoader = new DropDownValuesLoader(context);
										valuesLoader.addSelectPrompt = false;
										ArrayList<String> heights = valuesLoader.buildHeightList();
										FieldHeightCallback heightListener = new FieldHeightCallback(ProfileTasks.this, picker, heights, ep, action);
										try {
											picker.listener = heightListener;
										} catch (ClassCastException e) {
										}
										picker.showSingleChoiceDialog(heights, -1,
												ep.Gender == 'F' ? heights.indexOf("5 Ft 0 Inch (150 cm)")
												: heights.indexOf("5 Ft 5 Inch (163 cm)"), "Height", "", "Select", "");
									}
								} catch (Exception e) {
									ActivityLogger.logErrorReport("CTProfileTasks selectHeight error:", e, true);
								}
							} else if (context != null && !((Activity) context).isFinishing()) {
								Calendar selectedCalendar = null;
								String fieldDate;
								String fieldName;
								// The switch matches action exactly, unlike the height test. An
								// unknown action gives an empty title and no preset date.
								switch (action) {
									case "deathdate":
										fieldName = "Death Date";
										fieldDate = ep.DeathDate;
										break;
									case "marriagedate":
										fieldName = "Marriage Date";
										fieldDate = ep.MarriageDate1;
										break;
									case "birthdate":
										fieldName = "Birth Date";
										fieldDate = ep.BirthDate;
										break;
									default:
										fieldName = "";
										fieldDate = "";
										break;
								}

								// An empty stored date leaves selectedCalendar null. A parse
								// failure is logged and leaves the calendar at the current time.
								if (!fieldDate.isEmpty()) {
									SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
									selectedCalendar = Calendar.getInstance();

									try {
										selectedCalendar.setTime(dateFormatter.parse(fieldDate));
									} catch (ParseException e) {
										AppUtils.logThrowable(context, e);
									}
								}

								// The current year and the optional preset calendar go to the date
								// dialog. DateSetListener saves the chosen date for this action.
								int year = Calendar.getInstance().get(Calendar.YEAR);
								(new AlertDialogHost(context, fieldName, year, selectedCalendar, new DateSetListener(ProfileTasks.this, action, ep))).show();
							}
						}

					}

					@Override
					public void apiErrorListener(int errorCode) {
						dismissProgress();
						if (errorCode == 1) {
							if (!((Activity) context).isFinishing())
								AppUtils.showToast(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void apiErrorListener(int errorCode, String message, String details) {
						throw new kotlin.NotImplementedError();
					}
				};

				(new ProfileApi(context, listener, profileId, true)).requestLoadEditProfile();
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("CTProfileTasks updateAction " + action + " error:", e, true);
		}
	}

	/**
	 * Loads the full edit profile, copies the chosen location into it and saves it through
	 * updateProfile under the same action. An empty Place skips the save.
	 */
	public final void updateLocationAction(final GetJSONResponseHelper.Location locationData, final String action) {
		try {
			Context context = contextRef.get();
			if (context != null && !((Activity) context).isFinishing()) {
				showProgress();
				ApiResponseListener listener = new ApiResponseListener() {
					@Override
					public void apiSuccessListener(Object response) {
						dismissProgress();
						if (response instanceof GetJSONResponseHelper.LoadEditProfileResponse) {
							GetJSONResponseHelper.EditProfile ep = ((GetJSONResponseHelper.LoadEditProfileResponse) response).EP;
							if (locationData.Place.length() != 0) {
								boolean isAreaLookup = action.equalsIgnoreCase("areaid");
								// An area lookup fills suburb, area ID, zip code (the pincode as a
								// string), city (from District), state and country. A village
								// lookup sets only the village name and ID.
								if (isAreaLookup) {
									ep.Suburb = locationData.Place;
									ep.AreaID = locationData.ID;
									ep.ZipCode = String.valueOf(locationData.Pincode);
									ep.City = locationData.District;
									ep.State = locationData.State;
									ep.Country = locationData.Country;
								} else {
									ep.Village = locationData.Place;
									ep.VillageID = locationData.ID;
								}

								ProfileTasks.updateProfile(ProfileTasks.this, action, ep);
							}
						}

					}

					@Override
					public void apiErrorListener(int errorCode) {
						dismissProgress();
					}

					@Override
					public void apiErrorListener(int errorCode, String message, String details) {
						throw new kotlin.NotImplementedError();
					}
				};

				(new ProfileApi(context, listener, profileId, true)).requestLoadEditProfile();
			}
		} catch (Exception e) {
			ActivityLogger.logErrorReport("CTProfileTasks updateLocationAction " + action + " error:", e, true);
		}
	}
}
