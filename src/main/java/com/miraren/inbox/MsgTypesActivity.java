/*
 * Shows a vertical list of message types to be filled from the server. onCreate sets up the
 * toolbar and attaches a MsgTypesAdapter that holds an empty TypedItem list. It then sends a
 * high-priority "GetMessageTypes" request to the configured V1 API URL. The response goes to a
 * MsgTypesResultCallback, wrapped by FeedApi, which holds this activity; nothing in onCreate adds
 * items to the list.
 */
package com.miraren.inbox;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.FeedApi;
import app.feed.MsgTypesAdapter;
import app.feed.MsgTypesBackClickListener;
import app.feed.MsgTypesResultCallback;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;
import app.model.ConfigManager;
import app.model.TypedItem;
import app.network.ApiRequest;

import com.android.volley.Request;
import com.miraren.AppUtils;
import com.miraren.CueBundleDecoder;
import com.miraren.ActivityLogger;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.HashMap;

public class MsgTypesActivity extends androidx.appcompat.app.AppCompatActivity {

    public static final int CONSTANT_DEFAULT = 0;

    public MsgTypesActivity activity;
    public TextView toolbarTitle;
    public RecyclerView typesList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_types);

        // Edge-to-Edge: apply window insets
        try {
            WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));
            WindowInsetsHelper.applyContentInsets(findViewById(R.id.recycler_view_types));
        } catch (Exception ex) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", ex, true);
        }
        EdgeToEdgeHelper.enable(this);

        activity = this;
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setNavigationIcon(R.drawable.btn_back);

        toolbar.setNavigationOnClickListener(new MsgTypesBackClickListener(this));
        String toolbarTitleName = "Message Type";
        // The title goes through PlaylistListBundleCreator.setTranslatedText instead of
        // CTLangManager, with the English string as its input.
        PlaylistListBundleCreator.setTranslatedText(toolbarTitle, toolbarTitleName);
        AppUtils.applyAppFont(toolbarTitle);

        typesList = findViewById(R.id.recycler_view_types);
        typesList.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        typesList.setLayoutManager(layoutManager);
        // Set up list and adapter
        MsgTypesActivity adapterActivity = activity;
        // This local list shadows the typesList field; it becomes the adapter's backing list and
        // starts empty.
        ArrayList<TypedItem> typesList = new ArrayList<>();
        // Set the adapter
        MsgTypesAdapter msgTypesAdapter = new MsgTypesAdapter(0);
        // The adapter's fields are assigned directly after construction, so the adapter holds this
        // exact list object and this activity reference.
        msgTypesAdapter.items = typesList;
        msgTypesAdapter.activity = adapterActivity;
        try {
            msgTypesAdapter.fallbackActivity = adapterActivity;
        } catch (ClassCastException ex) {
            // fallbackActivity stays unset
        }
        // The this. prefix is needed to reach the RecyclerView field, because the name typesList
        // now refers to the local list.
        this.typesList.setAdapter(msgTypesAdapter);

        // get server data to refresh list
        MsgTypesResultCallback resultCallback = new MsgTypesResultCallback(this);
        FeedApi api = new FeedApi(resultCallback);
        // A single pair maps the key "f" to the operation name, and the map is passed as the
        // second ApiRequest argument alongside the base URL.
        HashMap<String, String> headers = CueBundleDecoder.mapOf(
            "f", "GetMessageTypes");
        String BASE_URL = ConfigManager.getInstance().config.V1ApiUrl;
        ApiRequest request = new ApiRequest(BASE_URL, headers, api);
        request.fetch("Request Get Message Types",
                Request.Priority.HIGH, 1440L,
                true, false);
    }

}
