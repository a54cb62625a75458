/*
 * Click listener that dismisses the PhotoUploadInfoSheet it was built with.
 */
package com.miraren.profile;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final PhotoUploadInfoSheet dialog;
    public DismissClickListener(PhotoUploadInfoSheet dialog) { this.dialog = dialog; }
    @Override public final void onClick(View v) { dialog.dismiss(); }
}
