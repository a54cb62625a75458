package app.network;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.DeviceConfigCapture;
import com.miraren.ThreeStrings;
import com.miraren.UserPreferences;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.model.ConfigManager;
import app.model.ProfileRepository;

/**
 * Requests made outside a screen: the information of the community being changed to, registering
 * the device with the server (whose answer carries the ServerID), prefetching an image into the
 * Volley cache, and collecting the asset links of a page.
 */
public final class CommunityChangeRequest {
    public CommunityChangeCompleteListener listener;

    public interface CommunityChangeCompleteListener {
        void onCommunityChangeResponse(String result);
    }

    /**
     * Asks for the community's information (f=GetCommunityInfo); the raw answer goes to listener.
     */
    public void execute(int communityId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("f", "GetCommunityInfo");
        params.put("CommunityID", String.valueOf(communityId));
        ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params, new NetworkListener() {
            @Override
            public void networkReqSuccessListener(String url, String apiName, String response) {
                if (listener != null) {
                    listener.onCommunityChangeResponse(response);
                }
            }

            @Override
            public void networkReqErrorListener(String apiName, int errorCode) {
            }
        });
        request.fetch("Request Change Community", Request.Priority.HIGH, 0, false, false);
    }

    /**
     * Registers the device (Function=Register, POST) and waits for the answer; returns the raw
     * response, or null when the request failed.
     */
    public String requestServerId(String apiUrl) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Context context = VVPollApp.instance.getApplicationContext();
        params.put("Function", "Register");
        params.put("DeviceID", AppUtils.getDeviceId(context));
        params.put("ClientID", String.valueOf(ProfileRepository.getInstance().getProfile().ClientID));
        String deviceInfo;
        try {
            deviceInfo = "SDKVersion:" + Build.VERSION.SDK_INT
                    + ",Database:Comm_Miraren.db-51"
                    + ",Brand:" + Build.BRAND + ",Model:" + Build.MODEL;
            UserPreferences config = DeviceConfigCapture.captureConfig(context);
            deviceInfo += ",AppLang:" + config.appLanguage
                    + ",DeviceLang:" + config.deviceLanguage
                    + ",KBLang:" + config.keyboardLanguage
                    + ",Theme:" + config.theme
                    + ",FS:" + config.fontSize;
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommunityChangeRequest getDeviceInfo error :", e, true);
            deviceInfo = "";
        }
        params.put("DeviceInfo", deviceInfo);
        params.put("ClientOS", "Android");
        params.put("CurrentAppVersion", String.valueOf(VVPollApp.getAppVersion(context)));
        ThreeStrings campaign = VVPollApp.getCampaign();
        params.put("CampaignID", campaign.primary);
        params.put("TrackingID", campaign.secondary);
        params.put("AllVariables", campaign.tertiary);
        params.put("FCMTokenID", context.getSharedPreferences("CTFcmSettings", Context.MODE_PRIVATE)
                .getString("fcm_new_registration_id", ""));
        ApiRequest request = new ApiRequest(Request.Method.POST, apiUrl, params, null, true);
        request.maxRetries = 0;
        return request.fetchSync("Request register device", Request.Priority.HIGH, 0, false, false);
    }

    /**
     * The ServerID of a Register answer with Status 1, else 0. A successful registration also
     * moves the pending FCM token to the registered one.
     */
    public static long parseServerId(String response) {
        if (response == null || response.length() == 0) {
            return 0;
        }
        try {
            GetJSONResponseHelper.RegisterResponse result = new Gson().fromJson(response, GetJSONResponseHelper.RegisterResponse.class);
            if (result != null && result.Status == 1) {
                AppUtils.moveFcmRegistrationId();
                if (result.ServerID != null && result.ServerID.length() != 0) {
                    return Long.parseLong(result.ServerID);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommunityChangeRequest parseServerId error :", e, true);
        }
        return 0;
    }

    /**
     * Fetches the image into the Volley cache; nothing is shown.
     */
    public void requestImage(String url, String tag) {
        ImageRequest request = new ImageRequest(url, null, null);
        request.setShouldCache(true);
        request.priority = Request.Priority.LOW;
        VolleyManager.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * The absolute value of attribute attr of every tagName element of the page.
     */
    public static ArrayList<String> getAttributeValues(Document doc, String tagName, String attr) {
        ArrayList<String> values = new ArrayList<>();
        for (Element element : doc.getElementsByTag(tagName)) {
            String value = element.absUrl(attr);
            if (value.length() == 0) {
                value = element.attr(attr);
            }
            if (value.length() != 0) {
                values.add(value);
            }
        }
        return values;
    }
}
