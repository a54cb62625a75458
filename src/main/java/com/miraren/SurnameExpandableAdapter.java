/*
 * Adapter for an expandable list whose groups are surnames and whose child rows are a search form.
 * The form has first- and middle-name letter pickers, a gender choice and a submit button that
 * opens ListMembersActivity with the chosen values. showPopup and SurnameItemClickListener share
 * state through the adapter's public fields. getChildView rebinds firstNameButton,
 * middleNameButton, firstName and middleName on every call, and the click listener writes the
 * picked letter back into those fields. A pick therefore lands on the row bound most recently, and
 * rebinding a row clears earlier picks.
 */
package com.miraren;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.miraren.model.json.DDCommValues;
import com.miraren.profile.LinkGridAdapter;
import com.miraren.profile.ListMembersActivity;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import app.dialog.ApiErrorDialogs;
import app.lang.LanguageUtil;

/***
 * 
 * Expandable list Adapter
 *
 */
public final class SurnameExpandableAdapter extends BaseExpandableListAdapter {

    // declaring necessary global variables
    public final VPActivity activity;
    public final List<String> groupNames;
    public final HashMap<String, List<String>> childrenByGroup;

    /**
     * getGroupId returns this value for every group.
     */
    public int groupId = 0;
    /**
     * The current picks for the form. They are reset to "" whenever a child row is bound and read
     * by the submit handler.
     */
    public String firstName, middleName;
    public RadioGroup genderGroup;
    public Button firstNameButton, middleNameButton, submitButton;
    /**
     * Recreated on each showPopup call and dismissed by SurnameItemClickListener.
     */
    public Dialog popupDialog;
    /**
     * Items of the last popup shown: the letters A to Z in English, transliteration keys
     * otherwise.
     */
    public List<String> surnameList = null;
    public final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
            "Y", "Z", };

    /**
     * Supplies SurnameTranslations and Surnames, which choose the LastName sent on submit.
     */
    public final DDCommValues dropDownValues;


    /**
     * Constructor method
     *
     * @param activity - Main activity
     * @param dropDownValues
     * @param surnameList - Contains full default surname list
     * @param surnameChildren - Contains the children of each surname
     */
    public SurnameExpandableAdapter(VPActivity activity, DDCommValues dropDownValues, ArrayList<String> surnameList, HashMap<String, List<String>> surnameChildren) {
        // The list and map are kept by reference, so changes the caller makes to them change what
        // the adapter returns.
        this.groupNames = surnameList;
        this.childrenByGroup = surnameChildren;
        this.activity = activity;
        this.dropDownValues = dropDownValues;
    }

    /**
     * Shows the letter picker popup for the clicked name button.
     *
     * @param adapter - the adapter that owns the popup
     * @param view - the clicked button
     */
    public static void showPopup(SurnameExpandableAdapter adapter, View view) {
        VPActivity activity = adapter.activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.popup_window, null, false);

        // Each call replaces popupDialog with a new dialog.
        adapter.popupDialog = new Dialog(activity);
        // Remove default dialog title bar.
        adapter.popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adapter.popupDialog.setContentView(popupView);
        adapter.popupDialog.setCancelable(true);
        adapter.popupDialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = adapter.popupDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;

        DisplayMetrics metrics = new DisplayMetrics();
        adapter.popupDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width is 90% of the screen width, and height is capped at 80% of the screen height. On a
        // 1000 x 2000 px screen the cap is 1600, so a grid declared 1200 px high gives a 1200 px
        // window, and one declared 2400 px is cut to 1600.
        int maxHeight = Math.round(0.8f * metrics.heightPixels);
        lp.width = Math.round(0.9f * metrics.widthPixels);

        GridView surnamesView = (GridView) adapter.popupDialog.findViewById(R.id.gvSurname);

        if (LanguageUtil.isLanguage("ENG")) {
            adapter.surnameList = Arrays.asList(adapter.letters);
        } else {
            // The cast requires getTransliterationMap to return a TreeMap, whose keys come out in
            // sorted order.
            TreeMap<String, String> dropDownMap = (TreeMap<String, String>) CTLangManager.getInstance().getTransliterationMap();
            // only the keys are shown as letters
            adapter.surnameList = new ArrayList<>(dropDownMap.keySet());
        }
        surnamesView.setAdapter(new LinkGridAdapter(activity, adapter.surnameList));

        if (maxHeight > surnamesView.getLayoutParams().height)
            lp.height = surnamesView.getLayoutParams().height;
        else
            lp.height = maxHeight;

        adapter.popupDialog.show();

        // The clicked button is passed as the anchor, so the listener knows whether to fill the
        // first or the middle name.
        surnamesView.setOnItemClickListener(new SurnameItemClickListener(adapter, view));

    }


    @Override
    public Object getChild(final int groupPosition, final int childPosititon) {
        // Looks up by group name, so each name in groupNames must be a key of childrenByGroup, and
        // groups with the same name share their children.
        return childrenByGroup.get(groupNames.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Position alone is the id, which is why hasStableIds reports false.
        return childPosition;
    }

    /***
     * inflating the layout for Child view when expanding the list show the
     * child layout
     *
     * @return the converted child view
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, final ViewGroup parent) {

        // child view inflation code
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A reused row keeps its inflated layout, and everything below is rebound each time.
            convertView = inflater.inflate(R.layout.select_surname_child, null);
        }

        // set the values of the children
        // this method is invoked to set the values of the data in the child
        // views.
        genderGroup = (RadioGroup) convertView.findViewById(R.id.radioGender);
        // Captured per row so submit reads this row's gender, while the field points at whichever
        // row was bound last.
        final RadioGroup rowGenderGroup = genderGroup;
        RadioButton genderMale = (RadioButton) convertView.findViewById(R.id.radioMale);
        RadioButton genderFemale = (RadioButton) convertView.findViewById(R.id.radioFemale);
        final TextView fn = (TextView) convertView.findViewById(R.id.FN);
        final TextView mn = (TextView) convertView.findViewById(R.id.MN);
        TextView gender = (TextView) convertView.findViewById(R.id.txtGender);

        firstNameButton = (Button) convertView.findViewById(R.id.btnSelectFN);
        middleNameButton = (Button) convertView.findViewById(R.id.btnSelectMN);
        submitButton = (Button) convertView.findViewById(R.id.btnSubmit);

        // Clearing on every bind means a rebound row starts with no picks.
        firstName = "";
        middleName = "";
        fn.setText(CTLangManager.getInstance().translate( "First Name starts with"));
        mn.setText(CTLangManager.getInstance().translate( "Middle Name starts with") + " (" + CTLangManager.getInstance().translate( "Optional") + ")");
        gender.setText(CTLangManager.getInstance().translate( "Select Gender"));
        genderMale.setText(CTLangManager.getInstance().translate( "Male"));
        genderFemale.setText(CTLangManager.getInstance().translate( "Female"));

        ButtonTextHelper.setTranslatedText("A...Z >", firstNameButton);
        ButtonTextHelper.setTranslatedText("A...Z >", middleNameButton);
        ButtonTextHelper.setTranslatedText("Submit", submitButton);

        firstNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(SurnameExpandableAdapter.this, v);
            }
        });

        middleNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(SurnameExpandableAdapter.this, v);
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> groups = groupNames;
                DDCommValues locDropDownValues = dropDownValues;
                VPActivity activity1 = activity;
                String lastNameTitle;
                // A first name is required; the middle name may stay empty.
                if (firstName.length() == 0)
                    ApiErrorDialogs.showDialog(activity1, "", "Select first name", activity1.getResources().getString(R.string.ok), activity1.getResources().getString(R.string.Cancel), 11, false);
                else {
                    final int selectedGenderRadioButtonId = rowGenderGroup.getCheckedRadioButtonId();
                    Bundle extras = new Bundle();
                    // Any id other than radioMale, including -1 when nothing is checked, is sent
                    // as "Female".
                    extras.putString("Gender", ((selectedGenderRadioButtonId == R.id.radioMale) ? "Male" : "Female"));
                    String name = groups.get(groupPosition);

                    ArrayList<String> translations = locDropDownValues.SurnameTranslations;

                    // When the shown group name is one of the translated surnames, LastName comes
                    // from Surnames at the same position, so Surnames must line up index for index
                    // with groupNames. For example, group 3 showing a translated name sends
                    // Surnames.get(3) as LastName, while LastNameTitle keeps the shown text.
                    if (translations != null && (translations.size() != 0) && locDropDownValues.SurnameTranslations.contains(name)) {
                        lastNameTitle = locDropDownValues.Surnames.get(groupPosition);
                    } else {
                        lastNameTitle = name;
                    }

                    extras.putString("LastName", lastNameTitle);
                    extras.putString("LastNameTitle", groups.get(groupPosition));

                    extras.putString("FirstName", firstName);
                    extras.putString("MiddleName", middleName);

                    // activity is a final field set in the constructor, so IsSearch is true
                    // whenever a non-null activity was given.
                    if(Objects.nonNull(activity1)){
                        extras.putBoolean("IsSearch",true);
                    }


                    // When this flag is set, the user sees an unavailable message instead of the
                    // member list.
                    if (VVPollApp.isStopNative()) {
                        ApiErrorDialogs.showDialog(activity1, "MiraRen is unavailable.", "MiraRen is unavailable at this time. Please check back after some time.", activity1.getResources().getString(R.string.ok), "", 11, false);
                    } else {
                        Intent i = new Intent(activity1, ListMembersActivity.class);
                        i.putExtras(extras);
                        activity1.startActivity(i);
                    }
                }
            }
        });

        // Applied after all texts are set so the app font covers the finished row.
        AppUtils.applyAppFont(convertView);
        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // Uses the same lookup as getChild, so a group name with no entry in the map fails here
        // too.
        return this.childrenByGroup.get(this.groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return this.groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupNames.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // Every group reports the same id.
        return groupId;
    }

    /***
     * inflating group layout for parent view
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, final ViewGroup parent) {
        final String groupName = (String) getGroup(groupPosition);

        // group view inflation code
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group, null);
        }
        TextView item = (TextView) convertView.findViewById(R.id.lblListHeader);
        item.setText(groupName);
        ImageView img = (ImageView) convertView.findViewById(R.id.imgIndicator);
        // Both branches set the icon and background because convertView may come from a row in the
        // other state.
        if (isExpanded) {
            img.setImageResource(R.drawable.ic_arrow_down);
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.silver));
        } else {
            img.setImageResource(R.drawable.ic_arrow_right);
            convertView.setBackgroundColor(Color.WHITE);
        }
        AppUtils.applyAppFont(convertView);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids come from positions in getChildId and from one shared value in
        // getGroupId.
        return false;
    }

    @Override
    public boolean isChildSelectable(final int arg0, final int arg1) {
        // Returning true lets child rows receive taps.
        return true;
    }

}
