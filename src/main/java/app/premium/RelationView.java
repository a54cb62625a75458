package app.premium;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.util.HashMap;

import app.feed.AppExecutors;
import app.feed2.RelationPathView;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.network.NetworkListener;

/**
 * The view's tag holds its row position as text; set view, profileId and contextRef before calling
 * loadRelation.
 */
public final class RelationView implements NetworkListener {
    public android.view.View view;
    public long profileId;
    public String requestKey;
    public java.lang.ref.WeakReference<android.content.Context> contextRef;

    public final void updateRelationView(GetJSONResponseHelper.GetRelationLengthResponse result, int rowPosition) {
        View self = view;
        // The tag must be a decimal number, e.g. "3" parses to 3; anything else throws
        // NumberFormatException.
        int pos = Integer.valueOf(self.getTag().toString());
        if (pos != rowPosition) {
            // The view no longer shows this row position.
            return;
        }
        self.setVisibility(View.VISIBLE);

        TextView viewRelation = self.findViewById(R.id.lbl_relation);
        viewRelation.setText(CTLangManager.getInstance().translate("See Relation"));

        Button tvLevel = self.findViewById(R.id.tvLevel);
        tvLevel.setText(CTLangManager.getInstance().translateNumber(result.Level));
        tvLevel.setVisibility(View.VISIBLE);
        AppUtils.applyAppFont(self);

        SharedPreferences preferences = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", Context.MODE_PRIVATE);
        // An unset key gives 0, so no positive level expands; with 2, levels 1 and 2 expand.
        Integer expandUptoLevel = Integer.valueOf(preferences.getInt("ExpandRelationUpToLevel", 0));
        if (result.Level <= expandUptoLevel.intValue()) {
            //display expanded relation path
            Context contextObj = contextRef.get();
            if (contextObj != null) {
                // contextRef must hold an Activity; any other Context makes this cast throw.
                Activity currentActivity = (Activity)contextObj;
                boolean isActivityActive = (currentActivity != null && !currentActivity.isFinishing());
                if (isActivityActive) {
                    RelationPathView relationPathView = new RelationPathView(contextObj);
                    relationPathView.showExpandedRelation(self, profileId, rowPosition);
                }
            }
        }
    }

    public final void loadRelation(int rowPosition) {
        View self = view;
        ProgressBar progressBar = self.findViewById(R.id.progress_rel_path);
        TableLayout pathLayout = self.findViewById(R.id.pathLayout);
        ConstraintLayout relationLayout = self.findViewById(R.id.constraintLayout);
        // Everything starts hidden; only updateRelationView makes the view visible again.
        self.setVisibility(View.GONE);
        pathLayout.setVisibility(View.GONE);
        relationLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        ProfileInfo profile = ProfileRepository.getInstance().getProfile();
        // Skips the lookup for logged-out users, a missing own profile and the user's own profile.
        if (profileId > 0 && AppUtils.isMemberLoggedIn() && profile.ProfileID != 0 && profile.ProfileID != profileId) {
            String targetProfileIDStr = String.valueOf(profileId);
            String profileIDStr = String.valueOf(profile.ProfileID);

            HashMap<String, String> params = CueBundleDecoder.mapOf("f", "GetRelationLength");
            params.put("FromProfileID", profileIDStr);
            params.put("ToProfileID", targetProfileIDStr);
            // Passing this routes the fetch result to networkReqSuccessListener.
            ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, params,this);
            //Check if response is there in cache
            AppExecutors.getInstance().ioExecutor.execute(new RelationLengthLoader(this, request, profileId, rowPosition));
        }
    }

    @Override public final void networkReqSuccessListener(String cacheKey, String cacheItem, String content) {
        if (cacheItem.startsWith("Request relationLength ")) {
            //Format: "Request relationLength ;"+profileId+";"+rowPosition
            int index = cacheItem.lastIndexOf(';');
            // Takes the text after the last ';', so "Request relationLength ;42;3" gives 3.
            int level = Integer.parseInt(cacheItem.substring(index + 1));
            try {
                GetJSONResponseHelper.GetRelationLengthResponse result = new com.google.gson.Gson().fromJson(content, GetJSONResponseHelper.GetRelationLengthResponse.class);
                if (result.Status == 0) {
                    //error: drop the cached response
                    AppExecutors.getInstance().ioExecutor.execute(new CacheEntryRemover(cacheKey));
                }
                else if (result.Status == 1) {
                    // Re-running loadRelation sends the row through RelationLengthLoader again,
                    // which reads the cache once more.
                    loadRelation(level);
                }
            }
            catch (java.lang.Exception ex) {
                // A response that fails to parse is dropped from the cache as well, so the loader
                // sees a miss next time.
                AppExecutors.getInstance().ioExecutor.execute(new CacheEntryRemover(cacheKey));
            }
        }
    }

    @Override public final void networkReqErrorListener(String cacheKey, int statusCode) {

    }
}
