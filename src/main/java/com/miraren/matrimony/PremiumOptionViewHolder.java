/*
 * Row holder for a premium option that shows a translated title, a resized image and a "Become
 * Premium Member" button. bindOption shows the button only for the "Benefits Of Premium Matrimony"
 * option, with the text compared ignoring case. Taps on the button or the whole row are reported
 * to the listener as onViewLongClick with the bound position.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

public final class PremiumOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView titleText;
    public final RoundedImageView optionImage;
    public final Button becomePmButton;
    public final FeedActionListener listener;

    public PremiumOptionViewHolder(View view, FeedActionListener listener) {
        super(view);
        this.listener = listener;

        titleText = view.findViewById(R.id.txt_title);
        optionImage = view.findViewById(R.id.img_option);
        becomePmButton = view.findViewById(R.id.btn_become_pm);
        // The button label is translated once here, not on each bind.
        becomePmButton.setText(CTLangManager.getInstance().translate("Become Premium Member"));
        AppUtils.applyAppFont(becomePmButton);
        becomePmButton.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when getBindingAdapterPosition() returns -1 or no listener is set.
        int p = getBindingAdapterPosition();
        // The button and the row share this handler, so the listener cannot tell them apart except
        // through the view passed in.
        if (listener != null && p != -1) listener.onViewLongClick(v, p);
    }

    public void bindOption(Context context, PlaceholderConfig config) {
        // config.text must not be null, because equalsIgnoreCase is called on it.
        if (config.text.equalsIgnoreCase("Benefits Of Premium Matrimony")) {
            becomePmButton.setVisibility(View.VISIBLE);
        } else {
            becomePmButton.setVisibility(View.GONE);
        }
        titleText.setText(CTLangManager.getInstance().translate(config.text));
        AppUtils.applyAppFont(titleText);

        // The option image is drawn from a drawable resource, passing the size values 64 and 64.
        AppUtils.loadImageResized(context, config.drawableId, optionImage, 64, 64);
    }
}
