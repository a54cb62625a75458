package com.miraren.auth;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.sync.KeyValuePair;

import app.network.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Background part of the GetRegToVerify reply: each partial number of CellCsv is looked up in the
 * phone contacts, and the contacts whose numbers end with it go back with f=SetRegToVerify. The
 * reply reaches ContactsRegSync under "Request SetRegToVerify".
 */
public final class RegToVerifyTask implements Runnable {
    public final ContactsRegSync owner;
    public final String cellCsv;

    public RegToVerifyTask(ContactsRegSync owner, String cellCsv) {
        this.owner = owner;
        this.cellCsv = cellCsv;
    }

    @Override
    public void run() {
        try {
            Context context = owner.contextRef.get();
            if (context == null || cellCsv == null || cellCsv.trim().isEmpty()) {
                ContactsRegSync.recordSetRegToVerify();
                return;
            }
            Map<String, ArrayList<KeyValuePair>> contacts = DeviceContactsReader.read(context);
            GetJSONResponseHelper helper = new GetJSONResponseHelper();
            ArrayList<GetJSONResponseHelper.RegToVerifyResponseListItem> matches = new ArrayList<>();
            for (String part : cellCsv.split(",")) {
                String partial = part.trim();
                if (partial.isEmpty()) continue;
                for (Map.Entry<String, ArrayList<KeyValuePair>> entry : contacts.entrySet()) {
                    ArrayList<KeyValuePair> found = new ArrayList<>();
                    for (KeyValuePair number : entry.getValue()) {
                        if (number.key.endsWith(partial)) found.add(number);
                    }
                    if (!found.isEmpty()) {
                        matches.add(helper.new RegToVerifyResponseListItem(entry.getKey(), partial, found));
                    }
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("f", "SetRegToVerify");
            params.put("RegToVerifyJson", new Gson().toJson(matches));
            new ApiRequest(Request.Method.POST, owner.apiUrl, params, owner, true)
                    .fetch("Request SetRegToVerify", Request.Priority.LOW, 0, false, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("setRegToVerify task error:", e, true);
        }
    }
}
