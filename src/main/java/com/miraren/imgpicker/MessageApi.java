/*
 * Sends two kinds of POST request to the configured V1 API URL and turns their responses into
 * listener calls: one posts a feedback message, the other uploads a photo tied to a message
 * request. Each request carries a tag string, and networkReqSuccessListener chooses the parser by
 * that tag, so the tag passed to fetch or postMultipart must match the string it is compared with
 * there. A parse failure, or an unexpected status or navigation value, is reported as error code
 * 11 through handleError.
 */
package com.miraren.imgpicker;

import android.graphics.Bitmap;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import app.model.ConfigManager;
import app.network.ApiRequest;
import app.network.NetworkListener;

public final class MessageApi implements NetworkListener {

	/**
	 * Receives every outcome: bare error codes, server messages with their navigation value, or
	 * the parsed success result.
	 */
	public final ApiResponseListener listener;

	public MessageApi(ApiResponseListener listener){
		this.listener = listener;
	}

	public final void handleError(){
		listener.apiErrorListener(11);
	}

	/**
	 * Builds the form with a fixed function name and message type, the given body and photo count,
	 * and empty submitter fields; any exception while building or sending is logged, not thrown.
	 */
	public final void sendMessageRequest(int photosCount, String body){
		try {
			HashMap<String, String> params = new HashMap<>();
			params.put("Function", "MessageRequest");
			params.put("Category", "");
			params.put("MessageType", "Feedback");
			params.put("Body", body);
			params.put("SubmitterName", "");
			params.put("SubmitterVillage", "");
			params.put("SubmitterArea", "");
			params.put("WhatsAppNo", "");
			params.put("PhotosCount", String.valueOf(photosCount));

			ApiRequest req = new ApiRequest(Request.Method.POST,
					ConfigManager.getInstance().config.V1ApiUrl, params, this,true);

			req.maxRetries = 0;
			req.fetch("Request Send New Message",
					Request.Priority.IMMEDIATE,0L,false,false);

		}catch (Exception e){
			ActivityLogger.logErrorReport("CTMessageAPI messageRequest error :",e,true);
		}

	}

	public final void uploadMessagePhoto(long messageRequestId, Bitmap imageBitmap){
		try {

			HashMap<String, String> params = new HashMap<>();
			params.put("Function", "MessagePhotoUpload");
			params.put("MessageRequestID",String.valueOf(messageRequestId));
			params.put("PhotoDescription","");

			HashMap<String, Bitmap> photoBitmaps = new HashMap<>();
			// The file key combines the request id with a fixed index of 1; for example, id 42
			// gives "File_42_1", so each call sends one photo.
			photoBitmaps.put("File_" + String.valueOf(messageRequestId) + "_" + String.valueOf(1),
					imageBitmap);
			ApiRequest req = new ApiRequest(Request.Method.POST,
					ConfigManager.getInstance().config.V1ApiUrl, params, this,true);

			req.maxRetries = 0;

			req.postMultipart("Request Upload Message Photo",
					Request.Priority.IMMEDIATE,
					photoBitmaps);
		}catch (Exception e){
			ActivityLogger.logErrorReport("CTMessageAPI uploadMessagePhoto error :",e,true);
		}
	}

	@Override
	public final void networkReqErrorListener(String TAG, int error) {
		listener.apiErrorListener(error);
	}

	@Override
	public final void networkReqSuccessListener(String responseURL, String TAG, String response) {
		if("Request Send New Message".equals(TAG)){
			try{
				Gson gson = new Gson();
				GetJSONResponseHelper.MessageRequestResponse messageRequestResponse = gson
						.fromJson(response, GetJSONResponseHelper.MessageRequestResponse.class);
				switch (messageRequestResponse.Status) {
					case 0: //error
						listener.apiErrorListener(11,
								messageRequestResponse.Message,messageRequestResponse.Navigation);
						break;
					case 1: //success
						// Success counts only when Navigation equals "inbox" in any letter case; a
						// null Navigation throws, is caught below and also ends in handleError.
						if("inbox".equals(messageRequestResponse.Navigation.toLowerCase())){
							listener.apiSuccessListener(messageRequestResponse);
						}else{
							handleError();
						}
						break;
					default:
						handleError();
				}

			}catch (Exception e){
				handleError();
			}
		}else if("Request Upload Message Photo".equals(TAG)){
			try{
				Gson gson = new Gson();
				GetJSONResponseHelper.MessagePhotoUploadResponse photoUploadResponse = gson
						.fromJson(response, GetJSONResponseHelper.MessagePhotoUploadResponse.class);
				switch (photoUploadResponse.Status) {
					case 0: //error
						listener.apiErrorListener(11,
								photoUploadResponse.Message,photoUploadResponse.Navigation);
						break;
					case 1: //success
						// A photo upload succeeds only when Navigation is "keepsame" in any letter
						// case, and it reports Boolean.TRUE rather than the response object.
						if("keepsame".equals(photoUploadResponse.Navigation.toLowerCase())){
							listener.apiSuccessListener(Boolean.TRUE);
						}else{
							handleError();
						}
						break;
					default:
						handleError();
				}
			}catch (Exception e){
				handleError();
			}
		}

	}
}
