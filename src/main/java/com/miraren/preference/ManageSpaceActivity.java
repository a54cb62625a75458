/*
 * Sets up the storage screen in onCreate: the bound layout, translated labels, a UserViewModel
 * over a newly built UserRepository, and observers on three repository LiveData values. Folder
 * sizes are measured on the io executor, and the text is set through the main executor. Each Clean
 * or preference button first opens a confirmation dialog. Confirming a prune shows the progress
 * dialog and runs PruneCacheTask on the io executor.
 */
package com.miraren.preference;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;

import app.binding.StorageSettingsBinding;
import app.dialog.AlertDialogHelper;
import app.feed.AppExecutors;
import app.viewmodel.UserViewModel;
import base.BaseActivity;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.CTFileUtils;
import com.miraren.DataCacheManager;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.inbox.model.DefaultContentResolverProvider;
import com.miraren.inbox.model.DeviceInfoProvider;
import com.miraren.inbox.repository.UserRepository;
import com.miraren.translation.CTLangManager;

/**
 * Storage screen (settings "Storage"): shows the size of the data folder and of the cache folder
 * and asks the storage cleaner to prune either of them. The local-preferences section is shown
 * only for a premium family with a logged-in member (BlockUserHandler kind 0).
 */
public class ManageSpaceActivity extends BaseActivity {

    /**
     * Assigned in onCreate. The cache-size callback later writes into it on the main thread.
     */
    public StorageSettingsBinding binding;
    // The data volume folder, measured by CacheSizeTask and pruned with IsCacheDir false
    public File storageDir;
    public UserRepository spaceRepository;
    /**
     * Null until onCreate creates it, so getViewModel returns null before then.
     */
    private UserViewModel viewModel;

    public final UserViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because every later step reads views from the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_manage_space);

        setSupportActionBar(binding.toolbar);
        // There is no action bar until setSupportActionBar has run, so it is null-checked before
        // the title is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        binding.toolbar.setNavigationIcon(R.drawable.btn_back);
        binding.toolbar.setNavigationOnClickListener(new BackClickListener(this));

        setTranslatedText(binding.toolbarTitle, "Storage");
        setTranslatedText(binding.extName, "Data");
        setTranslatedText(binding.cacheName, "Cache");
        setTranslatedText(binding.syncTitle, "Sync Preferences");
        setTranslatedText(binding.cleanPrefTitle, "Clean Preferences");
        setTranslatedText(binding.submitExtButton, "Clean");
        setTranslatedText(binding.submitCacheButton, "Clean");
        setTranslatedText(binding.syncPrefButton, "Sync");
        setTranslatedText(binding.cleanPrefButton, "Clean");

        storageDir = new DataCacheManager(this).dataVolumeDir;
        // Both providers get the application context, not this activity. spaceRepository is set
        // before ManageSpaceFactory is given this activity.
        spaceRepository = new UserRepository(
                new DeviceInfoProvider(VVPollApp.instance.getApplicationContext()),
                new DefaultContentResolverProvider(VVPollApp.instance.getApplicationContext()));
        viewModel = new ViewModelProvider(this,
                (ViewModelProvider.Factory) new ManageSpaceFactory(this).invoke()).get(UserViewModel.class);

        // Every emission builds a new handler with mode 0, so no handler state carries from one
        // emission to the next.
        viewModel.getRepository().getPremiumFamilyResult().observe(this, value -> new BlockUserHandler(this, 0).invoke(value));
        viewModel.getRepository().getRefreshFlag().observe(this, value -> new ConnectionHandler(this, 0).invoke(value));
        viewModel.getRepository().getErrorFlag().observe(this, value -> new ManageSpaceCallback(this, 0).invoke(value));

        // false prunes the data folder (storageDir), and true prunes the cache folder.
        binding.submitExtButton.setOnClickListener(v -> confirmPrune(false));
        binding.submitCacheButton.setOnClickListener(v -> confirmPrune(true));
        // The title also serves as the dialog's question. For example, "Sync Preferences" gives
        // the body "Sync Preferences?".
        binding.syncPrefButton.setOnClickListener(v -> confirmPrefs(new ClearAllDataCallback(this), "Sync Preferences"));
        binding.cleanPrefButton.setOnClickListener(v -> confirmPrefs(new ClearCacheCallback(this), "Clean Preferences"));

        // Sizes are measured off the main thread; the runnables post the text back.
        AppExecutors.getInstance().ioExecutor.execute(new CacheSizeTask(this));
        AppExecutors.getInstance().ioExecutor.execute(() -> {
            // The application's getCacheDir folder is measured and formatted here on the io
            // thread, apart from storageDir.
            String internalCacheSize = CTFileUtils.formatFileSize(CTFileUtils.getFolderSize(VVPollApp.instance.getCacheDir()));
            // Only the view update goes through mainExecutor, because views must be changed on the
            // main thread.
            AppExecutors.getInstance().mainExecutor.execute(() -> {
                binding.cacheSize.setText(internalCacheSize);
                AppUtils.applyAppFont(binding.cacheSize);
            });
        });

        // The premium family is requested only for a logged-in member. Otherwise this call starts
        // no fetch.
        if (AppUtils.isMemberLoggedIn()) {
            viewModel.fetchPremiumFamilyData();
        }
    }

    /**
     * The English text is the key for CTLangManager's translation, and the app font is applied
     * after the text is set.
     */
    private void setTranslatedText(android.widget.TextView view, String english) {
        view.setText(CTLangManager.getInstance().translate(english));
        AppUtils.applyAppFont(view);
    }

    /**
     * An exception while building or showing the dialog is logged, and no prune starts.
     */
    private void confirmPrune(final boolean isCacheDir) {
        try {
            AlertDialogHelper alert = new AlertDialogHelper(this);
            alert.listener = new AlertDialogHelper.DialogListener() {
                @Override
                public void onConfirm() {
                    // The progress dialog opens before the task is queued, so it is already
                    // showing while PruneCacheTask runs.
                    showProgressDialog();
                    AppExecutors.getInstance().ioExecutor.execute(new PruneCacheTask(ManageSpaceActivity.this, isCacheDir));
                }

                @Override
                public void onCancelClicked() {
                }

                @Override
                public void onDismiss() {
                }
            };
            // The body is chosen by the folder type. The title and button labels stay the same.
            String body = isCacheDir ? "Old cached files will be deleted." : "Old downloaded data will be deleted.";
            alert.showAlert("Storage", body, "OK", "Cancel", true, false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ManageSpaceActivity pruneCache error :", e, true);
        }
    }

    /** The member's seen-profiles preferences: ClearAllDataCallback syncs them with the server, ClearCacheCallback cleans them. */
    private void confirmPrefs(AlertDialogHelper.DialogListener listener, String title) {
        AlertDialogHelper alert = new AlertDialogHelper(this);
        alert.listener = listener;
        alert.showAlert(title, title + "?", "OK", "Cancel", true, false);
    }

    public final void showProgressDialog() {
        // The same fixed message is shown for every operation on this screen.
        AppUtils.showProgressDialog(this, "Loading.Please wait...");
    }

    public final void hideProgressDialog() {
        AppUtils.dismissProgressDialog(this);
    }
}
