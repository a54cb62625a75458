/*
 * A RecyclerView adapter for choosing a language. Each item is a TypedItem, where type 0 is a
 * radio card built from a NameValuePair and type 1 is the terms row. selected marks the chosen row
 * and drives both the card styling and the language code given to the terms row.
 * LanguageSelectListener updates selected and lastSelected on a tap, redraws the affected rows and
 * reports the position to the host. items starts empty, and nothing in this class adds to it.
 */
package app.lang.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.NameValuePair;
import com.miraren.R;
import com.miraren.LanguageSelectCallback;
import com.miraren.translation.CTLangManager;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import app.binding.RadioCardBindingBase;
import app.binding.TermsBinding;
import app.model.TypedItem;

import handlers.LanguageSelectHandler;

import viewholders.ChoiceViewHolder;
import viewholders.TermsViewHolder;

public final class LanguageSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The callback passed to the constructor, cast to Fragment. LanguageSelectListener casts it
     * back to LanguageSelectCallback to report choices.
     */
    public final Fragment host;
    /**
     * The row last drawn as selected. LanguageSelectListener redraws it so that its old styling is
     * cleared.
     */
    public int lastSelected;
    public ArrayList items = new ArrayList();
    /**
     * Starts at -1 and is never changed in this class. LanguageSelectListener redraws this
     * position on every tap.
     */
    public int highlightPosition = -1;
    /**
     * Position of the chosen language row, or -1 for none. With -1 no card is checked and the
     * terms row uses "ENG".
     */
    public int selected;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // The count includes the terms row as well as the language cards.
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Every item must be a TypedItem, and its type picks the view holder.
        return ((TypedItem) this.items.get(position)).type;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChoiceViewHolder) {
            ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) holder;
            TypedItem item = (TypedItem) this.items.get(position);
            final boolean isSelected;
            // Only the row whose position equals selected is checked. Example: with selected 2,
            // row 2 is styled as chosen and all other rows in grayscale.
            if (this.selected == position) {
                isSelected = true;
            } else {
                isSelected = false;
            }
            RadioCardBindingBase binding = choiceViewHolder.binding;
            try {
                // item.value must be a NameValuePair. Any other type throws ClassCastException,
                // which is caught and logged, and the row keeps whatever it showed before.
                NameValuePair pair = (NameValuePair) item.value;
                RadioButton radioButton = binding.radioButton;
                MaterialCardView cardView = binding.cardView;
                ShapeableImageView imageView = binding.imageView;
                View root = binding.getRoot();
                CTLangManager instance = CTLangManager.getInstance();
                radioButton.setText(instance.buildStyledTextAuto(pair.getName(), false, false));
                radioButton.setChecked(isSelected);
                imageView.setImageResource(pair.getImageResId());
                // Recycled holders can carry the other state, so each branch sets every property:
                // tint, text colour, background and image filter.
                if (isSelected) {
                    radioButton.setButtonTintList(ColorStateList.valueOf(root.getContext().getResources().getColor(R.color.colorAccent)));
                    radioButton.setTextColor(root.getContext().getResources().getColor(R.color.colorAccent));
                    cardView.setCardBackgroundColor(Color.parseColor("#EDF3FF"));
                    // The filter is cleared so that a holder that was gray before shows the image
                    // in full colour.
                    imageView.setColorFilter(null);
                } else {
                    // Unselected languages are shown in grayscale.
                    ColorMatrix colorMatrix = new ColorMatrix();
                    // Saturation 0 removes all colour from the language image.
                    colorMatrix.setSaturation(0.0f);
                    imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    cardView.setCardBackgroundColor(Color.parseColor("#F3F4F8"));
                    radioButton.setTextColor(root.getContext().getResources().getColor(R.color.text_color));
                    radioButton.setButtonTintList(ColorStateList.valueOf(root.getContext().getResources().getColor(R.color.text_color)));
                }
            } catch (Exception exp) {
                ActivityLogger.logErrorReport("VHSelectLangViewHolder error:", exp, true);
            }
            return;
        }
        // Holders of any other type are left unbound.
        if (!(holder instanceof TermsViewHolder)) {
            return;
        }
        int selectedIndex = this.selected;
        // With selected 2, the code from item 2's NameValuePair value goes to the terms row. The
        // item at selected must hold a NameValuePair or null.
        if (selectedIndex != -1) {
            Object selectedValue = ((TypedItem) this.items.get(selectedIndex)).value;
            // A null value leaves the terms row as it was; it does not fall back to "ENG".
            if (selectedValue == null) {
                return;
            }
            TermsViewHolder termsViewHolder = (TermsViewHolder) holder;
            String languageCode = ((NameValuePair) selectedValue).getValue();
            termsViewHolder.bindLanguage(languageCode);
            return;
        }
        ((TermsViewHolder) holder).bindLanguage("ENG");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a language card. Its holder gets a LanguageSelectListener bound to this
        // adapter, so taps change selected here.
        if (viewType == 0) {
            LayoutInflater layoutInflaterFrom = LayoutInflater.from(parent.getContext());
            // attachToParent is false because RecyclerView adds the view itself.
            RadioCardBindingBase dataBinding = DataBindingUtil.inflate(layoutInflaterFrom, R.layout.single_choice_items, parent, false);
            return new ChoiceViewHolder(dataBinding, new LanguageSelectListener(this));
        }
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            TermsBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.item_app_terms, parent, false);
            // Type 1 is the terms row, with its own LanguageSelectHandler.
            return new TermsViewHolder(dataBinding, new LanguageSelectHandler());
        }
        // Unknown view types throw.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    /**
     * listener must also be a Fragment, or this throws ClassCastException. selected and
     * lastSelected both start at selectedIndex, so the first tap redraws the initially chosen row.
     */
    public LanguageSelectAdapter(LanguageSelectCallback listener, int selectedIndex) {
        Fragment fragment = (Fragment) listener;
        this.host = fragment;
        this.selected = selectedIndex;
        this.lastSelected = selectedIndex;
    }
}
