package com.miraren.auth;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.KeyValuePair;

import app.network.ApiRequest;
import app.network.NetworkListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Background part of ContactsRegSync.syncDeviceContacts: the phone contacts go to the server as a
 * JSON file (f=SaveAllContacts); the temp file is deleted once the reply or error is in.
 */
public final class AllContactsJsonTask implements Runnable {
    public final ContactsRegSync owner;

    public AllContactsJsonTask(ContactsRegSync owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Context context = owner.contextRef.get();
            if (context == null) return;

            GetJSONResponseHelper helper = new GetJSONResponseHelper();
            ArrayList<GetJSONResponseHelper.AllContactResponseListItem> items = new ArrayList<>();
            for (Map.Entry<String, ArrayList<KeyValuePair>> entry : DeviceContactsReader.read(context).entrySet()) {
                ArrayList<String> numbers = new ArrayList<>();
                for (KeyValuePair number : entry.getValue()) {
                    numbers.add(number.key);
                }
                items.add(helper.new AllContactResponseListItem(entry.getKey(), numbers));
            }
            if (items.isEmpty()) return;

            final File tempFile = ContactsRegSync.createTempContactsFile(new Gson().toJson(items));
            if (tempFile == null) return;

            HashMap<String, String> params = new HashMap<>();
            params.put("f", "SaveAllContacts");
            ApiRequest request = new ApiRequest(Request.Method.POST, owner.apiUrl, params, new NetworkListener() {
                @Override
                public void networkReqSuccessListener(String url, String urlWithoutHost, String response) {
                    ContactsRegSync.handleSaveContactsResponse(owner, response);
                    ContactsRegSync.deleteTempFile(owner, tempFile);
                }

                @Override
                public void networkReqErrorListener(String urlWithoutHost, int errorCode) {
                    ContactsRegSync.deleteTempFile(owner, tempFile);
                }
            }, true);
            HashMap<String, Object> body = new HashMap<>();
            body.put("Contacts", tempFile);
            request.postMultipart("Request SaveAllContacts", Request.Priority.LOW, body);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("syncDeviceContacts task error:", e, true);
        }
    }
}
