package com.miraren.matrimony;

import android.view.View;

/**
 * On click, passes the UPI link (or, when only a UPI image is available, no link)
 * together with the QR bitmap to the sheet's {@code showPaymentDialog}.
 */
public final class UpiPaymentClickListener implements View.OnClickListener {
    public final UpiPaymentBottomSheet dialog;

    public UpiPaymentClickListener(UpiPaymentBottomSheet dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        UpiPaymentBottomSheet d = dialog;
        // The HTTP link wins when present. With no response yet, or neither link nor image set,
        // the click does nothing.
        if (d.paymentResponse != null && d.paymentResponse.UPIHttpLink != null
                && d.paymentResponse.UPIHttpLink.length() > 0) {
            d.showScanDialog(d.paymentResponse.UPIHttpLink, d.qrBitmap);
        } else if (d.paymentResponse != null && d.paymentResponse.UPIImage != null
                && d.paymentResponse.UPIImage.length() > 0) {
            d.showScanDialog(null, d.qrBitmap);
        }
    }
}
