/*
 * Hosts a LanguageChooserSheet fragment in the container view and acts as its listener. When the
 * sheet reports that a language was saved, the activity finishes if no "ReferrerDirectCID"
 * preference is set. Otherwise it shows a progress dialog and fetches that community's info
 * through CommunityInfoFetcher, with a JoinCommunityCallback handling the result.
 */
package com.miraren;

import androidx.appcompat.app.AppCompatActivity;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.lang.ui.LanguageChooserSheet;
import app.layout.EdgeToEdgeHelper;
import app.layout.WindowInsetsHelper;

public final class SelectLangActivity extends AppCompatActivity implements LanguageChooserSheet.LanguageChooserListener {
	public static final int defaultMode = 0;
	public ProgressDialog progressDialog;

	/**
	 * Does nothing while finishing. A new dialog is created only when none is showing, and the
	 * field is re-read before each setup step.
	 */
	public final void showProgress() {
		if (isFinishing()) return;
		ProgressDialog dialog = this.progressDialog;
		if (dialog == null || !dialog.isShowing()) {
			dialog = new ProgressDialog(this);
			this.progressDialog = dialog;
			dialog.setTitle(AppUtils.translateToCharSequence(this, "Loading"));
			ProgressDialog current = this.progressDialog;
			if (current != null)
				current.setMessage(AppUtils.translateToCharSequence(this, "Please wait..."));
			current = this.progressDialog;
			if (current != null)
				current.setCancelable(false);
			current = this.progressDialog;
			if (current != null)
				current.setCanceledOnTouchOutside(false);
			current = this.progressDialog;
			if (current != null)
				current.show();
		}
	}

	/**
	 * Does nothing once the activity is destroyed; otherwise it dismisses a showing dialog and
	 * clears the field.
	 */
	public final void dismissProgress() {
		if (isDestroyed()) return;
		if (progressDialog != null) {
			ProgressDialog dialog = this.progressDialog;
			if (dialog != null && dialog.isShowing()) {
				dialog = this.progressDialog;
				boolean hasDialog = dialog != null;
				if (hasDialog) dialog.dismiss();
				this.progressDialog = null;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  try {
		// The theme is set before super.onCreate so the layout is inflated with it. Any failure
		// during setup is logged by the outer catch.
		setTheme(R.style.AppMaterialTheme);
		super.onCreate(savedInstanceState);
		setContentView(com.miraren.R.layout.activity_select_lang);
		
		// Apply window insets
		try {
			WindowInsetsHelper.applyContainerInsets(findViewById(R.id.container));
		} catch (Exception e) {
			ActivityLogger.logErrorReport("SelectLangActivity applyWindowInsets error:", e, true);
		}
		
		// Enable edge-to-edge display
		EdgeToEdgeHelper.enableEdgeToEdge(this);
		// The transaction is committed only when the container is empty; otherwise it is left
		// unused.
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
		// On recreation the fragment manager restores the sheet itself, so it is added only once.
		if (fragmentManager.findFragmentById(R.id.container) == null) {
			transaction.add(R.id.container, new LanguageChooserSheet(), null);
			transaction.commit();
		}
      } catch (Exception ex) {
		ActivityLogger.logErrorReport("SelectLangActivity onCreate error:", ex, true);
      }
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed and the field nulled before super.onDestroy, so the
		// dismissProgress call after it finds no dialog.
		ProgressDialog dialog = this.progressDialog;
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		this.progressDialog = null;
		super.onDestroy();
		this.dismissProgress();
	}

	@Override
	public void onLanguageSaved() {
	  try {
		// An empty referrer id means there is nothing more to load, so the screen simply closes.
		String referrerCid = VVPollApp.prefs.getString("ReferrerDirectCID", "");
		boolean hasReferrer = referrerCid.length() > 0;
		if (!hasReferrer) {
			this.finish();
		} else {
			showProgress();
			String cid = VVPollApp.prefs.getString("ReferrerDirectCID", "");
			// A non-numeric stored id throws here, outside the inner try, so the outer catch logs
			// it.
			int cidInt = Integer.parseInt(cid);
			String communityInfoUrl = "https://www.app-server.example/api/NewAPI.aspx";
			try {
							//  Load the community info of the referrer
						  CommunityInfoFetcher api = new CommunityInfoFetcher(this, new JoinCommunityCallback(this));
						  // Loads the referrer community's info; JoinCommunityCallback receives
						  // the result.
						  api.fetchCommunityInfo(communityInfoUrl, cidInt,false,false);
			  } catch (Exception e) { // Log the exception
						  ActivityLogger.logErrorReport("SelectLangActivity getCommInfo error:",e, true);
			  }
		}
	  } catch (Exception e) { // Log the exception
		 ActivityLogger.logErrorReport("SelectLangActivity onFragmentDismissed error:",e, true);
	  }
	}
}
