/*
 * Handles the transaction id and URL response for a PaymentActivity. Status 0 shows the API error
 * dialog. Status 1 with navigation keepsame stores the transaction id, saves a paid
 * TransactionStore record built from the activity's fields, and then either shows the UPI sheet or
 * sets awaitingResult and opens the URL in a Chrome tab. Any other status or navigation returns
 * without action, and exceptions are logged.
 */
package com.miraren.matrimony;

import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.dialog.ApiErrorDialogs;

public final class PaymentResponseHandler implements Function1 {
    public final PaymentActivity activity;

    public PaymentResponseHandler(final PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object o) {
        final PaymentActivity owner = activity;
        final GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse resp = (GetJSONResponseHelper.GetPaymentTransactionIDAndUrlResponse) o;

        try {
            // A null response is ignored.
            if (resp == null) return Unit.INSTANCE;

            switch (resp.Status) {
                case 0:
                    ApiErrorDialogs.showApiError(owner, resp.Message, resp.Navigation);
                    return Unit.INSTANCE;

                case 1:
                    String lower = resp.Navigation;
                    // getClass() on a null navigation throws NullPointerException, which the catch
                    // below logs, so keepsame is never matched in that case.
                    lower.getClass();

                    Locale locale = Locale.getDefault();
                    locale.getClass();

                    String lowerNavigation = lower.toLowerCase(locale);
                    lowerNavigation.getClass();

                    // Navigation is lowered with the default locale, so KeepSame also matches; any
                    // other value falls through to default and returns.
                    if ("keepsame".equals(lowerNavigation)) {
                        owner.transactionId = resp.TransactionID;

                        // The saved record stores the new transaction id as memberId and the
                        // activity's transaction type as transactionRef.
                        TransactionStore session = new TransactionStore();
                        session.memberId = owner.transactionId;
                        session.profileId = owner.profileId;
                        session.transactionRef = owner.transactionType;
                        session.savedAt = System.currentTimeMillis();
                        session.paid = true;
                        session.membershipOptions = owner.membershipOptions;

                        TransactionStore.saveTransaction(session);

                        // source is compared ignoring case, so upi also selects the UPI sheet.
                        if ("UPI".equalsIgnoreCase(owner.source)) {
                            owner.showUpiSheet(resp);
                        } else {
                            String url = resp.Url;
                            url.getClass();

                            owner.awaitingResult = true;
                            CTNavigation.openChromeTab(owner, url);
                            return Unit.INSTANCE;
                        }

                        return Unit.INSTANCE;
                    }

                default:
                    return Unit.INSTANCE;

            } // switch

        } catch (Exception e) {
            AppUtils.logThrowable(owner, e);
        }

        return Unit.INSTANCE;
    }
}
