/*
 * Shows one vendor's page in a MessageWebView inside a pager. onViewCreated finds the views,
 * optionally attaches the JavaScript bridge, sets translated error texts and registers the page
 * load listener. onActivityCreated runs after it, parses the "vendor" argument and loads its link,
 * so browser must already be assigned. The load listener hides the spinner on completion, or on
 * error swaps the browser for an error layout whose buttons open Wi-Fi settings or retry.
 */
package com.miraren.business;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.WebAppInterface;
import com.miraren.translation.CTLangManager;
import com.miraren.widget.MessageWebView;
import com.google.gson.Gson;

public class MessageFragment extends Fragment implements MessageWebView.PageLoadListener, View.OnClickListener {
    public MessageWebView browser;
    public ProgressBar progressBar;
    public VendorItem vendor;
    public RelativeLayout errorLayout;

    // Call AddMatrimony / RemoveMatrimony on the loaded page
    public final void updateMatrimony(long NOTIF_ID, String ACTION) {
        // For example NOTIF_ID 42 with ACTION "Add" builds AddMatrimony("42"); any other ACTION
        // builds RemoveMatrimony("42").
        String callJS = ACTION.equals("Add") ? "AddMatrimony(\"" + String.valueOf(NOTIF_ID) + "\")" : "RemoveMatrimony(\"" + String.valueOf(NOTIF_ID) + "\")";
        browser.evaluateJavascript(callJS, null);
    }

    // Get Vendor Link - current webpage's location or VendorItem link
    public final String getPageUrl() {
        // Falls back to the vendor link when the browser is not created yet or reports an empty
        // URL; returns an empty string when both are missing.
        String PAGE_URL = (browser != null) ? browser.getCurrentUrl() : "";
        if (PAGE_URL.length() == 0 && vendor != null) {
            PAGE_URL = vendor.linkUrl;
        }
        return PAGE_URL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // Get Vendor Data
        String vendorData = getArguments().getString("vendor");
        // The "vendor" argument is the Gson JSON written by VendorPagerAdapter; a null result
        // leaves the browser without a page.
        vendor = new Gson().fromJson(vendorData, VendorItem.class);
        if (vendor != null) {
            browser.loadPageFromCache(vendor.linkUrl);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        browser = view.findViewById(R.id.browser);
        // Only a vendor link on the app's own resource host or miraren.com gets WebAppInterface under
        // the name "Android"; any other vendor site gets no bridge.
        VendorItem link = new Gson().fromJson(getArguments().getString("vendor"), VendorItem.class);
        if (link != null && (link.linkUrl.startsWith(VVPollApp.getResourceUrlPrefix() + "/") || AppUtils.isHostMatchingDomain(link.linkUrl, "miraren.com")))
            browser.addJavascriptInterface(new WebAppInterface(view.getContext()), "Android");
        progressBar = view.findViewById(R.id.progressBar);
        // The spinner stays until onLoadComplete or onLoadError hides it, and the error layout
        // starts hidden.
        progressBar.setVisibility(View.VISIBLE);
        errorLayout = view.findViewById(R.id.layoutError);
        errorLayout.setVisibility(View.GONE);

        TextView progressText = view.findViewById(R.id.progressText);
        progressText.setText(CTLangManager.getInstance().translate(getResources().getString(R.string.check_internet_settings)));
        AppUtils.applyAppFont(progressText);
        Button btnTryAgain = view.findViewById(R.id.btnTryAgain);
        Button btnConnect = view.findViewById(R.id.btnConnect);
        btnTryAgain.setText(CTLangManager.getInstance().translate("Try Again"));
        AppUtils.applyAppFont(btnTryAgain);
        btnConnect.setText(CTLangManager.getInstance().translate("Connect"));
        AppUtils.applyAppFont(btnConnect);
        btnTryAgain.setOnClickListener(this);
        btnConnect.setOnClickListener(this);
        browser.setOnPageLoadListener(this);
    }

    @Override
    public void onLoadComplete() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        progressBar.setVisibility(View.GONE);
        // Hiding the browser and showing errorLayout is undone only by a Try Again tap while
        // connected.
        browser.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnConnect) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            getActivity().startActivity(intent);
        } else if (id == R.id.btnTryAgain) {
            // Without a connection the tap does nothing and the error layout stays up; otherwise
            // the browser's current URL is reloaded.
            if (AppUtils.isNetworkConnected()) {
                browser.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                browser.loadUrl(browser.getUrl());
            }
        }
    }

    @Override
    public void onDestroy() {
        browser.dismissLoading();
        super.onDestroy();
    }
}
