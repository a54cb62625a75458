/*
 * Reacts to a transaction status response on a PaymentActivity. Status 0 shows the API error
 * dialog with the response's message and navigation. Status 1 with navigation inbox records the
 * outcome in TransactionStore. On success it tracks an event, stores status 1, opens
 * PaymentResultActivity and finishes the payment screen; on failure it stores status 2. A null
 * response, any other status or any other navigation value does nothing.
 */
package com.miraren.matrimony;

import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.Locale;

import app.dialog.ApiErrorDialogs;

public final class PaymentStatusHandler implements kotlin.jvm.functions.Function1 {
    public final PaymentActivity activity;

    public PaymentStatusHandler(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        PaymentActivity act = activity;
        GetJSONResponseHelper.GetTransactionStatusResponse res = (GetJSONResponseHelper.GetTransactionStatusResponse) o;
        if (res != null) {
            try {
                if (res.Status == 0) {
                    ApiErrorDialogs.showApiError(act, res.Message, res.Navigation);
                } else if (res.Status == 1) {
                    String navType = res.Navigation;

                    String nav = navType;
                    Locale locale = Locale.getDefault();
                    // The match ignores case, so Inbox and INBOX both pass; the default locale is
                    // used for lowering.
                    String low = nav.toLowerCase(locale);
                    if ("inbox".equals(low)) {
                        if (res.IsSuccess) {
                            act.trackEvent("ct_pay_complete");
                            // Loading, changing and saving the record keeps its other stored
                            // fields; only status changes.
                            TransactionStore txn = TransactionStore.loadTransaction();
                            txn.status = 1;
                            TransactionStore.saveTransaction(txn);
                            CTNavigation.launchActivitySimple(act, PaymentResultActivity.class, "transaction_success");
                            act.finish();
                        } else {
                            TransactionStore txn = TransactionStore.loadTransaction();
                            txn.status = 2;
                            TransactionStore.saveTransaction(txn);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any exception raised while handling is logged against the activity and not
                // rethrown, so invoke still returns Unit.
                Exception err = ex;
                AppUtils.logThrowable(act, err);
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
