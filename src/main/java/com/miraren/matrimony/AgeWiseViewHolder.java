/*
 * Binds the age wise search card in a RecyclerView. The constructor finds the views, fills both
 * age spinners with 20 to 60 and wires the touch and click listeners; bindTitle, updateLabels and
 * applyUiConfig then set translated texts as data arrives. The search buttons read the marital
 * radio, the gender radio and both spinner values and pass them to the FeedActionListener. Card
 * taps, and spinner touches when a listener is set, are reported as view long clicks with the
 * adapter position. The mainCasteName set by applyUiConfig is what the second button later sends.
 */
package com.miraren.matrimony;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.PositionCallback;
import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.StringPairCallback;
import com.miraren.TranslatedSpinnerAdapter;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

// the view holder for the age wise search card
public final class AgeWiseViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, View.OnClickListener {

    public final LinearLayout topLayout;
    public final TextView searchTitle;
    public final Spinner ageFromSpinner, ageToSpinner;
    public final RadioButton singleRadio, divWidRadio, girlRadio, boyRadio;
    public final Button searchButton, searchXmatButton;
    public final FeedActionListener searchActions;
    public final PositionCallback resultListener;
    /**
     * When true, updateLabels blanks the girl and boy radio texts, leaving only the drawables set
     * in the constructor.
     */
    public final boolean hideGenderLabels;

    /**
     * Stays null until applyUiConfig runs with IsShowOpenInMainCaste set; the second search button
     * passes it as it is.
     */
    public String mainCasteName; // To set action button text
    public int ageFromIndex;
    public int ageToIndex;

    public AgeWiseViewHolder (final View itemView, final FeedActionListener searchActions, final PositionCallback resultListener, final boolean hideGenderLabels) {
        super(itemView);

        final CardView cardView = itemView.findViewById(com.miraren.R.id.item_layout_container);
        topLayout = itemView.findViewById(com.miraren.R.id.top_layout);
        final Context context = itemView.getContext();
        // The top layout starts hidden and is shown by bindTitle only when a String title is
        // supplied.
        topLayout.setVisibility(View.GONE);
        searchTitle = itemView.findViewById(com.miraren.R.id.txt_search);
        searchTitle.setText(CTLangManager.getInstance().translate("Age Wise List"));
        AppUtils.applyAppFont(searchTitle);

        ageFromSpinner = itemView.findViewById(com.miraren.R.id.spinner_age_from);
        ageFromSpinner.setFocusable(true);
        ageFromSpinner.setFocusableInTouchMode(true);
        ageFromSpinner.setOnTouchListener(this);
        ageToSpinner = itemView.findViewById(com.miraren.R.id.spinner_age_to);
        ageToSpinner.setFocusable(true);
        ageToSpinner.setFocusableInTouchMode(true);
        ageToSpinner.setOnTouchListener(this);
        final RadioGroup radioMS = itemView.findViewById(com.miraren.R.id.radio_ms);
        radioMS.setOnCheckedChangeListener(new RadioModeChangeListener(this));

        searchXmatButton = itemView.findViewById(com.miraren.R.id.btn_search_xmat);
        searchXmatButton.setOnClickListener(this);
        // The second search button stays hidden until applyUiConfig enables it.
        searchXmatButton.setVisibility(View.GONE);

        singleRadio = itemView.findViewById(com.miraren.R.id.radioSingle);
        divWidRadio = itemView.findViewById(com.miraren.R.id.radioDW);

        girlRadio = itemView.findViewById(com.miraren.R.id.radio_girl);
        AppUtils.setLeftDrawable(girlRadio, com.miraren.R.drawable.ic_girl, com.miraren.R.color.colorAccent);
        boyRadio = itemView.findViewById(com.miraren.R.id.radio_boy);
        AppUtils.setLeftDrawable(boyRadio, com.miraren.R.drawable.ic_boy, com.miraren.R.color.colorPrimary);
        searchButton = itemView.findViewById(com.miraren.R.id.btn_search);
        searchButton.setOnClickListener(this);

        cardView.setOnClickListener(this);


        try {
            final StringPairCallback suggestorListener = (StringPairCallback) context;
        } catch (ClassCastException e) {
        }

        // Populate values for age spinners
        ArrayList<String> TheArray = new ArrayList<>();
        // Each spinner gets its own list of the 41 ages from 20 to 60, so index n means age 20 +
        // n.
        for (int i=20; i <= 60; i++) {
            TheArray.add(String.valueOf(i));
        }
        populateSpinner(ageFromSpinner, TheArray);
        // Index 5 preselects age 25.
        ageFromSpinner.setSelection(5);

        TheArray = new ArrayList<>();
        for (int i=20; i <= 60; i++) {
            TheArray.add(String.valueOf(i));
        }
        populateSpinner(ageToSpinner, TheArray);
        // Index 8 preselects age 28, giving a default range of 25 to 28.
        ageToSpinner.setSelection(8);
        this.searchActions = searchActions;
        this.resultListener = resultListener;
        this.hideGenderLabels = hideGenderLabels;
    } // AgeWiseViewHolder constructor

    // Sets the translated radio labels and reports the current position
    public final void updateLabels() {
        singleRadio.setText(CTLangManager.getInstance().translate("Single"));
        divWidRadio.setText(CTLangManager.getInstance().translate("Div / Wid"));
        if(hideGenderLabels) {
            girlRadio.setText("");
            boyRadio.setText("");
        } else {
            girlRadio.setText(CTLangManager.getInstance().translate("Girls"));
            boyRadio.setText(CTLangManager.getInstance().translate("Boys"));
        }
        AppUtils.applyAppFont(singleRadio);
        AppUtils.applyAppFont(divWidRadio);
        AppUtils.applyAppFont(girlRadio);
        AppUtils.applyAppFont(boyRadio);
        // The callback receives getAdapterPosition, which is RecyclerView.NO_POSITION when the
        // holder is not bound to a row.
        if(resultListener!=null) {
            resultListener.onPositionChanged(getAdapterPosition());
        }
    } // updateLabels

    // bindTitle: Set the Item View with given Title
    public final void bindTitle (final Object titleObject) {
        // Set Title initially as per Default Language and then update as per title text
        PlaylistListBundleCreator.setTranslatedText(searchTitle, "Age Wise List");
        // Only a String title replaces the default text and reveals the top layout; any other
        // object keeps the default text and leaves the layout's visibility unchanged.
        if (titleObject instanceof String) {
            topLayout.setVisibility(View.VISIBLE);
            final String search = (String) titleObject;
            searchTitle.setText(CTLangManager.getInstance().translate(search));
        }

        // GUJ gets a negative bottom padding of 6dp, and every other language resets the padding
        // to zero, so a recycled holder does not keep the GUJ padding.
        if(CTLangManager.getInstance().getLanguage().equals("GUJ")) {
            searchTitle.setPadding(0,0,0, AppUtils.dpToPixels(-6));
        } else {
            searchTitle.setPadding(0,0,0,0);
        }
        AppUtils.applyAppFont(searchTitle);
        updateLabels();
    } // bindTitle

    // populateSpinner: fill the given age spinner with the given values
    public final void populateSpinner(final Spinner spinnerNew, final ArrayList<String> heightRange) {
        // An adapter that already holds items is reused: its contents are replaced and it is
        // notified, and the prompt and selection are left alone. Otherwise a new
        // TranslatedSpinnerAdapter is created with the translated prompt. An existing adapter must
        // be a TranslatedSpinnerAdapter, or the cast throws.
        if((spinnerNew.getAdapter()!=null) && (spinnerNew.getAdapter().getCount()>0)) {
            final TranslatedSpinnerAdapter translatedSpinnerAdapter = (TranslatedSpinnerAdapter) spinnerNew.getAdapter();
            translatedSpinnerAdapter.clear();
            translatedSpinnerAdapter.addAll(heightRange);
            translatedSpinnerAdapter.notifyDataSetChanged();
        } else {
            final TranslatedSpinnerAdapter adapter = new TranslatedSpinnerAdapter(itemView.getContext(), heightRange);
            spinnerNew.setAdapter(adapter);
            final TextView prompt = new TextView(itemView.getContext());
            prompt.setText("Age Range");
            prompt.setText(CTLangManager.getInstance().translate("Age Range"));
            AppUtils.applyAppFont(prompt);
            spinnerNew.setPrompt(prompt.getText());
            spinnerNew.setSelection(0);
        }
    } // populateSpinner

    /**
     * Sets the button labels from the UI config. With IsShowOpenInMainCaste, the first button
     * shows code 1223 "My Samaj" and the second button shows the main caste name. Otherwise the
     * second button is hidden and the first reads "Search".
     */
    public final void applyUiConfig(final GetJSONResponseHelper.GetUIConfigResponse response) {
        if(response.IsShowOpenInMainCaste) {
            // The English name is used when the language is ENG or the native name is empty;
            // MainCasteNativeName must be non-null for the length check.
            if (CTLangManager.getInstance().getLanguage().equals("ENG") || (response.MainCasteNativeName.length() == 0)) {
                mainCasteName = response.MainCasteName;
            } else {
                mainCasteName = response.MainCasteNativeName;
            }

            searchXmatButton.setVisibility(View.VISIBLE);
            searchButton.setText(CTLangManager.getInstance().translateCode(1223, "My Samaj"));
            AppUtils.applyAppFont(searchButton);
            searchXmatButton.setText(CTLangManager.getInstance().translate(mainCasteName));
            AppUtils.applyAppFont(searchXmatButton);
        } else {
            searchXmatButton.setVisibility(View.GONE);
            searchButton.setText(CTLangManager.getInstance().translate("Search"));
            AppUtils.applyAppFont(searchButton);
        }
    } // applyUiConfig

    // onClick: Click for the search buttons and the card of Age wise list
    @Override
    public final void onClick(final View view) {
        final int clickedPosition = getAdapterPosition();
        final FeedActionListener actionListener = searchActions;
        // Clicks are ignored when there is no listener or when getAdapterPosition returns
        // NO_POSITION.
        if ((actionListener == null) || (clickedPosition == RecyclerView.NO_POSITION)) {
            return;
        }
        if (view.getId() == com.miraren.R.id.btn_search) {
            // Gender defaults to F and becomes M only when the boy radio is checked, so with
            // neither radio checked the search is for girls.
            String boyOrGirl = "F";
            if (boyRadio.isChecked()) {
                boyOrGirl = "M";
            }
            // The argument order is search type, age from, age to, gender.
            actionListener.onEventRecorded(getSearchType(), ageFromSpinner.getSelectedItem().toString(),
                    ageToSpinner.getSelectedItem().toString(), boyOrGirl);
        } else if (view.getId() == com.miraren.R.id.btn_search_xmat) {
            String boyOrGirl = "F";
            if (boyRadio.isChecked()) {
                boyOrGirl = "M";
            }

            // Unlike the first button, this call passes the gender before the ages and adds
            // mainCasteName.
            searchActions.onFeedPosted(getSearchType(), boyOrGirl, ageFromSpinner.getSelectedItem().toString(),
                    ageToSpinner.getSelectedItem().toString(), mainCasteName);
        } else { // card container
            searchActions.onViewLongClick(view, clickedPosition);
        }
    } // onClick

    // from onTouch override
    @Override
    public final boolean onTouch (final View view, final MotionEvent motionEvent) {
        // Only ACTION_UP on a spinner that does not yet have focus is handled. Returning false in
        // every case leaves the touch unconsumed, so the spinner still processes it.
        if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        if (view.hasFocus()) {
            return false;
        }
        if (searchActions != null) {
            final int clickedPosition = getAdapterPosition();
            if (clickedPosition != RecyclerView.NO_POSITION) {
                searchActions.onViewLongClick(view, clickedPosition);
            }
        } else {
            // Without a listener, the touch is turned into a click and the soft keyboard is hidden
            // for the focused view; the item view's context must be an Activity for the cast to
            // succeed.
            view.performClick();
            final InputMethodManager inputManager = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = ((Activity) itemView.getContext()).getCurrentFocus();
            if (inputManager != null && focusedView != null) {
                inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
        return false;
    } // onTouch

    /**
     * Combines the two radio groups: Single gives AgeWise and Div / Wid gives DivWid, followed by
     * Boys when the boy radio is checked and Girls otherwise. With neither marital radio checked,
     * the result is empty. Example: Div / Wid with boy checked gives DivWidBoys.
     */
    public final String getSearchType() {
        String searchType = "";
        if (singleRadio.isChecked()) { // radio button to choose between 'Single' or 'Div/Wid'
            searchType = "AgeWiseGirls";
            if (boyRadio.isChecked()) {
                searchType = "AgeWiseBoys";
            }
        } else if(divWidRadio.isChecked()) {
            searchType = "DivWidGirls";
            if (boyRadio.isChecked()) {
                searchType = "DivWidBoys";
            }
        }
        return searchType;
    } // getSearchType
} // AgeWiseViewHolder class
