/*
 * Handles the confirm click of two bottom sheets, choosing by the action passed to the
 * constructor. Action 0 treats the sheet as a PhotoUploadInfoSheet, forwards the click to its
 * callback and closes it. Any other action treats the sheet as a LanguageChooserSheet and applies
 * the highlighted language. If the app's resource URL prefix is empty after the change, the sheet
 * stays open behind a progress dialog while common config is requested through a
 * ProfileDialogApiListener. Otherwise the choice is saved and the sheet's listener is told.
 */
package com.miraren.profile;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.config.AppConfigManager;
import app.lang.ui.LanguageChooserSheet;
import app.lang.ui.ProfileDialogApiListener;

import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class BottomSheetClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Only 0 is special, so every other value takes the language
     * path and needs a LanguageChooserSheet.
     */
    public final int action;
    /**
     * Held as the base type and cast in onClick, so passing a sheet of the wrong class for the
     * action fails there with a ClassCastException.
     */
    public final BottomSheetDialogFragment sheet;

    public BottomSheetClickListener(BottomSheetDialogFragment bottomSheet, int action) {
        this.action = action;
        this.sheet = bottomSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PhotoUploadInfoSheet photoUploadInfoSheet = (PhotoUploadInfoSheet) this.sheet;
                PhotoUploadInfoSheet.PhotoUploadListener photoUploadListener = photoUploadInfoSheet.getCallback();
                if (photoUploadListener != null) {
                    photoUploadListener.onSelected();
                }
                // Dismissed after the callback runs, whether or not a callback was set.
                photoUploadInfoSheet.dismiss();
                return;
            default:
                LanguageChooserSheet languageChooserSheet = (LanguageChooserSheet) this.sheet;
                // -1 leads to the "Please select the language" toast below. Any other index is
                // used directly on getLanguageNames, so it must lie within that list.
                if (languageChooserSheet.getSelectedIndex() != -1) {
                    String str = languageChooserSheet.getLanguageNames().get(languageChooserSheet.getSelectedIndex());
                    AppUtils.changeLanguage(str);
                    String resourceUrlPrefix = VVPollApp.getResourceUrlPrefix();
                    // An empty prefix starts a config request instead of closing: on this path the
                    // sheet is not dismissed and SelectLang is not set.
                    if (resourceUrlPrefix.length() == 0) {
                        Context context = languageChooserSheet.getContext();
                        Activity activity = languageChooserSheet.getActivity();
                        if (activity != null && !activity.isFinishing() && context != null) {
                            Dialog dialog = languageChooserSheet.getProgressDialog();
                            // A dialog that is already showing is reused, so repeated taps do not
                            // stack progress dialogs.
                            if (dialog == null || !dialog.isShowing()) {
                                languageChooserSheet.setProgressDialog(new ProgressDialog(context));
                                languageChooserSheet.getProgressDialog().setTitle(AppUtils.translateToCharSequence(context, "Loading"));
                                ProgressDialog progressDialog = languageChooserSheet.getProgressDialog();
                                if (progressDialog != null) {
                                    progressDialog.setMessage(AppUtils.translateToCharSequence(context, "Please wait..."));
                                }
                                Dialog dialog2 = languageChooserSheet.getProgressDialog();
                                if (dialog2 != null) {
                                    dialog2.setCancelable(false);
                                }
                                Dialog dialog3 = languageChooserSheet.getProgressDialog();
                                if (dialog3 != null) {
                                    dialog3.setCanceledOnTouchOutside(false);
                                }
                                Dialog dialog4 = languageChooserSheet.getProgressDialog();
                                if (dialog4 != null) {
                                    dialog4.show();
                                }
                            }
                        }
                        // Sent even when the activity is finishing or the context is gone; in that
                        // case no progress dialog is shown.
                        new AppConfigManager(new ProfileDialogApiListener(languageChooserSheet)).requestCommonConfig();
                        return;
                    }
                    // With a prefix available the language counts as saved: the preference is set
                    // before the sheet is dismissed and the listener notified.
                    VVPollApp.setBooleanPref("SelectLang", true);
                    languageChooserSheet.dismiss();
                    LanguageChooserSheet.LanguageChooserListener languageChooserListener = languageChooserSheet.getListener();
                    if (languageChooserListener != null) {
                        languageChooserListener.onLanguageSaved();
                        return;
                    }
                    return;
                }
                Context context = languageChooserSheet.getContext();
                if (context != null) {
                    Toast.makeText(context, "Please select the language", Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }
}
