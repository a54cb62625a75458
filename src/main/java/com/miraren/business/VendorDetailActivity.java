/*
 * Shows one or more vendor pages in a swipeable pager, each page a MessageFragment with an
 * embedded browser, and keeps the toolbar title in step with the visible page. The vendor list
 * arrives as Gson JSON in the launching intent, together with a start index. Back navigation and
 * the refresh action both act first on the current page's browser history. A refresh invalidates
 * the cached response and runs a SyncPageLoader, and both sync callbacks funnel into reloadPage,
 * which clears reloadPending and closes the progress dialog. The options menu toggles the message
 * language between HIN and GUJ and relabels its items.
 */
package com.miraren.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.layout.EdgeToEdgeHelper;
import app.layout.StringCallback;
import app.layout.WindowInsetsHelper;

import app.model.ConfigManager;

import app.network.VolleyManager;

import app.share.ContactInviteHelper;
import app.share.ShareHelper;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.MenuTitleHelper;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.VolleyCacheHelper;
import com.miraren.sync.SyncPageLoader;
import com.miraren.translation.CTLangManager;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorDetailActivity extends AppCompatActivity implements StringCallback, SyncPageLoader.SyncCallback {
    public static final int INITIAL_VALUE = 0;

    public VendorDetailActivity self;
	public MaterialToolbar toolbar;
	public TextView toolbarTitle;
	/**
	 * Deserialised from the intent; the page listener indexes it by pager position, so it must
	 * stay in the same order as the adapter's copy.
	 */
	public List<VendorItem> vendors;
    public ViewPager vendorPager;
    public VendorPagerAdapter pagerAdapter;
    /**
     * Set in onCreateOptionsMenu; onPrepareOptionsMenu and updateLanguageMenuTitle read this field
     * rather than a menu argument.
     */
    public Menu menu;
    /**
     * The vendor on the visible page, kept current by the page listener and used to restore the
     * toolbar title after a language switch.
     */
    public VendorItem currentVendor;
    /**
     * Created only on the main thread when no dialog is already showing, and dismissed by
     * reloadPage or onDestroy.
     */
    public ProgressDialog progressDialog;
    /**
     * Set when a refresh targets a page reached inside the browser, so that reloadPage returns to
     * that page from cache instead of rebuilding all pages; it is cleared after every reload.
     */
    public boolean reloadPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState)	{		
		
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vendor_detail);

        // Apply window insets for edge-to-edge display
        try {
            // Inset errors are logged and setup continues.
            View toolbar = findViewById(R.id.toolbar);
            WindowInsetsHelper.applyToolbarInsets(toolbar);

            View pager = findViewById(R.id.vendor_pager);
            WindowInsetsHelper.applyContentInsets(pager);
        } catch (Exception e) {
            ActivityLogger.logErrorReport(getClass().getSimpleName() + " applyWindowInsets error:", e, true);
        }

        // Enable edge-to-edge display
        EdgeToEdgeHelper.apply(this);

        self = this;

		// Back first steps back within the current page's browser history, restoring the browser
		// and hiding its error view; only when there is no earlier page does the activity finish
		// with the slide-right animation.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                boolean mayGoBack = false;
                if ((vendorPager != null) && (vendorPager.getAdapter() != null)) {
                    // instantiateItem is used here, and in the other handlers below, to fetch the
                    // fragment of the page currently shown.
                    Object currentItem = vendorPager.getAdapter().instantiateItem(vendorPager,
                            vendorPager.getCurrentItem());
                    if (currentItem instanceof MessageFragment) {
                        MessageFragment fragment = (MessageFragment) vendorPager.getAdapter().instantiateItem(vendorPager,
                                vendorPager.getCurrentItem());
                        if ((fragment != null) && (fragment.browser != null)
                                && (fragment.browser.canGoBack())) {
                            fragment.browser.goBack();
                            fragment.browser.setVisibility(View.VISIBLE);
                            fragment.errorLayout.setVisibility(View.GONE);
                            mayGoBack = true;
                        }
                    }
                }
                if (!mayGoBack) {
                    finish();
					// Override transition
					overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                }
            }
        });

		toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.text_view_toolbar_title);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().show();
        }

        // Programmatically set the back navigation icon
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new CloseClickListener(this));

        if (menu != null) {
            MenuItem item = menu.findItem(R.id.mainmenu);
            item.setVisible(true);
        }

        // Without extras the pager is never set up, and only a toast is shown.
        if (getIntent().getExtras() != null) {
			String mainCategoryId = getIntent().getExtras().getString("MainCategoryID");
            try{
                // Tints the bars from the main category record; a missing colour key is logged
                // rather than being fatal.
                JSONObject category = AppUtils.getMainCategoryFromId(self, mainCategoryId);
                if (category != null){
                    AppUtils.setStatusAndToolbarColors(self, category.getString("StatusColor"), category.getString("TitleColor"), category.getString("CanvasColor"));
                }
            } catch (JSONException exception) {
                AppUtils.logThrowable(self, exception);
            }
			String strVendors = getIntent().getExtras().getString("vendors");
			// The TypeToken subclass keeps the generic List<VendorItem> type, so Gson builds
			// VendorItem objects rather than maps.
			Type type = new VendorListTypeToken().getType();
			Gson gson = new Gson();
			vendors = gson.fromJson(strVendors, type);
			// Start page index, which defaults to 0 when absent, matching what MainActivity sends
			// for a single item.
			int position = getIntent().getIntExtra("vendorPosition", INITIAL_VALUE);
            vendorPager = findViewById(R.id.vendor_pager);
            pagerAdapter = new VendorPagerAdapter(getSupportFragmentManager(), 0);
            pagerAdapter.vendors = new ArrayList<>();
			// Registered before the adapter is attached, so every later swipe updates the current
			// vendor and the title.
			vendorPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
                    currentVendor = vendors.get(position);
					toolbarTitle.setText(currentVendor.title);
				}
			});
			// The adapter gets its own copy of the list, filled before it is attached to the
			// pager.
			pagerAdapter.vendors.clear();
			pagerAdapter.vendors.addAll(vendors);
			pagerAdapter.notifyDataSetChanged();
			vendorPager.setAdapter(pagerAdapter);
            // The title and current vendor are set directly for the start index rather than
            // waiting for a page-selected callback.
            currentVendor = vendors.get(position);
            toolbarTitle.setText(currentVendor.title);
			vendorPager.setCurrentItem(position);            
		} else {
			AppUtils.showToast(this, "Invalid Vendor Detail.", Toast.LENGTH_LONG);
		}
		
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu so that other methods can relabel its items later.
        this.menu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.vendor_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The language item swaps the message language from HIN to GUJ and back; any other value
        // is left unchanged, although the pages and labels are still refreshed.
        if (itemId == R.id.menu_lang) {
            if (VVPollApp.getMsgLang().equalsIgnoreCase("HIN")) {
                VVPollApp.setMsgLang("GUJ");
            } else if (VVPollApp.getMsgLang().equalsIgnoreCase("GUJ")) {
                VVPollApp.setMsgLang("HIN");
            }
            // Apply change and refresh content.
            if (currentVendor != null) {
                toolbarTitle.setText(currentVendor.title);
            }
            // Rebuilding the pager lets each page pick up the new message language.
            vendorPager.getAdapter().notifyDataSetChanged();
            updateMenuTitles(this.menu);
        } else if (itemId == R.id.menu_refresh) {
            // A progress dialog is shown only while the activity is alive, no dialog is already
            // showing and the call is on the main thread; the refresh itself runs in every case.
            if (!isFinishing()) {
                if (((progressDialog == null) || (!progressDialog.isShowing()))
                        && (Looper.myLooper() == Looper.getMainLooper())) {
                    progressDialog = new ProgressDialog(self);
                    progressDialog.setMessage(AppUtils.translateToCharSequence(
                            self, "Loading.Please wait..."));
                    progressDialog.setCancelable(true);
                    progressDialog.setCanceledOnTouchOutside(true);
                    if (!self.isFinishing()) {
                        progressDialog.show();
                    }
                }
            }
            VendorPagerAdapter adapter = pagerAdapter;
            int position = vendorPager.getCurrentItem();
            VendorItem vendor = (VendorItem) adapter.vendors.get(position);
            String url;
            MessageFragment fragment = (MessageFragment) vendorPager
                    .getAdapter().instantiateItem(vendorPager,
                            vendorPager.getCurrentItem());
            if ((fragment != null) && (fragment.browser != null)
                    && (fragment.browser.canGoBack())) {
                // A page navigated to inside the browser is reloaded from its own URL
                url = fragment.getPageUrl();
                // Marks the reload so that reloadPage steps the browser back and reloads this URL
                // from cache instead of rebuilding every page.
                reloadPending = true;
            } else {
                url = vendor.linkUrl;
            }
            // Invalidating the cached entry with full expiry makes the next fetch of this URL go
            // to the network rather than reuse the stored response.
            if (VolleyCacheHelper.getCachedEntry(url) != null) {
                VolleyManager.getInstance().getRequestQueue().getCache().invalidate(url, true);
            }
            // The loader is keyed by vendor id and skips images; the SyncCallback methods of this
            // class both end in reloadPage, which also closes the dialog.
            SyncPageLoader loader = new SyncPageLoader(self, vendor.id, url);
            loader.loadImages = false;
            loader.refresh();
        } else if (itemId == R.id.menu_share) {
            onClickShare(null);
        }
        // Every item, including those handled above, still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateMenuTitles(menu);
        // The language item is shown only when the configured default language is GUJ; the lookup
        // goes through this.menu, which is set in onCreateOptionsMenu.
        boolean showLang = ConfigManager.getInstance().config.DefaultLanguage
                .equalsIgnoreCase("GUJ");

        if (showLang) {
            this.menu.findItem(R.id.mainmenu).getSubMenu().findItem(R.id.menu_lang)
                    .setVisible(true);
        } else {
            this.menu.findItem(R.id.mainmenu).getSubMenu().findItem(R.id.menu_lang)
                    .setVisible(false);
        }
        return true;
    }

    /**
     * Relabels the known items inside each top-level item's submenu: the language item names the
     * other language, while Refresh and Share are translated through MenuTitleHelper. Items
     * sitting directly on the top level are not relabelled.
     */
    public void updateMenuTitles(Menu menu) {
        if (menu == null) return;
        for (int menuInd = 0; menuInd < menu.size(); menuInd++) {
            Menu submenu = menu.getItem(menuInd).getSubMenu();
            for (int subMenuInd = 0; subMenuInd < submenu.size(); subMenuInd++) {
                MenuItem item = submenu.getItem(subMenuInd);
                int itemId = item.getItemId();
                if (itemId == R.id.menu_lang) {
                    if (VVPollApp.getMsgLang().equalsIgnoreCase(
                            "HIN")) {
                        updateLanguageMenuTitle("See in Gujarati");
                    } else if (VVPollApp.getMsgLang().equalsIgnoreCase(
                            "GUJ")) {
                        updateLanguageMenuTitle("See in Hindi");
                    }
                } else if (itemId == R.id.menu_refresh) {
                    MenuTitleHelper.setMenuTitle("Refresh", CTLangManager.getInstance(),
                            false, false, item);
                } else if (itemId == R.id.menu_share) {
                    MenuTitleHelper.setMenuTitle("Share", CTLangManager.getInstance(),
                            false, false, item);
                }
            } // end of submenu
        } // end of menu
    }

    public void updateLanguageMenuTitle(String titleText) {
        // Always updates the language item in the stored menu's mainmenu submenu, whatever menu
        // updateMenuTitles was given.
        Menu menu = this.menu.findItem(R.id.mainmenu).getSubMenu();
        MenuItem item = menu.findItem(R.id.menu_lang);
        if (item.getItemId() == R.id.menu_lang) {
            // With an English UI the given English text is used; otherwise, a native-script label
            // for the other language is styled with a script code taken from its first character.
            if ((CTLangManager.getInstance().getLanguage())
                    .equalsIgnoreCase("ENG")) {
                item.setTitle(titleText);
            } else {
                String luData = "";
                if (VVPollApp.getMsgLang().equalsIgnoreCase("HIN")) {
                    luData = "ગુજરાતીમાં જુઓ";
                } else if (VVPollApp.getMsgLang().equalsIgnoreCase("GUJ")) {
                    luData = "हिंदी में देखें";
                }
                item.setTitle(CTLangManager.getInstance().buildStyledText(
                        CTLangManager.getScriptCode(
                                luData.toCharArray()[0]), luData, false));
            }
        }
    }

    @Override
    public void onResult(long answerNumber, String answerValue) {
        try {
            MessageFragment fragment = (MessageFragment) vendorPager
                    .getAdapter().instantiateItem(vendorPager,
                            vendorPager.getCurrentItem());
            fragment.updateMatrimony(answerNumber, answerValue);
        } catch (Exception exception) {
            AppUtils.logThrowable(self, exception);
        }
    }

    @Override
    public void onSyncComplete() {
        reloadPage();
    }

    @Override
    public void onSyncFailed() {
        reloadPage();
    }

    /**
     * Finishes a refresh. With reloadPending set and browser history present, the browser steps
     * back and reloads that page's URL from cache; in every other case the whole pager is rebuilt.
     * reloadPending is cleared and the dialog closed even when the reload throws.
     */
    public void reloadPage() {
        try {
            // Reload WebView
            MessageFragment fragment = (MessageFragment) vendorPager
                    .getAdapter().instantiateItem(vendorPager,
                            vendorPager.getCurrentItem());
            if (reloadPending && (fragment != null)) {
                boolean mayGoBack = false;
                if ((fragment.browser != null)
                        && (fragment.browser.canGoBack())) {
                    fragment.browser.goBack();
                    fragment.browser.setVisibility(View.VISIBLE);
                    fragment.errorLayout.setVisibility(View.GONE);
                    mayGoBack = true;
                }
                if (mayGoBack) {
                    String url = fragment.getPageUrl();
                    if (fragment.browser != null) {
                        fragment.browser.loadPageFromCache(url);
                    }
                } else {
                    pagerAdapter.notifyDataSetChanged();
                }
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
        } catch(Exception exception) {
            ActivityLogger.logErrorReport("VendorDetailActivity notifyWebViewToReload error:", exception, true);
        }
        reloadPending = false;

        // Close progress dialog if it's open
        if (!AppUtils.isContextInvalid(self)) {
            if ((progressDialog != null) && (progressDialog.isShowing())) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Shares the current page. The title is the browser's page title, falling back to the vendor
     * title and then to empty; the message is that title, a blank line and the page URL, so the
     * title "Shop" gives "Shop", two newlines, then the URL.
     */
    public void onClickShare(View view) {
        MessageFragment fragment = (MessageFragment) vendorPager
                .getAdapter().instantiateItem(vendorPager,
                        vendorPager.getCurrentItem());
        String title = ((fragment.browser != null) ? fragment.browser.getPageTitle() : "");
        title = ((title.length() > 0) ? title : ((fragment.vendor != null) ? fragment.vendor.title : ""));
        String message = title + "\n\n" + fragment.getPageUrl();
        title = ((fragment.browser != null) ? fragment.browser.getPageTitle() : "");
        title = ((title.length() > 0) ? title : ((fragment.vendor != null) ? fragment.vendor.title : ""));
        ShareHelper shareHelper = new ShareHelper(self, title, message, "Share message");
        shareHelper.captureView();
        ActivityLogger.logActivityEvent(this.self, "ct_message_shared", true);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity; the field is nulled
        // in every case.
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 152 is forwarded to ContactInviteHelper; other results go no further
        // than the superclass.
        if (requestCode == 152) {
            ContactInviteHelper.handleActivityResult(self, resultCode, data);
        }
    }

}
