/*
 * Fragment that loads the selectors of one profile into a RecyclerView. onCreateView builds the
 * list with an empty SelectorsAdapter and finds the progress views. A load runs from onResume or
 * setUserVisibleHint once the fragment is marked visible. It shows the progress bar, hides the
 * list and sends a GetSelectors request whose result goes to SelectorsApiCallback. The request
 * carries a ReqTime kept in the CTMatrimony preferences.
 */
package com.miraren.matrimony;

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
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.VVPollApp;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.ConfigManager;
import app.network.ApiRequest;
import app.layout.CustomItemAnimator;

/**
 * Lists the selectors of the profile given in the ProfileID argument
 */
public class SelectorsFragment extends Fragment {

    /**
     * Set only by setUserVisibleHint; onResume loads only while it is true, so a fragment that
     * never got a visible hint does not load on resume.
     */
    public boolean visibleToUser = false;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Captured in onCreateView and used by the callback for its dialogs; it is null until the view
     * is created.
     */
    public FragmentActivity hostActivity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize variables
        hostActivity = getActivity();

        //Initialize the layout
        View view = inflater.inflate(R.layout.fragment_matrimony_selectors, container, false);

        // Get the views
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_selectors);

        // Configure recyclerView
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext(), 1, false);
        // The layout manager is vertical (orientation 1) and not reversed.
        recyclerView.setLayoutManager(layoutmanager);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        // Starts empty; SelectorsApiCallback replaces its items after each successful load.
        SelectorsAdapter adapter = new SelectorsAdapter(hostActivity, new ArrayList<>());
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new SelectorsScrollListener(this));

        // Initialize progress bar
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Setup progress text
        progressText = (TextView) view.findViewById(R.id.progressText);
        PlaylistListBundleCreator.setTranslatedText(progressText, "Loading.Please wait...");
        AppUtils.applyAppFont(progressText);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.visibleToUser) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // Load Selectors Info
            loadSelectors();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // When the user is visible to the view
        this.visibleToUser = visible;
        // Loads only when the fragment is visible and its view already exists; a hint that arrives
        // before onCreateView leaves the load to onResume, since the progress views are still null
        // then.
        if (this.visibleToUser) {

            // If the view is initialized or its created
            if (getView() != null) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                // Load selectors info
                loadSelectors();
            }
        }
    }

    /**
     * Builds the request and sends it; failures both from the request and from the catch below
     * reach SelectorsApiCallback through one ApiResponseHandler.
     */
    public final void loadSelectors() {

        //Initialize the API Callback
        ApiResponseHandler apiCallback = new ApiResponseHandler(hostActivity, new SelectorsApiCallback(this));

        // Get the profileID from bundle
        Bundle arguments = getArguments();
        // A missing ProfileID reads as 0, and the arguments bundle must be set before this runs.
        long profileId = arguments.getLong("ProfileID");

        try {
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("f", "GetSelectors");
            requestParams.put("ProfileID", String.valueOf(profileId));
            SharedPreferences settings = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", 0);

            // A stored 0 means there is no ReqTime yet. The current time is then saved once and
            // reused on later loads, until ProfileReloadTask writes a new one.
            long reqTime = settings.getLong("ReqTime", 0);
            if (reqTime == 0) {
                reqTime = System.currentTimeMillis();
                try {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putLong("ReqTime", reqTime);
                    editor.apply();
                } catch (Exception ex) {
                    AppUtils.logThrowableGlobal(ex);
                }
            }
            requestParams.put("ReqTime", String.valueOf(reqTime));

            //Initialize the request
            new ApiRequest(
                    ConfigManager.getInstance().config.V1ApiUrl,
                    requestParams,
                    apiCallback).fetch("Request Selectors",
                    Request.Priority.HIGH, 30L, true, false);
        } catch (Exception e) {
            // Log the error
            String msg = "CTMatrimonyAPI reqGetSelectors error:";
            ActivityLogger.logErrorReport(msg, e, true);
            // A failure while building the request is reported as code 11, which the callback
            // treats as a generic error because it is not 1.
            apiCallback.notifyError(11);
        }
    }
}
