/*
 * Reads the text stored under the given key in the CTLogs preferences file and passes it to
 * AppUtils.shareViaPackage, prefixed with "Service Run Status : ". A missing key gives an empty
 * status, and any failure is only logged.
 */
package com.miraren.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.miraren.CTDrawerActivity;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;

public final class LogReportHelper {
	public static void showLogReport(CTDrawerActivity activity, String serviceResult){
		try {
			SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTLogs", Context.MODE_PRIVATE);
			String result = prefs.getString(serviceResult, "");
			AppUtils.shareViaPackage(activity, "Log Report", "Service Run Status : " + result, "Share Log Report", "");
		} catch (Exception e) {
			AppUtils.logThrowableGlobal(e);
		}
	}
}
