/*
 * View holder for the purchase type row, built from a PurchaseTypeBinding. A RadioCheckedListener
 * on the radio group calls showDetails or hideDetails, which set the same six views (business name
 * and GSTIN fields with their labels, the purchase type text and the icon) all visible or all
 * gone. The icon also gets an ActionClickListener created with 0.
 */
package com.miraren.matrimony;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.PurchaseTypeBinding;

public final class ToggleViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public final PurchaseTypeBinding binding;

    public ToggleViewHolder(
            PurchaseTypeBinding binding,
            StubItemListener listener
    ) {
        // The binding's root view becomes this holder's itemView.
        super(binding.getRoot());
        this.binding = binding;

        binding.iconImage.setOnClickListener(
                new ActionClickListener(
                        this, 0
                )
        );

        binding.purchaseTypeGroup.setOnCheckedChangeListener(
                new RadioCheckedListener(this)
        );
    }

    @Override
    public final void onClick(View view) {
        getBindingAdapterPosition();
    }

    /**
     * Also hides iconImage, the view that carries the click listener, so the icon cannot be tapped
     * until showDetails runs.
     */
    public final void hideDetails() {
        ToggleViewHolder holder = this;
        PurchaseTypeBinding binding = holder.binding;
        binding.businessNameEdit.setVisibility(View.GONE);
        binding.gstinEdit.setVisibility(View.GONE);
        binding.gstinLabel.setVisibility(View.GONE);
        binding.purchaseTypeText.setVisibility(View.GONE);
        binding.businessNameLabel.setVisibility(View.GONE);
        binding.iconImage.setVisibility(View.GONE);
    }

    public final void showDetails() {
        ToggleViewHolder holder = this;
        PurchaseTypeBinding binding = holder.binding;
        binding.businessNameEdit.setVisibility(View.VISIBLE);
        binding.gstinEdit.setVisibility(View.VISIBLE);
        binding.gstinLabel.setVisibility(View.VISIBLE);
        binding.purchaseTypeText.setVisibility(View.VISIBLE);
        binding.businessNameLabel.setVisibility(View.VISIBLE);
        binding.iconImage.setVisibility(View.VISIBLE);
    }

}
