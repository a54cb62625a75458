/*
 * RecyclerView adapter for the payment screen that lists membership options, then an optional GST
 * row, then one payment-method row. Whether the GST row exists is read from the
 * CTConfigurationSettings preference IsShowGSTFields, and getItemCount, getItemViewType and
 * onCreateViewHolder must agree on that layout. For example, with 3 options and GST shown,
 * positions 0 to 2 are options, 3 is the GST row and 4 holds the payment buttons, for a count of
 * 5. Tapping an option stores selectedPosition. The pay buttons read that option, together with
 * the business name and GSTIN typed into the GST row, and hand them to paymentHost.selectOption.
 */
package com.miraren.matrimony;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.ErrorReporter;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

import app.binding.PurchaseTypeBinding;

public final class MembershipOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set when the adapter is attached, and used by getGstDetails to find the GST row's live view
     * holder.
     */
    public RecyclerView recyclerView;
    /**
     * Must be assigned before the list asks for its count, because getItemCount dereferences it.
     */
    public ArrayList<GetJSONResponseHelper.MatrimonyMembershipOption> membershipOptions;
    /**
     * Starts at 0 as an int field default, so the first option is checked until the user taps
     * another one.
     */
    public int selectedPosition;
    /**
     * Context used for toasts and for opening the Contact Us page.
     */
    public PaymentActivity activity;
    /**
     * Receives the chosen option, payment mode, GSTIN and business name when a pay button is
     * tapped.
     */
    public PaymentActivity paymentHost;

    public final class MembershipViewHolder extends RecyclerView.ViewHolder {

        public final TextView descriptionView, amountView;
        public final CheckBox radioButton;

        public MembershipViewHolder(View itemView){
            super(itemView);
            descriptionView = itemView.findViewById(R.id.text_desc);
            amountView = itemView.findViewById(R.id.text_amt);
            radioButton = itemView.findViewById(R.id.radio);
            // Both the row and its check box share this listener, so tapping either selects the
            // option.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MembershipViewHolder holder = MembershipViewHolder.this;
                    MembershipOptionsAdapter adapter = holder.getOuter();
                    // Can be -1 if the holder is not bound at that moment, in which case the pay
                    // buttons show the "Select Amount to Pay" toast.
                    adapter.selectedPosition = holder.getBindingAdapterPosition();
                    // A full refresh is needed so the previously checked row is rebound and
                    // unchecked.
                    adapter.notifyDataSetChanged();
                }
            };
            itemView.setOnClickListener(listener);
            radioButton.setOnClickListener(listener);
        }

        private MembershipOptionsAdapter getOuter() {
            return MembershipOptionsAdapter.this;
        }

    }

    public final class PaymentMethodViewHolder extends RecyclerView.ViewHolder{

        public final Button payOnlineButton, payUpiButton, payCashButton;
        public final RelativeLayout upiLayout;
        public PaymentMethodViewHolder(View itemView) {
            super(itemView);
            payOnlineButton = itemView.findViewById(R.id.btn_pay_online);
            upiLayout = itemView.findViewById(R.id.layout_upi);
            payUpiButton = itemView.findViewById(R.id.btn_pay_upi);
            payCashButton = itemView.findViewById(R.id.btn_pay_cash);

            payOnlineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MembershipOptionsAdapter adapter = MembershipOptionsAdapter.this;
                    // Only a negative index blocks payment, and since the field starts at 0 this
                    // path normally runs with the first option selected.
                    if (adapter.selectedPosition >= 0) {
                        // membershipOptions.size() is the adapter position of the GST row when
                        // that row is shown.
                        androidx.core.util.Pair<String, String> gstDetails = adapter.getGstDetails(adapter.membershipOptions.size());
                        // selectOption receives the GSTIN (second) before the business name
                        // (first).
                        adapter.paymentHost.selectOption((GetJSONResponseHelper.MatrimonyMembershipOption) adapter.membershipOptions.get(adapter.selectedPosition),
                                "ONLINE", gstDetails.second, gstDetails.first);
                    } else {
                        AppUtils.showToast(adapter.activity, "Select Amount to Pay", 0);
                    }
                }
            });

            payUpiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MembershipOptionsAdapter adapter = MembershipOptionsAdapter.this;
                    if (adapter.selectedPosition >= 0) {
                        androidx.core.util.Pair<String, String> gstDetails = adapter.getGstDetails(adapter.membershipOptions.size());
                        adapter.paymentHost.selectOption((GetJSONResponseHelper.MatrimonyMembershipOption) adapter.membershipOptions.get(adapter.selectedPosition),
                                "UPI", gstDetails.second, gstDetails.first);
                    } else {
                        AppUtils.showToast(adapter.activity, "Select Amount to Pay", 0);
                    }
                }
            });

            payCashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cash payment does not use the selected option and only opens the static
                    // Contact Us content.
                    CTNavigation.openStaticContent(MembershipOptionsAdapter.this.activity, "Contact Us", "ContactUs", "pay_contact");
                }
            });

        }

    }

    /**
     * Looks up the live holder at the given position, and reads each GST field only while it is
     * visible, using "" for a hidden field. It returns a Pair of business name and GSTIN. Both
     * strings stay empty when the adapter is not attached, when the row is off screen with no
     * holder, or when the holder there is not a ToggleViewHolder.
     */
    public final androidx.core.util.Pair<String, String> getGstDetails(int position) {

        String businessName = "";
        String gstin = "";
        if (recyclerView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof ToggleViewHolder) {
                ToggleViewHolder toggleVH = (ToggleViewHolder) holder;
                PurchaseTypeBinding binding = toggleVH.binding;

                businessName = (binding.businessNameEdit.getVisibility() == View.VISIBLE) ? binding.businessNameEdit.getText().toString() : "";
                gstin = (binding.gstinEdit.getVisibility() == View.VISIBLE) ? binding.gstinEdit.getText().toString() : "";
            }
        }

        androidx.core.util.Pair<String, String> returnString = new androidx.core.util.Pair<>(businessName, gstin);
        return returnString;
    }

    @Override
    public final int getItemCount() {
        // The extra 1 is the payment-method row, and c adds the GST row when the preference
        // enables it.
        int c = 0;
        if (isGstFieldsShown()) c++;
        return membershipOptions.size() + 1 + c;
    }

    @Override
    public final int getItemViewType(int pos) {
        int c = 0;
        if (isGstFieldsShown()) c++;

        // The payment row is last, at index size + c, so the check for it runs before the GST
        // check.
        if (pos == membershipOptions.size() + c) {
            // payment method
            return 0;
        } else if (isGstFieldsShown() && pos == membershipOptions.size()) {
            // gst details
            return 2;
        } else {
            // membership option
            return 1;
        }
    }

    /**
     * Reads the preference on every call, so the count and the view types agree only while the
     * value stays unchanged between layout passes.
     */
    public static boolean isGstFieldsShown() {
        SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", 0);
        Boolean isShown = prefs.getBoolean("IsShowGSTFields", false);
        return isShown;
    }

    // Always throws; the int constructor is the usable one.
    public MembershipOptionsAdapter() {
        throw null;
    }

    /**
     * The argument is ignored, and the fields keep their defaults until they are set directly.
     */
    public MembershipOptionsAdapter(int i) {
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Without this reference getGstDetails cannot reach the GST row and returns empty strings.
        this.recyclerView = recyclerView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view types 0, 1 and 2 must match what getItemViewType(int) returns.
        View view;
        switch (i) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_payment_method, viewGroup, false);
                return new PaymentMethodViewHolder(view);
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_membership_options, viewGroup, false);
                return new MembershipViewHolder(view);
            case 2:
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                PurchaseTypeBinding binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.item_gstin_payment, viewGroup, false);
                // The stub listener is given to the GST toggle row.
                return new ToggleViewHolder(binding, new StubItemListener());
            default:
                // An unknown type is reported and null is returned in place of a holder.
                String format = "there is no type that matches the type " + i + " + make sure your using types correctly";
                ErrorReporter.reportError(format);
                return null;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder d0, int i) {
        if (d0 instanceof MembershipViewHolder) {
            MembershipViewHolder mvh = (MembershipViewHolder)d0;
            TextView amountView = mvh.amountView;
            TextView descView = mvh.descriptionView;
            GetJSONResponseHelper.MatrimonyMembershipOption membershipOption = (GetJSONResponseHelper.MatrimonyMembershipOption) membershipOptions.get(i);
            // Every option row is rebound on selection, so only the row whose index equals
            // selectedPosition is checked.
            mvh.radioButton.setChecked(i == selectedPosition);
            descView.setText( membershipOption.Description);
            AppUtils.applyAppFont(descView);
            amountView.setText( membershipOption.Amount );
            AppUtils.applyAppFont(amountView);
        } else if (d0 instanceof PaymentMethodViewHolder) {
            PaymentMethodViewHolder pvh = (PaymentMethodViewHolder)d0;
            pvh.payOnlineButton.setText("Pay Online");
            pvh.payUpiButton.setText("Pay");
            pvh.payCashButton.setText("Contact Us");

            SharedPreferences upiPrefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTConfigurationSettings", 0);
            String upiImagePath = upiPrefs.getString("UPIImage", "");

            // The UPI area is shown only when the UPIImage setting holds a non-empty path.
            if (upiImagePath.length() > 0) {
                pvh.upiLayout.setVisibility(View.VISIBLE);
            } else {
                pvh.upiLayout.setVisibility(View.GONE);
            }
        } else if (d0 instanceof ToggleViewHolder) {
            ToggleViewHolder toggleVH = (ToggleViewHolder) d0;
            PurchaseTypeBinding binding = toggleVH.binding;
            SharedPreferences prefs = VVPollApp.instance.getApplicationContext().getSharedPreferences("CTPayment", 0);
            String businessName = prefs.getString("CTPaymentGSTName", "");
            String gstin = prefs.getString("CTPaymentGSTNumber", "");
            // Saved GST details from the CTPayment preferences prefill both fields, switch the
            // group to business purchase and show the details. When nothing is saved the row keeps
            // its current state.
            if (businessName.length() > 0 || gstin.length() > 0) {
                binding.businessNameEdit.setText(businessName);
                binding.gstinEdit.setText(gstin);
                binding.businessNameEdit.setVisibility(View.GONE);
                binding.purchaseTypeGroup.check(R.id.rbBusiness);
                toggleVH.showDetails();
            }
        }
    }
}
