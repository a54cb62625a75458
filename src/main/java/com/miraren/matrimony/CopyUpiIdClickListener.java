/*
 * Copies the UPI ID from the bottom sheet's payment response to the clipboard when clicked, and
 * confirms it with a short toast.
 */
package com.miraren.matrimony;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.miraren.ActivityLogger;
import com.miraren.model.json.GetJSONResponseHelper;

public final class CopyUpiIdClickListener implements View.OnClickListener {
    public final UpiPaymentBottomSheet fragment;

    public CopyUpiIdClickListener(UpiPaymentBottomSheet bottomSheet) {
        this.fragment = bottomSheet;
    }

    @Override
    public final void onClick(View it) {
        UpiPaymentBottomSheet fragment = this.fragment;
        try {
            // requireContext throws IllegalStateException when the sheet is not attached, and a
            // null paymentResponse throws on the field read. Either exception is caught and
            // logged, so nothing is copied and no toast appears.
            Object systemService = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipboardManager clipboard = (ClipboardManager) systemService;
            StringBuilder sb = new StringBuilder("UPI ID : ");
            GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse getPaymentTransactionIDAndUrlResponse = fragment.paymentResponse;
            String str = getPaymentTransactionIDAndUrlResponse.UPIID;
            sb.append(str);
            sb.append(" Copied");
            // The clip label and the toast use the same text. For example, an ID "abc@bank" gives
            // "UPI ID : abc@bank Copied", while the clip data holds only the bare ID.
            clipboard.setPrimaryClip(ClipData.newPlainText(sb.toString(), fragment.paymentResponse.UPIID));
            Context context = fragment.requireContext();
            StringBuilder toastText = new StringBuilder("UPI ID : ");
            String upiId = fragment.paymentResponse.UPIID;
            toastText.append(upiId);
            toastText.append(" Copied");
            Toast.makeText(context, toastText.toString(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("UPIPaymentActivity btnCopyUpiId Click error :", e, true);
        }
    }
}
