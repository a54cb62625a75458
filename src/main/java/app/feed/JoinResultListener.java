/*
 * Handles the result of a join request for one profile in the message feed. On success it takes
 * the loaded edit-profile data, sets IsOpenInMainCaste to true, and saves the whole profile as
 * JSON through ProfileApi, with ProfileJoinListener handling the save result. On error it shows a
 * toast and posts a payload update to the adapter's photo row for this profile.
 */
package app.feed;

import android.content.Context;
import android.widget.Toast;

import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper.EditProfile;
import com.miraren.model.json.GetJSONResponseHelper.LoadEditProfileResponse;
import com.miraren.profile.ProfileApi;
import app.feed2.FeedComposer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public final class JoinResultListener implements ApiResponseListener {

    public final MessageFeedAdapter adapter;
    public final long profileId;

    public JoinResultListener(MessageFeedAdapter adapter, long profileId) {
        this.adapter = adapter;
        this.profileId = profileId;
    }

    @Override
    public final void apiErrorListener(int errorType) {
        MessageFeedAdapter adapter = this.adapter;
        Context context = adapter.context;
        // Error type 1 gets the check-internet string. Every other value gets the generic "Join
        // Error" text.
        if (errorType == 1) {
            Toast.makeText(context, context.getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Join Error", Toast.LENGTH_SHORT).show();
        }
        // The update is posted to the RecyclerView so it runs after the current callback, because
        // notifyItemChanged must not be called while the list is computing layout.
        adapter.recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                // The payload is a list of the Integer 2, this profile's ID and false, in that
                // order. It is sent to the row at feedData.photoPos.
                ArrayList arrayList = new ArrayList();
                arrayList.add(Integer.valueOf(2));
                JoinResultListener listener = JoinResultListener.this;
                arrayList.add(Long.valueOf(listener.profileId));
                arrayList.add(false);
                MessageFeedAdapter adapter = listener.adapter;
                FeedComposer feedData = adapter.feedData;
                adapter.notifyItemChanged(feedData.photoPos, arrayList);
            }
        });
    }

    @Override
    public final void apiSuccessListener(Object obj) {
        // A response of any other type is ignored, with no toast and no save.
        if (obj instanceof LoadEditProfileResponse) {
            EditProfile profile = ((LoadEditProfileResponse) obj).EP;
            profile.IsOpenInMainCaste = true;
            MessageFeedAdapter adapter = this.adapter;
            Gson gson;
            try {
                gson = new GsonBuilder().create();
                // The save uses the profile's own ProfileID and the true flag. A failure while
                // serializing or building the request is caught, shown as a join error and logged.
                new ProfileApi(adapter.context, new ProfileJoinListener(adapter, profile), profile.ProfileID, true).requestSaveProfile(gson.toJson(profile));
            } catch (Exception e) {
                Toast.makeText(adapter.context, "Join Error", Toast.LENGTH_SHORT).show();
                ActivityLogger.logErrorReport("EditActionActivity requestSaveProfile error :", e, true);
            }
        }

    }

    @Override
    public final void apiErrorListener(int errorType, String str, String str2) {
        throw new kotlin.NotImplementedError("An operation is not implemented.");
    }
}
