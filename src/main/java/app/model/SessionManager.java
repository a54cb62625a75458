/*
 * Reads the login token from prefs and wipes session state. context, prefs and editor are public
 * fields that no constructor sets, so all three must be assigned before any call.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.miraren.AppUtils;
import com.miraren.VVPollApp;

public final class SessionManager {

    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    // ================= TOKEN =================

    public String getToken() {
        // An absent token reads as "", which hasToken and isRegistered treat as signed out.
        return prefs.getString("token", "");
    }

    public boolean hasToken() {
        return !getToken().isEmpty();
    }

    /** A signed-in user: the session holds a token. */
    public boolean isRegistered() {
        return hasToken();
    }

    // ================= CLEAR =================

    public void clearSession() {
        editor.clear();
        editor.apply();
        // An exception in any step below is logged, not thrown, and the remaining steps are
        // skipped, while the clear above stays applied.
        try {
            ProfileInfo pi = ProfileRepository.getInstance().getProfile();
            if (pi != null) {
                if (pi.ProfileID != 0) {
                    pi.ProfileID = 0;
                    ProfileRepository.getInstance().saveProfile(pi);
                    ProfileRepository.getInstance().updateBasicProfile(pi);
                }
            }
            VVPollApp.instance.setStringPref("PoInvites", "");
            VVPollApp.instance.setLongPref(0, "PoInvitePID");

            // This value is written after the clear, so roll_no holds -1 rather than being absent.
            editor.putInt("roll_no", -1);
            editor.apply();
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(VVPollApp.instance.getApplicationContext()).edit();
            prefs.putString("CTTransaction", "");
            prefs.apply();
        } catch (Exception e) {
            AppUtils.logThrowable(context, e);
        }
    }
}
