/*
 * Shows one screen that lists four groups of count records: shortlist, selection, both-family
 * selection and suggestion counts, each fetched from the V1 API every time the activity resumes.
 * onCreate builds the toolbar and a RecyclerView whose adapter starts with two placeholder items,
 * of types 0 and 2. onResume clears listLoadedResource and sends four requests. Each success or
 * error callback adds its request ID to that list and calls checkAdapterReady, which rebuilds the
 * adapter only once all four IDs are present. The four record lists are shared state, written by
 * networkReqSuccessListener and read by checkAdapterReady.
 */
package com.miraren.matrimony;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import com.miraren.VolleyCacheHelper;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;
import app.network.NetworkListener;
import app.network.VolleyManager;
import app.dialog.ApiErrorDialogs;

import com.android.volley.Request;
import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.R;
import com.miraren.TrackSelectionBundleRestorer;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class AgeWiseListActivity extends androidx.appcompat.app.AppCompatActivity implements NetworkListener{
    /**
     * Holds this activity so the anonymous back callback can reach it, since inside that callback
     * "this" means the callback. The adapter and the error dialogs also receive it.
     */
    public AgeWiseListActivity activity;
    public TextView toolbarTitle;;
    public RecyclerView recyclerView;
    /**
     * Each of the four lists stays null until its request succeeds with Status 1 and Navigation
     * "keepsame". onResume does not reset them, so after a failed or non-matching response a list
     * keeps the value from an earlier resume.
     */
    public ArrayList<GetJSONResponseHelper.ShortlistCountRecord> list_ShortlistCountRecords;
    public ArrayList<GetJSONResponseHelper.SelectionCountRecord> list_SelectionCountRecords;
    public ArrayList<GetJSONResponseHelper.SelectionCountRecord> list_BothSelectionCountRecords;
    public ArrayList<GetJSONResponseHelper.SelectionCountRecord> list_SuggestionCountRecords;
    /**
     * Request IDs that have completed, by success or by error, since the last onResume.
     * checkAdapterReady waits until all four IDs appear here.
     */
    public final ArrayList<String> listLoadedResource=new ArrayList<>();

    /**
     * Builds one flat item list: each non-empty group gets a type-3 header, then one item per
     * record, typed 4, 8, 9 or 10 by group. Example: 2 shortlist records, no selection records, 1
     * both-selection record and no suggestion records give header, 4, 4, header, 9, which is five
     * items. Does nothing while the RecyclerView has no adapter.
     */
    public final void checkAdapterReady(){
        if(recyclerView.getAdapter()!=null){
            // Returns until all four requests have reported, so partly loaded data never replaces
            // the placeholders. These strings must match the IDs passed to fetch in onResume
            // exactly.
            if(!listLoadedResource.contains("Request ShortList Counts") || !listLoadedResource.contains("Request Selection Counts")
                    || !listLoadedResource.contains("Request Both Selection Counts") || !listLoadedResource.contains("Request Suggestion Counts"))return;

            // Holds only headers and records; the placeholder items added in onCreate are not part
            // of this list.
            ArrayList<TypedItem> arrayList=new ArrayList<>();
            if(list_ShortlistCountRecords!=null && list_ShortlistCountRecords.size()>0){
                // Passes type 3, the group title and arrayList to addItem before the group's
                // records are appended, so the header comes first.
                TrackSelectionBundleRestorer.addItem(3, "Your Personal List" ,arrayList);
                for(int i=0;i<this.list_ShortlistCountRecords.size();i++){
                    arrayList.add(new TypedItem(4,this.list_ShortlistCountRecords.get(i)));
                }
            }
            if(list_SelectionCountRecords!=null && list_SelectionCountRecords.size()>0){
                TrackSelectionBundleRestorer.addItem(3, "Your Profile Is Selected" ,arrayList);
                for(int i=0;i<this.list_SelectionCountRecords.size();i++){
                    arrayList.add(new TypedItem(8,this.list_SelectionCountRecords.get(i)));
                }
            }
            if(list_BothSelectionCountRecords!=null && list_BothSelectionCountRecords.size()>0){
                TrackSelectionBundleRestorer.addItem(3, "Both Family Selections" ,arrayList);
                for(int i=0;i<this.list_BothSelectionCountRecords.size();i++){
                    arrayList.add(new TypedItem(9,this.list_BothSelectionCountRecords.get(i)));
                }
            }
            if(list_SuggestionCountRecords!=null && list_SuggestionCountRecords.size()>0) {
                TrackSelectionBundleRestorer.addItem(3, "Matrimony Suggestions", arrayList);
                for (int i = 0; i < this.list_SuggestionCountRecords.size(); i++) {
                    arrayList.add(new TypedItem(10, this.list_SuggestionCountRecords.get(i)));
                }
            }
            ((AgeWiseListAdapter)recyclerView.getAdapter()).updateList(arrayList,true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_wise_list);
        // Inset setup sits in a try block so that any failure is logged and the screen is still
        // built.
        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyListInsets(findViewById(R.id.recycler_view_shortlist));
        } catch (Exception e) {
            ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }
        EdgeToEdgeHelper.apply(this);
        // Must be assigned before the adapter is constructed below and before the back callback
        // can run, because both use it.
        activity=this;

        MaterialToolbar toolbar=findViewById(R.id.toolbar);
        this.toolbarTitle= findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new AgeWiseBackClickListener(this));
        String titleText=CTLangManager.getInstance().translate("Age Wise List");
        toolbarTitle.setText(titleText);
        AppUtils.applyAppFont(toolbarTitle);
        
        recyclerView=findViewById(R.id.recycler_view_shortlist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        // The adapter starts with a type-0 item and a type-2 item, which stay on screen until
        // checkAdapterReady hands over the loaded list.
        AgeWiseListAdapter adapter=new AgeWiseListAdapter(activity,new ArrayList<TypedItem>());
        adapter.items.add(new TypedItem(0,null));
        adapter.items.add(new TypedItem(2,null));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);

        // On back, the activity finishes first and then transition 2 is applied to it.
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                AppUtils.overrideTransition(2, activity);

            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing here makes each resume wait for a fresh set of four completions. Without it,
        // IDs left over from an earlier resume would let checkAdapterReady rebuild the list before
        // the new responses arrive.
        listLoadedResource.clear();
        //Load Shortlist Counts
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("f","GetShortlistCounts");
        // ReqTime is stored once in the "CTMatrimony" preferences and reused afterwards. The first
        // call ever saves the current time, and every later request, in this resume or a later
        // one, sends that same value.
        SharedPreferences sharedPreferences = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", MODE_PRIVATE);
        long reqTime = sharedPreferences.getLong("ReqTime", 0L);
        if (reqTime == 0L) {
            //first request: store the current time
            reqTime = System.currentTimeMillis();
            try {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("ReqTime", reqTime);
                // apply writes to disk asynchronously but updates the in-memory preferences at
                // once, so the reads further down this method already see the new value.
                editor.apply();
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
        reqParams.put("ReqTime", String.valueOf(reqTime));
        // Passing this as the listener routes completion to networkReqSuccessListener or
        // networkReqErrorListener, together with the ID given to fetch.
        ApiRequest apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl,reqParams,this);
        Request.Priority priority=Request.Priority.HIGH;
        int minuteDuration=30;
        // The first argument is the request ID that the callbacks receive and that
        // checkAdapterReady looks for. HIGH priority and a 30-minute duration are used for all
        // four requests.
        apiRequest.fetch("Request ShortList Counts",priority,minuteDuration,true,false);

        //Load Selection Counts
        reqParams = CueBundleDecoder.mapOf("f", "GetSelectionCounts");
        sharedPreferences = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", MODE_PRIVATE);
        reqTime = sharedPreferences.getLong("ReqTime", 0L);
        // This value is normally non-zero here, because the first block already stored it. The
        // branch only matters if that earlier write did not happen.
        if (reqTime == 0L) {
            reqTime = System.currentTimeMillis();
            try {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("ReqTime", reqTime);
                editor.apply();
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
        reqParams.put("ReqTime", String.valueOf(reqTime));
        apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl,reqParams,this);
        priority=Request.Priority.HIGH;
        minuteDuration=30;
        apiRequest.fetch("Request Selection Counts",priority,minuteDuration,true,false);

        //Load Both Selection Counts
        reqParams = CueBundleDecoder.mapOf("f", "GetBothSelectionCounts");
        sharedPreferences = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", MODE_PRIVATE);
        reqTime = sharedPreferences.getLong("ReqTime", 0L);
        if (reqTime == 0L) {
            reqTime = System.currentTimeMillis();
            try {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("ReqTime", reqTime);
                editor.apply();
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
        reqParams.put("ReqTime", String.valueOf(reqTime));
        apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl,reqParams,this);
        priority=Request.Priority.HIGH;
        minuteDuration=30;
        apiRequest.fetch("Request Both Selection Counts",priority,minuteDuration,true,false);

        //Load Suggestion Counts
        reqParams = CueBundleDecoder.mapOf("f", "GetSuggestionCounts");
        sharedPreferences = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTMatrimony", MODE_PRIVATE);
        reqTime = sharedPreferences.getLong("ReqTime", 0L);
        if (reqTime == 0L) {
            reqTime = System.currentTimeMillis();
            try {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("ReqTime", reqTime);
                editor.apply();
            } catch (Exception e) {
                AppUtils.logThrowableGlobal(e);
            }
        }
        reqParams.put("ReqTime", String.valueOf(reqTime));
        apiRequest = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl,reqParams,this);
        priority=Request.Priority.HIGH;
        minuteDuration=30;
        apiRequest.fetch("Request Suggestion Counts",priority,minuteDuration,true,false);
    }


    @Override
    public final void networkReqErrorListener(String requestID, int errorCode) {
        // A failed request still counts as loaded so the screen can finish. Its group keeps
        // whatever list it held before.
        listLoadedResource.add(requestID);
        checkAdapterReady();
    }

    @Override
    public final void networkReqSuccessListener(String url,String requestID, String response) {
        // The ID is recorded before parsing, so even a response that throws during parsing counts
        // toward the four completions.
        listLoadedResource.add(requestID);
        GetJSONResponseHelper.GetSelectionCountsResponse jsonGetSelectionCounts;
        switch (requestID) {
            case "Request ShortList Counts":
                try {
                    GetJSONResponseHelper.GetShortlistCountsResponse jsonGetShortlistCounts = new Gson().fromJson(response, GetJSONResponseHelper.GetShortlistCountsResponse.class);
                    // On Status 0 the cached response for this URL is removed, so the same error
                    // is not served from cache again, and the server's Message and Navigation are
                    // shown in a dialog.
                    if (jsonGetShortlistCounts.Status == 0) {
                        //remove req from cache
                        VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                        ApiErrorDialogs.showApiError(activity, jsonGetShortlistCounts.Message, jsonGetShortlistCounts.Navigation);
                    }
                    else if(jsonGetShortlistCounts.Status == 1 &&	"keepsame".equals(jsonGetShortlistCounts.Navigation.toLowerCase())) {
                        list_ShortlistCountRecords = jsonGetShortlistCounts.ShortlistCountRecords;
                    }
                }
                catch(Exception e) {
                    // Record this exception in ErrorLog
                    ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " GetShortlistCounts error:", e, true);
                    // Any exception, such as malformed JSON, is logged and the URL's cache entry
                    // is dropped, so the next fetch goes to the network.
                    VolleyCacheHelper.removeEntry(url);
                }
                break;
            case "Request Selection Counts":
                try {
                    // Selection counts and both-selection counts are parsed into the same response
                    // class, and both read its SelectionCountRecords field.
                    jsonGetSelectionCounts = new Gson().fromJson(response, GetJSONResponseHelper.GetSelectionCountsResponse.class);
                    if (jsonGetSelectionCounts.Status == 0) {
                        //remove req from cache
                        VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                        ApiErrorDialogs.showApiError(activity, jsonGetSelectionCounts.Message, jsonGetSelectionCounts.Navigation);
                    }
                    else if(jsonGetSelectionCounts.Status == 1 &&	"keepsame".equals(jsonGetSelectionCounts.Navigation.toLowerCase())) {
                        list_SelectionCountRecords = jsonGetSelectionCounts.SelectionCountRecords;
                    }
                }catch(Exception e) {
                    // Record this exception in ErrorLog
                    ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " GetSelectionCounts error:", e, true);
                    VolleyCacheHelper.removeEntry(url);
                }
                break;
            case "Request Both Selection Counts":
                try {
                    jsonGetSelectionCounts = new Gson().fromJson(response, GetJSONResponseHelper.GetSelectionCountsResponse.class);
                    if (jsonGetSelectionCounts.Status == 0) {
                        //remove req from cache
                        VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                        ApiErrorDialogs.showApiError(activity, jsonGetSelectionCounts.Message, jsonGetSelectionCounts.Navigation);
                    }
                    else if(jsonGetSelectionCounts.Status == 1 &&	"keepsame".equals(jsonGetSelectionCounts.Navigation.toLowerCase())) {
                        list_BothSelectionCountRecords = jsonGetSelectionCounts.SelectionCountRecords;
                    }
                }catch(Exception e) {
                    // Record this exception in ErrorLog
                    ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " GetBothSelectionCounts error:", e, true);
                    VolleyCacheHelper.removeEntry(url);
                }
                break;
            case "Request Suggestion Counts":
                try {
                    GetJSONResponseHelper.GetSuggestionCountsResponse jsonGetSuggestionCounts = new Gson().fromJson(response, GetJSONResponseHelper.GetSuggestionCountsResponse.class);
                    if (jsonGetSuggestionCounts.Status == 0) {
                        //remove req from cache
                        VolleyManager.getInstance().getRequestQueue().getCache().remove(url);
                        ApiErrorDialogs.showApiError(activity, jsonGetSuggestionCounts.Message, jsonGetSuggestionCounts.Navigation);
                    }
                    else if(jsonGetSuggestionCounts.Status == 1 &&	"keepsame".equals(jsonGetSuggestionCounts.Navigation.toLowerCase())) {
                        // The suggestion response also carries its records in a field named
                        // SelectionCountRecords.
                        list_SuggestionCountRecords = jsonGetSuggestionCounts.SelectionCountRecords;
                    }
                }catch(Exception e) {
                    // Record this exception in ErrorLog
                    ActivityLogger.logErrorReport(this.getClass().getSimpleName() + " GetSuggestionCounts error:", e, true);
                    VolleyCacheHelper.removeEntry(url);
                }
                break;
        }
        // Runs after every success, including unknown request IDs. The list is rebuilt only once
        // all four IDs have arrived.
        checkAdapterReady();
    }
}
