/*
 * Row holder for a selector record. Its views, context and record are assigned from outside; the
 * constructor only passes the item view on. Tapping the shortlist icon or the select text opens
 * the shortlist dialog, and tapping the name or photo opens the full profile. Tapping the profile
 * views area lists the dates the profile was viewed. Tapping an album thumbnail records a premium
 * profile view and opens the album with a share link.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.ActivityLogger;
import com.miraren.CTNavigation;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import app.dialog.AlertDialogHelper;

import java.util.ArrayList;

public final class SelectorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ProfileAdapter.ItemClickListener {

    public TextView personNameText;
    public TextView samajNameText;
    public TextView mainInfoText;
    public TextView occupationText;
    public TextView locationText;
    public TextView ncLocationText;
    public TextView educationText;
    public TextView shortlistTimeText;
    public TextView dateText;
    public TextView matchDescText;
    public TextView selectText;
    public CardView cardView;
    public Context context;
    public ImageView shortlistIcon;
    public ImageView menuIcon;
    public RecyclerView thumbsRecycler;
    public RecyclerView familyMembersRecycler;
    public RecyclerView backUrlsRecycler;
    public RoundedImageView profileImage;
    public LinearLayout ageLayout;
    public LinearLayout occupationLayout;
    public LinearLayout educationLayout;
    public LinearLayout locationLayout;
    public LinearLayout ncLocationLayout;
    public LinearLayout mainInfoLayout;
    public LinearLayout backSelectorsLayout;
    public LinearLayout profileViewsLayout;
    public RelativeLayout shortlistTimeLayout;
    public View thumbsDivider;
    public View occupationDivider;
    public View educationDivider;
    public View locationDivider;

    /**
     * The record bound to this row. onClick reads it without a null check, so it must be set
     * before the row can be clicked.
     */
    public GetJSONResponseHelper.SelectorRecord record;

    public SelectorViewHolder(View view) {
        super(view);
    }

    @Override
    public void onItemClick(ArrayList adapterListData, int position, int itemType) {
        String shareUrl = "";
        // If recording the view or building the link fails, the error is logged and the album
        // still opens, with an empty share URL.
        try {
            if (record != null) {
                CTPremiumMatrimony matrimonyManager = new CTPremiumMatrimony(context);
                matrimonyManager.recordPremiumProfileView(record.ProfileID);
                // The link is built from the app_goto_url string and the record's ProfileID.
                shareUrl = "https://"+context.getResources().getString(R.string.app_goto_url)+"/Profile/ViewProfile.aspx?ProfileID="+String.valueOf(record.ProfileID);
            }
        } catch (Exception e){
            ActivityLogger.logErrorReport("VHSelectorItem onClickItem Error:" ,e , true);
        }
        CTNavigation.openAlbumAtPosition(context, adapterListData, position, 0L, shareUrl, 0, "user_album", 0);
    }

    @Override
    public void onClick(View view) {
        Context context = this.context;
        // Ids not listed below are ignored.
        switch (view.getId()) {
            case R.id.img_shortlist :
            case R.id.txt_select : {
                // The response listener updates this holder's record and redraws its row.
                MatrimonyShortList shortList = new MatrimonyShortList(context, new SelectorRecordShortlistResponseListener(this));
                shortList.showShortListDialog(record.ProfileID, record.IsShortlistedByMe);
            } break;
            case R.id.txt_person_name :
            case R.id.img_profile : {
                CTNavigation.openViewProfileFull(this.context, record.ProfileID, record.ImageUrl, "", 1, false, "select_item", false);
            } break;
            case R.id.layout_profile_views : {
                // The dialog opens only when the record has at least one view date.
                if(record.getViewDates().size() > 0){
                    ArrayList<String> viewDates = record.getViewDates();
                    AlertDialogHelper dialogHelper = new AlertDialogHelper(context);
                    ViewedDatesListener listener = new ViewedDatesListener();
                    try {
                        dialogHelper.listener = listener;
                    } catch (ClassCastException e) {
                    }
                    dialogHelper.showViewedList(viewDates);
                }
            } break;
        }
    }

    // Joins value and element with " - " when both are non-empty
    public static String joinNonEmpty(String element, String value) {
        // Returns value, then " - ", then element. ("Pune", "Engineer") gives "Engineer - Pune",
        // ("Pune", "") gives "Pune", and ("", "Engineer") gives "Engineer". Neither argument may
        // be null, because length() is called on both.
        return value + (value.length() > 0 && element.length() > 0 ? " - " : "") + element;
    }
}
