/*
 * RecyclerView adapter that lists profile contact fields, each row showing a field's Name and
 * Value in the app font and handing taps to a ContactClickListener. A dial icon appears only when
 * the value looks like a phone number. onCreateViewHolder inflates the row and finds its three
 * views once, and onBindViewHolder fills them for each position.
 */
package com.miraren.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class ContactAdapter extends RecyclerView.Adapter {

    /**
     * Raw list, and every element must be a GetJSONResponseHelper.Field or the cast in
     * onBindViewHolder throws. A null list makes getItemCount throw.
     */
    public ArrayList items;
    public androidx.fragment.app.FragmentActivity fragmentManager;

    /**
     * Its view fields are filled by onCreateViewHolder right after construction, not by the
     * constructor.
     */
    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;
        public TextView valueView;
        public ImageView dialerImage;


        public ContactViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContactViewHolder holder = ((ContactViewHolder)viewHolder);
        GetJSONResponseHelper.Field item = (GetJSONResponseHelper.Field) items.get(position);
        holder.typeView.setText(item.Name);
        AppUtils.applyAppFont(holder.typeView);
        holder.valueView.setText(item.Value);
        AppUtils.applyAppFont(holder.valueView);
        holder.itemView.setOnClickListener(new ContactClickListener(this, item));

        // Matches values of 8 to 15 characters made only of digits, '+' and '-'. For example
        // "+9198765432" shows the icon, while "1234567" (7 characters) or a value with spaces
        // hides it. Both branches set visibility because holders are recycled and may carry the
        // last row's state.
        if (Pattern.matches("^[+\\-0123456789]{8,15}$", item.Value)) {
            holder.dialerImage.setVisibility(View.VISIBLE);
        } else {
            holder.dialerImage.setVisibility(View.GONE);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.contact_fragment_item, parent, false);
        ContactViewHolder holder = new ContactViewHolder(view);
        holder.typeView = view.findViewById(R.id.ctType);
        holder.valueView = view.findViewById(R.id.ctValue);
        holder.dialerImage = view.findViewById(R.id.imgDialer);
        return holder;
    }

}
