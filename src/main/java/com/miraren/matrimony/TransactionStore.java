/*
 * Keeps one payment transaction record as JSON under the key CTTransaction in the app's default
 * SharedPreferences. Callers load the record, change its fields and save it back. Clearing writes
 * an empty string, which loadTransaction reads as no record, so it answers with a new default
 * object.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

public final class TransactionStore {

    /**
     * These defaults apply to any new object, including the one loadTransaction returns when
     * nothing is stored.
     */
    public long memberId = 0;
    public long profileId = 0;
    public int status = -1; // 1: transaction successful, 2: transaction not successful
    public String transactionRef = "";
    public long savedAt = 0;
    public ArrayList<GetJSONResponseHelper.MatrimonyMembershipOption> membershipOptions = new ArrayList<>();
    public boolean paid = false;

    // Save transaction information to SharedPreferences
    public static void saveTransaction(TransactionStore transaction) {
        Context context = VVPollApp.instance.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        // Gson writes the object's fields as JSON; apply saves on a background thread but updates
        // the in-memory value at once, so a load right after this sees the new record.
        editor.putString("CTTransaction", (new Gson()).toJson(transaction));
        editor.apply();
    }

    // Load transaction information from SharedPreferences
    public static TransactionStore loadTransaction() {
        Context context = VVPollApp.instance.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        TransactionStore transaction = new TransactionStore();

        try {
            String data = settings.getString("CTTransaction", "");
            // Empty data keeps the default object, and a parse failure is logged while the default
            // object is still returned, so the exception does not reach callers.
            if (data.length() > 0) {
                transaction = (new Gson()).fromJson(data, TransactionStore.class);
            }
        } catch (Exception e) {
            AppUtils.logThrowableGlobal(e);
        }

        return transaction;
    }

    // Clear transaction information from SharedPreferences
    public static void clearTransaction() {
        Context context = VVPollApp.instance.getApplicationContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("CTTransaction", "");
        editor.apply();
    }

}
