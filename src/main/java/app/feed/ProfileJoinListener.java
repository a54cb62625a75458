/*
 * Handles the result of a profile join request made from the feed. On success it appends the
 * profile id to the stored XMatProfiles list and sends the join state to the photo row. On an
 * error with a code it shows a toast and sends a not-joined state. Both paths post a payload of
 * the form [2, ProfileID, flag] to feedData.photoPos on the recycler view.
 */
package app.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.miraren.ApiResponseListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.preference.CTPrefManager;

import java.util.ArrayList;

public final class ProfileJoinListener implements ApiResponseListener {
    public final MessageFeedAdapter owner;
    public final GetJSONResponseHelper.EditProfile profile;

    public ProfileJoinListener(MessageFeedAdapter messageFeedAdapter, GetJSONResponseHelper.EditProfile editProfile) {
        owner = messageFeedAdapter;
        profile = editProfile;
    }

    @Override
    public void apiErrorListener(int i) {
        MessageFeedAdapter messageFeedAdapter = owner;
        Context context = messageFeedAdapter.context;
        // Error code 1 gets the check_internet message, and any other code gets a generic join
        // error.
        if (i == 1) {
            Toast.makeText(context, context.getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Join Error", Toast.LENGTH_SHORT).show();
        }
        messageFeedAdapter.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                ArrayList arrayList = new ArrayList();
                arrayList.add(2);
                arrayList.add(profile.ProfileID);
                // false marks the profile as not joined in the row.
                arrayList.add(false);
                owner.notifyItemChanged(owner.feedData.photoPos, arrayList);
            }
        });
    }

    @Override
    public void apiSuccessListener(Object response) {
        // Only a SaveProfileResponse counts as success. Any other response changes neither the
        // stored list nor the row.
        if (response instanceof GetJSONResponseHelper.SaveProfileResponse) {
            CTPrefManager prefManager = new CTPrefManager();
            long profileID = profile.ProfileID;
            SharedPreferences prefs = prefManager.prefs;
            String profiles = prefs.getString("XMatProfiles", "");
            // Ids are joined with semicolons. For example, an empty value with id 12 gives "12",
            // and then id 34 gives "12;34". The list is not checked first, so the same id can
            // appear twice.
            StringBuilder sb = new StringBuilder().append(!profiles.isEmpty() ? profiles + ";" : profiles);
            sb.append(Long.toString(profileID));
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("XMatProfiles", sb.toString());
            // apply queues the write rather than committing it synchronously, and the row update
            // below does not wait for it.
            editor.apply();

            owner.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(2);
                    arrayList.add(profile.ProfileID);
                    // The flag sent here is the profile's IsOpenInMainCaste value, not a fixed
                    // true.
                    arrayList.add(profile.IsOpenInMainCaste);
                    owner.notifyItemChanged(owner.feedData.photoPos, arrayList);
                }
            });
        }
    }

    @Override
    public void apiErrorListener(int i, String s, String s1) {
        // This callback is not supported here.
        throw new kotlin.NotImplementedError();
    }
}
