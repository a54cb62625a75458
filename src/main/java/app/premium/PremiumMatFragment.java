/*
 * Screen listing premium matrimony options and the member's own premium profiles. onCreateView
 * sets up a vertical list whose PremiumOptionsAdapter starts with buildPremiumItems, and at that
 * point uiConfig is still unset. loadData sends up to two tagged requests. The success and error
 * callbacks both record the tag in requestsDone and call refreshAdapter, which rebuilds the whole
 * list only when both tags are present. uiConfig and familyCandidates are shared state: the
 * success handler fills them and the builders read them. onCreateView must run before any refresh
 * because refreshAdapter dereferences recyclerView.
 */
package app.premium;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.ActivityLogger;
import com.miraren.TrackSelectionBundleRestorer;
import com.miraren.R;
import com.miraren.TextTranslator;
import com.miraren.VVPollApp;
import com.miraren.matrimony.PlaceholderConfig;
import com.miraren.matrimony.PremiumOptionsAdapter;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import app.dialog.ApiErrorDialogs;
import app.layout.CustomItemAnimator;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.NetworkListener;

import java.util.ArrayList;
import java.util.HashMap;

public class PremiumMatFragment extends Fragment  implements NetworkListener{

    public FragmentActivity activity;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Tags of requests that have finished, whether they succeeded or failed. refreshAdapter waits
     * for both tags, and loadData clears the list so a reload waits again.
     */
    public final ArrayList<String> requestsDone = new ArrayList<>();

    /**
     * Set only by a family-candidate response whose Status is 1 and whose Navigation is
     * "keepsame". It holds only candidates with an empty Action.
     */
    public ArrayList<GetJSONResponseHelper.FamilyCandidate> familyCandidates;
    public GetJSONResponseHelper.GetUIConfigResponse uiConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = this.getActivity();
        View view = inflater.inflate(R.layout.fragment_mat_premium, container, false);

        progressBar = view.findViewById(R.id.progressBar);
        progressText = view.findViewById(R.id.progressText);
        TextTranslator.setTranslatedText(progressText, "Loading.Please wait...");
        AppUtils.applyAppFont(progressText); // Apply custom font to progressText
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.recycler_msgs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        CustomItemAnimator customItemAnimator = new CustomItemAnimator();
        recyclerView.setItemAnimator(customItemAnimator);

        PremiumOptionsAdapter adapter =
                new PremiumOptionsAdapter(activity,
                        buildPremiumItems());
        adapter.lifecycleOwner = this;
        recyclerView.setHasFixedSize(false); // Keep false to allow dynamic sizing
        recyclerView.setAdapter(adapter);

        return view;
    }
    public final void loadData() {
        // Without a view there is no list to refresh yet, so no request is sent.
        if (getView() == null) return;
        // Reset the list of completed requests at the start of each load
        requestsDone.clear();
        if(AppUtils.isMemberLoggedIn()) {
            String apiUrl = ConfigManager.getInstance().config.V1ApiUrl;
            HashMap<String, String> masterParams = CueBundleDecoder.mapOf("f", "GetFamilyCandidates");
            ApiRequest matrimonialProfiles = new ApiRequest(apiUrl, masterParams, this);
            matrimonialProfiles.fetch("Request Family Candidates", Request.Priority.HIGH, 0L, false, false);
        } else{
            // A logged-out member gets no family request, so its tag is marked done here and
            // refreshAdapter is not left waiting on it.
            requestsDone.add("Request Family Candidates");
        }

        // The UI config request is sent in both cases.
        String apiUrl = ConfigManager.getInstance().config.V1ApiUrl;
        HashMap<String, String> masterParams = CueBundleDecoder.mapOf("f", "GetUIConfig");
        ApiRequest getUIConfig = new ApiRequest(apiUrl, masterParams, this);
        getUIConfig.fetch("Request UI Config", Request.Priority.HIGH, 0L, false, false);
    }



    @Override
    public void networkReqErrorListener(String tagString, int responseCode) {
        // Add the task name to the list of completed tasks even on failure
        requestsDone.add(tagString);
        // This may be the second tag to arrive, in which case the list is rebuilt now.
        refreshAdapter();

    }

    @Override
    public void networkReqSuccessListener(String tagString, String requestTag, String response) {
        // Successes record requestTag and switch on it, while errors record tagString.
        requestsDone.add(requestTag);

        switch (requestTag) {
            case "Request Family Candidates" -> {
                try {
                    Gson gson = new Gson();
                    GetJSONResponseHelper.GetFamilyCandidatesResponse matrimonyResponse =
                            gson.fromJson(response, GetJSONResponseHelper.GetFamilyCandidatesResponse.class);

                    // Status 0 shows the API error dialog and leaves familyCandidates as it was. A
                    // null Navigation on status 1 throws in toLowerCase, and the catch below logs
                    // it.
                    if (matrimonyResponse.Status == 0) {
                        ApiErrorDialogs.showApiError(activity, matrimonyResponse.Message, matrimonyResponse.Navigation);
                    } else if (matrimonyResponse.Status == 1 && "keepsame".equals(matrimonyResponse.Navigation.toLowerCase())) {
                        familyCandidates = new ArrayList<>();
                        for (GetJSONResponseHelper.FamilyCandidate item : matrimonyResponse.FamilyCandidates) {
                            // Example: Actions "", "x" and "" keep two candidates. A null Action
                            // throws partway through the loop, and familyCandidates then keeps
                            // only the items added before it.
                            if (item.Action.isEmpty()) {
                                familyCandidates.add(item);
                            }
                        }
                    }
                } catch (Exception e) {
                    AppUtils.logThrowable(activity, e);
                }
            }
            case "Request UI Config" -> {
                try {
                    Gson gson = new Gson();
                    uiConfig = gson.fromJson(
                            response, GetJSONResponseHelper.GetUIConfigResponse.class
                    );
                    // uiConfig is assigned even when Status is 0, so buildPremiumItems still reads
                    // IsVIPOption from it.
                    if (uiConfig.Status == 0) {
                        ApiErrorDialogs.showApiError(activity, uiConfig.Message, uiConfig.Navigation);
                    } else if (uiConfig.Status == 1) {
                        uiConfig.Navigation.equalsIgnoreCase("KeepSame");
                    }
                }catch (Exception ex){
                    AppUtils.logThrowable(activity, ex);
                }
            }
        }
        // Runs after every response. Nothing changes until both tags are recorded.
        refreshAdapter();
    }
    /**
     * Builds the list from an optional video item of type 6, followed by one type-0
     * PlaceholderConfig for each benefit. premiumBenefits and premiumBenefitIcons are always
     * appended in pairs, so index i of one matches index i of the other. Example: a stored video
     * URL and IsVIPOption true give three items: the video, the benefits heading and the VIP
     * label.
     */
    public final ArrayList<TypedItem> buildPremiumItems() {
        ArrayList<TypedItem> typedValue2s = new ArrayList<>();
        ArrayList<String> premiumBenefits = new ArrayList<>();
        ArrayList<Integer> premiumBenefitIcons = new ArrayList<>();


        premiumBenefits.add("Benefits Of Premium Matrimony");
        premiumBenefitIcons.add(R.drawable.ic_mat_benefit);

        // Before the UI config arrives, or when it has no VIP option, only the fixed heading row
        // is built.
        if (uiConfig != null && uiConfig.IsVIPOption) {
            premiumBenefits.add(uiConfig.VIPMatrimonyLabel); // Dynamic text from JSON
            premiumBenefitIcons.add(R.drawable.ic_new_premium_member);
        }
        TypedItem tvMatrimonyPackage = getPremiumVideoModel();
        if (tvMatrimonyPackage != null) {
            typedValue2s.add(tvMatrimonyPackage);
        }
        for (int i = 0; i < premiumBenefits.size(); i++) {
            PlaceholderConfig premiumOption = new PlaceholderConfig();
            premiumOption.text = premiumBenefits.get(i);
            premiumOption.drawableId = premiumBenefitIcons.get(i);
            typedValue2s.add(new TypedItem(0, premiumOption));
        }

        return typedValue2s;
    }
    /**
     * An empty or missing PremiumVideoUrl, and any exception while reading it, both give null, and
     * then no video row is added.
     */
    private TypedItem getPremiumVideoModel() {
        try {
            SharedPreferences cueTreeConfig = VVPollApp.instance.getApplicationContext()
                    .getSharedPreferences("CTConfigurationSettings",
                            Context.MODE_PRIVATE);
            String premiumVideoUrl = cueTreeConfig.getString(
                    "PremiumVideoUrl",
                    ""
            );
            if (!premiumVideoUrl.isEmpty()) {
                return new TypedItem(6, premiumVideoUrl);
            }
        } catch (Exception ex) {
            ActivityLogger.logErrorReport("PremiumMatFragment getPremiumVideoModel error:", ex, true);
        }
        return null;
    }
    public final void refreshAdapter() {
        // The guard returns before any list is rebuilt while no adapter is attached.
        if (recyclerView.getAdapter() == null) {
            return;
        }



        if (requestsDone.contains("Request Family Candidates") && requestsDone.contains("Request UI Config")) {
            ArrayList<TypedItem> typedValue2s = new ArrayList<>();
            typedValue2s.addAll(buildPremiumItems());

            // Profile rows of type 2 follow the entry added by
            // TrackSelectionBundleRestorer.addItem, and appear only when at least one candidate
            // was kept.
            if (familyCandidates != null && familyCandidates.size() > 0) {
                TrackSelectionBundleRestorer.addItem(1, "My Premium Profiles", typedValue2s);
                for (int i = 0; i < familyCandidates.size(); i++) {
                    typedValue2s.add(new TypedItem(2, familyCandidates.get(i)));
                }
            }

            PremiumOptionsAdapter adapter = (PremiumOptionsAdapter) recyclerView.getAdapter();
            // The adapter's own list is cleared and refilled in place, and notifyDataSetChanged
            // then redraws every row.
            adapter.items.clear();
            adapter.items.addAll(typedValue2s);
            adapter.notifyDataSetChanged();
        }


    }


}
