/*
 * Shows an error screen that lists the installed WebView and Chrome packages so the user can
 * update them. onCreate filters the installed apps into webViewApps, and setupAppList turns them
 * into typed rows, type 0 for the message and type 1 for each app, for UpdateOtherAppsAdapter. If
 * any step of onCreate throws, a toast is shown and the app goes to its home screen.
 */
package com.miraren;

import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;

import app.model.InstalledAppInfo;
import app.model.TypedItem;
import app.layout.CustomItemAnimator;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

public class UpdateOtherAppsActivity extends AppCompatActivity implements View.OnClickListener {

    // WebView Apps we need to list (filtered from installed apps)
    public final ArrayList<InstalledAppInfo> webViewApps = new ArrayList<>();
    public TextView toolbarTitle;
    public Button closeButton;
    public RecyclerView appsRecycler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate and setContentView are inside this try, so a failure in any of them, or
        // in the list setup, shows the toast and sends the user home.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_update_other_apps);
             //apply window insets
            try {
                WindowInsetsHelper.applyToolbarInsets(findViewById(R.id.toolbar));

                WindowInsetsHelper.applyBottomInsets(findViewById(R.id.btn_close),
                        10);

            } catch (final Exception e) {
                ActivityLogger.logErrorReport(this.getClass().getSimpleName().concat( " applyWindowInsets error:"), e, true);
            }
            //edge to edge setting
            EdgeToEdgeHelper.enableEdgeToEdge(this);

            ArrayList<InstalledAppInfo> list = AppUtils.getInstalledApps(this);
            for (InstalledAppInfo v : list) {

                // Matches exact package names, ignoring case, so other browsers or WebView builds
                // with other package names are not listed.
                if (v.getPkg().equalsIgnoreCase("com.google.android.webview")
                        || v.getPkg().equalsIgnoreCase("com.android.chrome")) {

                    this.webViewApps.add(v);
                }
            }
            setupAppList();
        }catch (Exception e){
            AppUtils.showToast(this,"Please Update WebView App",Toast.LENGTH_SHORT);
            CTNavigation.goHome(this);
        }

    }

    public final void setupAppList() {

        // Setup toolbar with title
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.getSupportActionBar().setDisplayShowHomeEnabled(false);
            this.getSupportActionBar().show();

        }
        String translatedTitle = CTLangManager.getInstance().translate("Error");
        toolbarTitle.setText(translatedTitle);
        AppUtils.applyAppFont(toolbarTitle);

        appsRecycler = findViewById(R.id.recycler_view_apps);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        appsRecycler.setLayoutManager(lm);
        appsRecycler.setItemAnimator(new CustomItemAnimator());
        ArrayList<TypedItem> items = new ArrayList<>();

        // Type 0 marks the single message row at the top; each following row is type 1 and carries
        // one InstalledAppInfo.
        items.add(new TypedItem(0, "Your are getting error in Circlehub Application " +
                "because your WebView Or Chrome Is Old. Please Update from Links below"));

        for (InstalledAppInfo installedAppInfo : webViewApps) {
            items.add(new TypedItem(1, installedAppInfo));
        }

        UpdateOtherAppsAdapter updateOtherAppsAdapter = new UpdateOtherAppsAdapter();

        // The adapter gets the activity and the row list through fields, so both must be set
        // before the adapter is attached.
        updateOtherAppsAdapter.activity = this;
        updateOtherAppsAdapter.apps = items;
        appsRecycler.setHasFixedSize(false);
        appsRecycler.setAdapter(updateOtherAppsAdapter);

        closeButton=findViewById(R.id.btn_close);
        ButtonTextHelper.setTranslatedText("Close", closeButton);
        AppUtils.applyAppFont(closeButton);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button only finishes this screen; it does not go home like the error path in
        // onCreate.
        if (v.getId() == R.id.btn_close) {
            finish();
        }
    }

}
