/*
 * Feeds a RecyclerView with countries, inflating each row from item_country through data binding.
 * Each row is bound to its country and to the shared CountrySpinnerViewModel, and the bindings are
 * applied at once. The list is kept as given and not copied, so changes to it appear only after
 * the caller notifies the adapter.
 */
package com.miraren;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CountryPickerBinding;
import app.viewmodel.CountrySpinnerViewModel;

import com.miraren.model.json.GetJSONResponseHelper;

import java.util.List;

public final class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryViewHolder> {
    public final List<GetJSONResponseHelper.Country> countries;
    public final CountrySpinnerViewModel callback;

    @SuppressWarnings("unchecked")
    public CountryListAdapter(List<? extends GetJSONResponseHelper.Country> countries, CountrySpinnerViewModel callback) {
        // The cast only changes the element type the adapter sees. The adapter reads the list with
        // get and size and never adds to it.
        this.countries = (List<GetJSONResponseHelper.Country>) countries;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.countries.size();
    }

    @Override
    public final void onBindViewHolder(CountryViewHolder holder, int position) {
        GetJSONResponseHelper.Country country = this.countries.get(position);
        CountryPickerBinding binding = holder.binding;
        binding.setLocation(this.callback);
        binding.setCountry(country);
        // Applies the bindings now rather than on the next frame, so a recycled row is measured
        // and drawn with the new country, not the one it showed before.
        binding.executePendingBindings();
    }

    @Override
    public final CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // reads the binding classes' state so that they are initialised first
        int classInitFlag = CountryPickerBinding.NONE;
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        CountryPickerBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_country, parent, false);
        return new CountryViewHolder(binding);
    }

    /**
     * Keeps the binding so onBindViewHolder can set new values without looking up views again.
     */
    public final class CountryViewHolder extends RecyclerView.ViewHolder {
        public final CountryPickerBinding binding;

        public CountryViewHolder(CountryPickerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
