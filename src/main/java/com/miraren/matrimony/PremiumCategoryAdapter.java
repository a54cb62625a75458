/*
 * RecyclerView adapter that shows one text row per premium category. Callers fill the public
 * categories and activity fields. onCreateViewHolder inflates a row and finds its name text once.
 * onBindViewHolder sets the category name, applies the app font and attaches a
 * CategoryClickListener holding this adapter and the holder.
 */
package com.miraren.matrimony;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

public final class PremiumCategoryAdapter extends RecyclerView.Adapter {

    public PremiumCategoryActivity activity;
    public ArrayList<GetJSONResponseHelper.PremiumCategory> categories;

    public PremiumCategoryAdapter(){
        throw null;
    }

    public PremiumCategoryAdapter(int i){

    }

    @Override
    public int getItemCount() {
        // categories must be assigned before the RecyclerView asks for the count, because neither
        // constructor sets it.
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int _position) {

        CategoryViewHolder holder = (CategoryViewHolder) _holder;
        GetJSONResponseHelper.PremiumCategory record = categories.get(_position);

        holder.nameText.setText(record.Name);
        com.miraren.AppUtils.applyAppFont(holder.nameText);

        // A new listener is attached on every bind, replacing the one left from the row's previous
        // item.
        holder.itemView.setOnClickListener(new CategoryClickListener(
                this,holder));

    }//Ends onBindViewHolder

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {

        View row = LayoutInflater.from(_parent.getContext()).inflate(R.layout.item_premium_category, _parent, false);

        CategoryViewHolder holder = new CategoryViewHolder(row);
        holder.nameText = row.findViewById(R.id.txt_category);

        return  holder;

    }//Ends onCreateViewHolder method

    public final static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public CategoryViewHolder(@NonNull View _itemView) {
            super(_itemView);
        }

    }//Ends class CategoryViewHolder

}
