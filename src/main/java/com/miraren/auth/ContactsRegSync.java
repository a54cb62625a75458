/*
 * Sends registration-related API requests and routes their responses. Each request is an
 * ApiRequest to the configured V1 API URL, with this object as its NetworkListener and a "Request
 * ..." tag string. The two listener methods switch on that string, parse the body with Gson, and
 * then either forward the result to the ApiResponseListener or record today's date. The date is
 * recorded only for the GetRegToVerify and SetRegToVerify pair, and it makes syncRegToVerify skip
 * the rest of that day. Contact upload is handed to AllContactsJsonTask on the IO executor.
 */
package com.miraren.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.miraren.ApiResponseListener;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.ActivityLogger;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.permissions.PermissionHelper;
import app.session.ExistingAccountsResponse;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;

public final class ContactsRegSync implements NetworkListener {
    /**
     * Copied from ConfigManager at construction, so a later change to the config field does not
     * reach an existing instance.
     */
    public String apiUrl;
    public ApiResponseListener callback;
    /**
     * Held weakly so this object does not keep the Context alive. syncDeviceContacts returns early
     * once the Context has been collected.
     */
    public WeakReference<Context> contextRef;

    public ContactsRegSync(Context context, ApiResponseListener callback) {
        contextRef = new WeakReference<>(context);
        apiUrl = ConfigManager.getInstance().config.V1ApiUrl;
        this.callback = callback;
    }

    public void syncRegToVerify(boolean checkTime) {
        try{
            // All four guards must pass before the request goes out: a logged-in member, the
            // IsGetRegToVerify flag in CTConfigurationSettings (false when absent), no record for
            // today, and, when checkTime is true, a local hour of 7 or later.
            if (!AppUtils.isMemberLoggedIn()) return;

            SharedPreferences sp_cts = VVPollApp.instance.getApplicationContext()
                    .getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);

            Boolean IsGetRegToVerify = sp_cts.getBoolean("IsGetRegToVerify", false);
            if (!IsGetRegToVerify) return;

            //Once per day
            long setRegToVerify = VVPollApp.instance.getLongPref("SetRegToVerify");
            long getRegToVerify = AppUtils.getStartOfDayMillis(Calendar.getInstance());
            // recordSetRegToVerify stores the start-of-day millis of the day it ran, so an equal
            // value means today's check already finished. Any other stored value lets the request
            // through.
            if (setRegToVerify == getRegToVerify) return;

            //After 7 AM.
            if (!checkTime || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 7) {
                // Example: with checkTime true, a call at 06:30 sends nothing and a call at 07:05
                // sends the request. With checkTime false the hour is not checked.
                HashMap<String, String> mapData = new HashMap<String, String>();
                mapData.put("f", "GetRegToVerify");

                ApiRequest request = new ApiRequest(apiUrl, mapData, this);
                // networkReqSuccessListener switches on this tag string, and a tag with no
                // matching case gets no handling.
                request.fetch("Request GetRegToVerify", Request.Priority.HIGH, 0, false, false);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("syncRegToVerify error :", ex, true);
        }
    }

    public void syncDeviceContacts() {
        try {
            if (!AppUtils.isMemberLoggedIn()) return;

            Context context = contextRef.get();
            if (context == null) return;

            // Check permissions
            if (!(new PermissionHelper(context)).hasContactsPermissions()) return;

            // The contact work runs on the IO executor, so this method returns at once. Any
            // exception thrown while scheduling is logged, not rethrown.
            AppExecutors.getInstance().ioExecutor.execute(new AllContactsJsonTask(this));
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("syncDeviceContacts error :", ex, true);
        }
    }

    public void requestRegStatus() {
        // No login or date guard applies here, unlike syncRegToVerify. The parsed result comes
        // back through the "Request GetRegStatus" case.
        HashMap<String, String> mapData = CueBundleDecoder.mapOf("f", "GetRegStatus");

        ApiRequest request = new ApiRequest(apiUrl, mapData, this);
        request.fetch("Request GetRegStatus", Request.Priority.HIGH, 0, false, false);
    }

    public static File createTempContactsFile(String _contacts) {

        try {
            // Create Temp File
            File tempFile = File.createTempFile("contacts_" + System.currentTimeMillis() + "_", ".json", VVPollApp.instance.getCacheDir());

            // createTempFile gives a unique name such as contacts_<millis>_<random>.json in the
            // cache directory. Try-with-resources closes the writer, which uses the platform
            // default charset, even when write throws.
            try (Writer fw = new FileWriter(tempFile, false)) {
                // Write content to temp file
                fw.write(_contacts);
                fw.flush();
            }
            return tempFile;
        } catch (Exception ex) {
            // Any failure returns null instead of throwing, so callers have to check for null
            // before using the file.
            return null;
        }
    }

    public static void deleteTempFile(ContactsRegSync n, File tempFile) {
        try {
            // A null or missing file is skipped. A failed delete is only logged, and exceptions
            // are swallowed, so cleanup never throws to the caller.
            if (tempFile != null && tempFile.exists()) {
                if(!tempFile.delete()){
                    Log.e("FileCleanup", "Failed to delete temp file: " + tempFile.getAbsolutePath());
                }
            }
        } catch (Exception ex) {
            //Ignore
        }
    }

    public static void handleSaveContactsResponse(ContactsRegSync client, String response) {
        try {
            Gson gson = new Gson();
            GetJSONResponseHelper.SaveAllContactsResponse saveContactsResponse;
            saveContactsResponse = gson.fromJson(response, GetJSONResponseHelper.SaveAllContactsResponse.class);
            if (saveContactsResponse.Status == 1) {
                if (saveContactsResponse.Navigation.equalsIgnoreCase("keepsame")) {
                    //Do Nothing.
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void networkReqSuccessListener(String methodIn, String requestTag, String response) {
        //Handle responses ----------------------------------------------
        ApiResponseListener mainUIListener = this.callback;

        switch (requestTag) {
            case "Request GetRegStatus":
                try {
                    Gson gson = new Gson();
                    GetJSONResponseHelper.GetRegStatusResponse status = gson
                            .fromJson(response, GetJSONResponseHelper.GetRegStatusResponse.class);

                    if (mainUIListener != null) {
                        mainUIListener.apiSuccessListener(status);
                    }
                } catch (Exception ex) {
                    // A body that cannot be parsed reaches the listener as a success with a null
                    // argument.
                    if (mainUIListener != null) {
                        mainUIListener.apiSuccessListener(null);
                    }
                }
                break;
            case "Request GetRegOnCallStatus":
                try {
                    Gson gson = new Gson();
                    GetJSONResponseHelper.GetRegOnCallStatusResponse status = gson
                            .fromJson(response, GetJSONResponseHelper.GetRegOnCallStatusResponse.class);

                    // Status 0 reports success with null. Status 1 forwards the response only when
                    // Navigation is "keepsame" in any letter case (for example "KeepSame" matches
                    // after lowercasing); otherwise nothing is sent. Any other Status, like a
                    // parse failure, reports error 11.
                    switch( status.Status ) {
                        case 0:
                            if (mainUIListener != null) {
                                mainUIListener.apiSuccessListener(null);
                            }
                            break;
                        case 1:
                            if ("keepsame".equals(status.Navigation.toLowerCase()) && mainUIListener != null) {
                                mainUIListener.apiSuccessListener(status);
                            }
                            break;
                        default:
                            // Error
                            if (mainUIListener != null) {
                                mainUIListener.apiErrorListener(11);
                            }
                            break;
                    }
                } catch (Exception ex) {
                    if (mainUIListener != null) {
                        mainUIListener.apiErrorListener(11);
                    }
                }
                break;
            case "Request GetExistingAccounts":
                try {
                    Gson gson = new Gson();
                    ExistingAccountsResponse status = gson.fromJson(response, ExistingAccountsResponse.class);
                    // Success needs Status 1 and a Navigation of "keepsame" in any letter case,
                    // and it forwards only the account list. Other combinations report error 2. An
                    // unparsable body is reported as success with null.
                    if (status.getStatus() == 1 && status.getNavigation().equalsIgnoreCase("keepsame")) {
                        if (mainUIListener != null) {
                            mainUIListener.apiSuccessListener(status.getExistingAccounts());
                        }
                    } else {
                        if (mainUIListener != null) {
                            mainUIListener.apiErrorListener(2);
                        }
                    }
                } catch (Exception ex) {
                    if (mainUIListener != null) {
                        mainUIListener.apiSuccessListener(null);
                    }
                }
                break;
            case "Request GetRegToVerify":
                try {
                    Gson gson = new Gson();
                    GetJSONResponseHelper.GetRegToVerifyResponse status = gson
                            .fromJson(response, GetJSONResponseHelper.GetRegToVerifyResponse.class);

                    // Status 0 or a parse failure records today, which ends checks until tomorrow.
                    // Status 1 with "keepsame" hands CellCsv to RegToVerifyTask on the IO executor
                    // without recording. Any other outcome records nothing, so the next
                    // syncRegToVerify call today asks again.
                    switch (status.Status) {
                        case 0:
                            recordSetRegToVerify();
                            break;
                        case 1:
                            if (status.Navigation.equalsIgnoreCase("keepsame")) {
                                String cellCsv = status.CellCsv;
                                // Run in background.
                                AppExecutors.getInstance().ioExecutor
                                        .execute(new RegToVerifyTask(this, cellCsv));
                            }
                            break;
                    }
                } catch (Exception ex) {
                    recordSetRegToVerify();
                }
                break;
            case "Request SetRegToVerify":
                try {
                    Gson gson = new Gson();
                    GetJSONResponseHelper.SetRegToVerifyResponse status = gson
                            .fromJson(response, GetJSONResponseHelper.SetRegToVerifyResponse.class);

                    // Status 0, Status 1 with "keepsame", and an unparsable body all record today.
                    // Status 1 with other navigation, or any other Status, leaves the record
                    // unchanged.
                    switch (status.Status) {
                        case 0:
                            recordSetRegToVerify();
                            break;
                        case 1:
                            if (status.Navigation.equalsIgnoreCase("keepsame")) {
                                recordSetRegToVerify();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception ex) {
                    recordSetRegToVerify();
                }
                break;
        }
    }

    /**
     * Writes the start of the current day, in millis, under "SetRegToVerify". syncRegToVerify
     * compares against this exact value.
     */
    public static void recordSetRegToVerify() {
        // Recording date for further validation.
        VVPollApp.instance.setLongPref(
                AppUtils.getStartOfDayMillis(Calendar.getInstance()), "SetRegToVerify");

    }

    @Override
    public void networkReqErrorListener(String methodIn, int errorCode) {
        ApiResponseListener mainUIListener = this.callback;

        // Here the first argument is matched against the tag strings. For the RegToVerify pair,
        // every error code except 1 records today; code 1 leaves the record unchanged, so a later
        // call on the same day can retry.
        if ("Request GetRegToVerify".equals(methodIn)) {
            if(errorCode != 1) {
                recordSetRegToVerify();
            }
        } else if ("Request SetRegToVerify".equals(methodIn)) {
            if(errorCode != 1) {
                recordSetRegToVerify();
            }
        } else if ("Request GetExistingAccounts".equals(methodIn)) {
            if (mainUIListener != null) {
                mainUIListener.apiErrorListener(errorCode);
            }
        } else if ("Request GetRegOnCallStatus".equals(methodIn)
                || "Request GetRegStatus".equals(methodIn)) {
            if (mainUIListener != null) {
                mainUIListener.apiErrorListener(errorCode);
            }
        }
    }

    /**
     * Leaves apiUrl, callback and contextRef null.
     */
    public ContactsRegSync() {
    }

}
