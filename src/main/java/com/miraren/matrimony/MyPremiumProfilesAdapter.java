/*
 * Shows the user's premium profile candidates in a RecyclerView, one row per FamilyCandidate with
 * a photo, name, premium status and an action button. onCreateViewHolder inflates a row and stores
 * its views in a ProfileViewHolder. onBindViewHolder fills those views from items, wires the
 * button to FamilyCandidateClickListener, and starts a photo load whose result goes to
 * CandidateImageLoadListener.
 */
package com.miraren.matrimony;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ImageLoader;

import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public final class MyPremiumProfilesAdapter extends RecyclerView.Adapter {
    /**
     * Context for each ImageLoader created in onBindViewHolder.
     */
    public MyPremiumProfilesActivity activity;
    public MyPremiumProfilesActivity fallbackActivity;
    /**
     * Raw list whose elements are cast to FamilyCandidate on bind; it must be set before the
     * RecyclerView calls getItemCount.
     */
    public ArrayList items;

    /**
     * Its view fields are filled by onCreateViewHolder, not by its constructor.
     */
    public static final class ProfileViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView photoView;
        public TextView nameView;
        public TextView statusView;
        public Button actionButton;

        public ProfileViewHolder(View view) {
            super(view);
        }
    }

    // Always throws.
    public MyPremiumProfilesAdapter() {
        throw null;
    }

    public MyPremiumProfilesAdapter(int i3) {
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileViewHolder profileViewHolder = (ProfileViewHolder) holder;
        GetJSONResponseHelper.FamilyCandidate item = (GetJSONResponseHelper.FamilyCandidate) this.items.get(position);

        TextView nameView = profileViewHolder.nameView;
        nameView.setText(item.Name);
        AppUtils.applyAppFont(nameView);

        TextView statusView = profileViewHolder.statusView;
        statusView.setText(item.PremiumStatus);
        AppUtils.applyAppFont(statusView);

        String action = item.Action;

        Button btnAction = profileViewHolder.actionButton;
        // Action must be non-null. A non-empty value is shown as given; an empty value falls back
        // to the translated "Edit Matrimony Profile" label, and only that fallback gets the app
        // font.
        if (action.length() > 0) {
            btnAction.setText(item.Action);
        } else {
            btnAction.setText(CTLangManager.getInstance().translate("Edit Matrimony Profile"));
            AppUtils.applyAppFont(btnAction);
        }
        // A new click listener is set on each bind, so a recycled button always acts on the item
        // now bound to it.
        btnAction.setOnClickListener(new FamilyCandidateClickListener(this, item));

        RoundedImageView img = profileViewHolder.photoView;
        String url = item.Photo;

        // A new ImageLoader is created for each bind. Its listener receives the holder, the bound
        // position, the loader and the image view.
        ImageLoader imageLoader = new ImageLoader(this.activity);
        imageLoader.load(url, new CandidateImageLoadListener(this, profileViewHolder, position, imageLoader, img));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i3) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_premium_profiles, parent, false);

        ProfileViewHolder profileViewHolder = new ProfileViewHolder(inflate);
        profileViewHolder.photoView = inflate.findViewById(R.id.img_for_person);

        ImageView typeSeparator = inflate.findViewById(R.id.typeSeparator);
        profileViewHolder.nameView = inflate.findViewById(R.id.textview_for_person);
        profileViewHolder.statusView = inflate.findViewById(R.id.textview_status);
        profileViewHolder.actionButton = inflate.findViewById(R.id.btnSubmit);

        return profileViewHolder;
    }
}
