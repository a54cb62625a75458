/*
 * Maps Android layout resource ids to ViewDataBinding objects for the app's data-binding layouts.
 * A static table turns each R.layout id into a local number from 1 to 64. getDataBinder reads the
 * root view's tag and uses that number to pick one of two switch methods. The matching case checks
 * the tag string, asks ViewDataBinding.mapBindings for the tagged child views, and builds the
 * layout's BindingImpl. It then sets the binding's dirty flags, clears view tags, stores the
 * binding on the root view and invalidates it. Layout ids missing from the table give null, and
 * collectDependencies hands back the base-adapters mapper from the data-binding library.
 */
package com.miraren;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import bindings.ActivityAgeWiseResultBindingImpl;
import bindings.ActivityBannerDetailsBindingImpl;
import bindings.ActivityCtstreamPlayerBindingImpl;
import bindings.ActivityCtyouTubePlayerBindingImpl;
import bindings.ActivityLoginStepperBindingImpl;
import bindings.ActivityManageSpaceBindingImpl;
import bindings.ActivityMatChatInstructionBindingImpl;
import bindings.ActivityMatrimonyPaymentBindingImpl;
import bindings.ActivityMessagesChatBindingImpl;
import bindings.ActivityRegRequestBindingImpl;
import bindings.AgeWiseSearchHrBindingImpl;
import bindings.BasicProfileItemBindingImpl;
import bindings.BecomePremiumMemberInfoBindingImpl;
import bindings.ChatsListItemBindingImpl;
import bindings.ContactRelationViewBindingImpl;
import bindings.CtDialogProgressBindingImpl;
import bindings.CustomExoPlayerControlsBindingImpl;
import bindings.DialogRecyclerviewBindingImpl;
import bindings.DialogSpinnerSearchBindingImpl;
import bindings.DialogViewProfileBindingImpl;
import bindings.ErrorPlaceholderLayoutBindingImpl;
import bindings.FamilyFragmentItemBindingImpl;
import bindings.FragmentAgeWiseResultBindingImpl;
import bindings.FragmentChatsBindingImpl;
import bindings.FragmentCtstreamPlayerBindingImpl;
import bindings.FragmentEnterMobileBindingImpl;
import bindings.FragmentRegInfoBindingImpl;
import bindings.FragmentRegRequestBindingImpl;
import bindings.FragmentSelectUserBindingImpl;
import bindings.FragmentVerifyOtpBindingImpl;
import bindings.ItemAgeWiseSearchBindingImpl;
import bindings.ItemAppTermsBindingImpl;
import bindings.ItemCountryBindingImpl;
import bindings.ItemDateSectionBindingImpl;
import bindings.ItemExistingAccountBindingImpl;
import bindings.ItemFeedLoadingBindingImpl;
import bindings.ItemFeedScrollBannerGroupsBindingImpl;
import bindings.ItemFeedSectionBindingImpl;
import bindings.ItemFeedXmatSuggestionBindingImpl;
import bindings.ItemGstinPaymentBindingImpl;
import bindings.ItemNewUserBindingImpl;
import bindings.ItemScrollBannerIdBindingImpl;
import bindings.ItemScrollBannerSingleBindingImpl;
import bindings.ItemVerticalBindingImpl;
import bindings.ItemXmatCandidatePreviewBindingImpl;
import bindings.ItemXmatProfileBinding;
import bindings.ItemXmatProfileBindingImpl;
import bindings.LangChooseFragmenttBindingImpl;
import bindings.LangChooseIntroFragmentBindingImpl;
import bindings.LayoutProfileInfoBinding;
import bindings.LayoutProfileInfoBindingImpl;
import bindings.LayoutProgressbarBinding;
import bindings.LayoutProgressbarBindingImpl;
import bindings.LayoutShowProfileBindingImpl;
import bindings.LayoutStreamVideoBinding;
import bindings.LayoutStreamVideoBindingImpl;
import bindings.LinkFamilyTreeBindingImpl;
import bindings.MessageChatItemBindingImpl;
import bindings.MessageInfoBindingImpl;
import bindings.NonActiveUserItemBindingImpl;
import bindings.PhotoUploadInfoBindingImpl;
import bindings.ProfileListDialogActivityBindingImpl;
import bindings.RelationLengthBindingImpl;
import bindings.SingleChoiceItemsBindingImpl;
import bindings.UpiPaymentScreenBindingImpl;
import bindings.WaGroupInviteItemBindingImpl;
import bindings.XmatCandidatesScrollerBindingImpl;
import bindings.YoutubeVideoItemBindingImpl;

import com.miraren.widget.CTEditText;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mukesh.OtpView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

import util.ArgumentErrors;

/**
 * Subclass of the data-binding library's DataBinderMapper. Every lookup in it starts by reading
 * INTERNAL_LAYOUT_ID_LOOKUP, so a layout counts as known to this mapper only when it is both in
 * that table and has a case in one of the two switch methods.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 64 with no gaps, one per layout in the lookup table. Zero
   * is never used because SparseIntArray.get returns 0 for a missing key, and getDataBinder reads
   * any value above zero as known. The number also picks the switch method: 1 to 50 go to
   * createLayoutBinding and 51 to 64 go to createLayoutBinding1.
   */
  private static final int LAYOUT_ACTIVITYAGEWISERESULT = 1;

  private static final int LAYOUT_ACTIVITYBANNERDETAILS = 2;

  private static final int LAYOUT_ACTIVITYCTSTREAMPLAYER = 3;

  private static final int LAYOUT_ACTIVITYCTYOUTUBEPLAYER = 4;

  private static final int LAYOUT_ACTIVITYLOGINSTEPPER = 5;

  private static final int LAYOUT_ACTIVITYMANAGESPACE = 6;

  private static final int LAYOUT_ACTIVITYMATCHATINSTRUCTION = 7;

  private static final int LAYOUT_ACTIVITYMATRIMONYPAYMENT = 8;

  private static final int LAYOUT_ACTIVITYMESSAGESCHAT = 9;

  private static final int LAYOUT_ACTIVITYREGREQUEST = 10;

  private static final int LAYOUT_AGEWISESEARCHHR = 11;

  private static final int LAYOUT_BASICPROFILEITEM = 12;

  private static final int LAYOUT_BECOMEPREMIUMMEMBERINFO = 13;

  private static final int LAYOUT_CHATSLISTITEM = 14;

  private static final int LAYOUT_CONTACTRELATIONVIEW = 15;

  private static final int LAYOUT_CTDIALOGPROGRESS = 16;

  private static final int LAYOUT_CUSTOMEXOPLAYERCONTROLS = 17;

  private static final int LAYOUT_DIALOGRECYCLERVIEW = 18;

  private static final int LAYOUT_DIALOGSPINNERSEARCH = 19;

  private static final int LAYOUT_DIALOGVIEWPROFILE = 20;

  private static final int LAYOUT_ERRORPLACEHOLDERLAYOUT = 21;

  private static final int LAYOUT_FAMILYFRAGMENTITEM = 22;

  private static final int LAYOUT_FRAGMENTAGEWISERESULT = 23;

  private static final int LAYOUT_FRAGMENTCHATS = 24;

  private static final int LAYOUT_FRAGMENTCTSTREAMPLAYER = 25;

  private static final int LAYOUT_FRAGMENTENTERMOBILE = 26;

  private static final int LAYOUT_FRAGMENTREGINFO = 27;

  private static final int LAYOUT_FRAGMENTREGREQUEST = 28;

  private static final int LAYOUT_FRAGMENTSELECTUSER = 29;

  private static final int LAYOUT_FRAGMENTVERIFYOTP = 30;

  private static final int LAYOUT_ITEMAGEWISESEARCH = 31;

  private static final int LAYOUT_ITEMAPPTERMS = 32;

  private static final int LAYOUT_ITEMCOUNTRY = 33;

  private static final int LAYOUT_ITEMDATESECTION = 34;

  private static final int LAYOUT_ITEMEXISTINGACCOUNT = 35;

  private static final int LAYOUT_ITEMFEEDLOADING = 36;

  private static final int LAYOUT_ITEMFEEDSCROLLBANNERGROUPS = 37;

  private static final int LAYOUT_ITEMFEEDSECTION = 38;

  private static final int LAYOUT_ITEMFEEDXMATSUGGESTION = 39;

  private static final int LAYOUT_ITEMGSTINPAYMENT = 40;

  private static final int LAYOUT_ITEMNEWUSER = 41;

  private static final int LAYOUT_ITEMSCROLLBANNERID = 42;

  private static final int LAYOUT_ITEMSCROLLBANNERSINGLE = 43;

  private static final int LAYOUT_ITEMVERTICAL = 44;

  private static final int LAYOUT_ITEMXMATCANDIDATEPREVIEW = 45;

  private static final int LAYOUT_ITEMXMATPROFILE = 46;

  private static final int LAYOUT_LANGCHOOSEFRAGMENTT = 47;

  private static final int LAYOUT_LANGCHOOSEINTROFRAGMENT = 48;

  private static final int LAYOUT_LAYOUTPROFILEINFO = 49;

  /**
   * 50 is the last number that (n - 1) / 50 sends to bucket 0, since (50 - 1) / 50 = 0, so this is
   * the last case handled in createLayoutBinding.
   */
  private static final int LAYOUT_LAYOUTPROGRESSBAR = 50;

  /**
   * 51 opens the second bucket, since (51 - 1) / 50 = 1. This constant and every later one must
   * have its case in createLayoutBinding1, not in createLayoutBinding.
   */
  private static final int LAYOUT_LAYOUTSHOWPROFILE = 51;

  private static final int LAYOUT_LAYOUTSTREAMVIDEO = 52;

  private static final int LAYOUT_LINKFAMILYTREE = 53;

  private static final int LAYOUT_MESSAGECHATITEM = 54;

  private static final int LAYOUT_MESSAGEINFO = 55;

  private static final int LAYOUT_NONACTIVEUSERITEM = 56;

  private static final int LAYOUT_PHOTOUPLOADINFO = 57;

  private static final int LAYOUT_PROFILELISTDIALOGACTIVITY = 58;

  private static final int LAYOUT_RELATIONLENGTH = 59;

  private static final int LAYOUT_SINGLECHOICEITEMS = 60;

  private static final int LAYOUT_UPIPAYMENTSCREEN = 61;

  private static final int LAYOUT_WAGROUPINVITEITEM = 62;

  private static final int LAYOUT_XMATCANDIDATESSCROLLER = 63;

  /**
   * 64 is the highest local number, and (64 - 1) / 50 = 1. New layouts numbered 65 to 100 would
   * still land in bucket 1 and need a case in createLayoutBinding1. Number 101 would give bucket
   * 2, and getDataBinder has no branch for that.
   */
  private static final int LAYOUT_YOUTUBEVIDEOITEM = 64;

  /**
   * Keys are R.layout ids and values are the local numbers above. The initial capacity of 64
   * equals the number of entries put in the static block. The field is public and mutable, so any
   * put into it changes which layouts this mapper recognises.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(64);

  static {
    // The static block runs once, when the class is initialised, so the table is full before any
    // getDataBinder call reads it. A layout missing from these puts is never bound by this mapper,
    // even if a switch case exists for it, because the lookup yields 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_age_wise_result, LAYOUT_ACTIVITYAGEWISERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_banner_details, LAYOUT_ACTIVITYBANNERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ctstream_player, LAYOUT_ACTIVITYCTSTREAMPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ctyou_tube_player, LAYOUT_ACTIVITYCTYOUTUBEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_stepper, LAYOUT_ACTIVITYLOGINSTEPPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_space, LAYOUT_ACTIVITYMANAGESPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mat_chat_instruction, LAYOUT_ACTIVITYMATCHATINSTRUCTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_matrimony_payment, LAYOUT_ACTIVITYMATRIMONYPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_messages_chat, LAYOUT_ACTIVITYMESSAGESCHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reg_request, LAYOUT_ACTIVITYREGREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.age_wise_search_hr, LAYOUT_AGEWISESEARCHHR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basic_profile_item, LAYOUT_BASICPROFILEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.become_premium_member_info, LAYOUT_BECOMEPREMIUMMEMBERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chats_list_item, LAYOUT_CHATSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_relation_view, LAYOUT_CONTACTRELATIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_dialog_progress, LAYOUT_CTDIALOGPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_exo_player_controls, LAYOUT_CUSTOMEXOPLAYERCONTROLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_recyclerview, LAYOUT_DIALOGRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_spinner_search, LAYOUT_DIALOGSPINNERSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_view_profile, LAYOUT_DIALOGVIEWPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.error_placeholder_layout, LAYOUT_ERRORPLACEHOLDERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_fragment_item, LAYOUT_FAMILYFRAGMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_age_wise_result, LAYOUT_FRAGMENTAGEWISERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chats, LAYOUT_FRAGMENTCHATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ctstream_player, LAYOUT_FRAGMENTCTSTREAMPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_mobile, LAYOUT_FRAGMENTENTERMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reg_info, LAYOUT_FRAGMENTREGINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reg_request, LAYOUT_FRAGMENTREGREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_user, LAYOUT_FRAGMENTSELECTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_verify_otp, LAYOUT_FRAGMENTVERIFYOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_age_wise_search, LAYOUT_ITEMAGEWISESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_terms, LAYOUT_ITEMAPPTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_country, LAYOUT_ITEMCOUNTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_date_section, LAYOUT_ITEMDATESECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_existing_account, LAYOUT_ITEMEXISTINGACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_loading, LAYOUT_ITEMFEEDLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_scroll_banner_groups, LAYOUT_ITEMFEEDSCROLLBANNERGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_section, LAYOUT_ITEMFEEDSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_xmat_suggestion, LAYOUT_ITEMFEEDXMATSUGGESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gstin_payment, LAYOUT_ITEMGSTINPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_new_user, LAYOUT_ITEMNEWUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scroll_banner_id, LAYOUT_ITEMSCROLLBANNERID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_scroll_banner_single, LAYOUT_ITEMSCROLLBANNERSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vertical, LAYOUT_ITEMVERTICAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_xmat_candidate_preview, LAYOUT_ITEMXMATCANDIDATEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_xmat_profile, LAYOUT_ITEMXMATPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lang_choose_fragmentt, LAYOUT_LANGCHOOSEFRAGMENTT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lang_choose_intro_fragment, LAYOUT_LANGCHOOSEINTROFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_profile_info, LAYOUT_LAYOUTPROFILEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_progressbar, LAYOUT_LAYOUTPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_show_profile, LAYOUT_LAYOUTSHOWPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_stream_video, LAYOUT_LAYOUTSTREAMVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.link_family_tree, LAYOUT_LINKFAMILYTREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_chat_item, LAYOUT_MESSAGECHATITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_info, LAYOUT_MESSAGEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.non_active_user_item, LAYOUT_NONACTIVEUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.photo_upload_info, LAYOUT_PHOTOUPLOADINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_list_dialog_activity, LAYOUT_PROFILELISTDIALOGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.relation_length, LAYOUT_RELATIONLENGTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_choice_items, LAYOUT_SINGLECHOICEITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.upi_payment_screen, LAYOUT_UPIPAYMENTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wa_group_invite_item, LAYOUT_WAGROUPINVITEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.xmat_candidates_scroller, LAYOUT_XMATCANDIDATESSCROLLER);
    // Keys must be distinct resource ids. A second put with an existing key overwrites the earlier
    // value and leaves the first local number unreachable from getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.youtube_video_item, LAYOUT_YOUTUBEVIDEOITEM);
  }

  /**
   * Handles local numbers 1 to 50. layoutId here is the local number, not the R.layout id.
   * getDataBinder has already checked that tag is non-null. Each case compares the tag with one
   * exact string. On a match it returns a new binding. Otherwise it passes a layout-specific
   * message to ArgumentErrors.report and returns null if that call returns. A number with no case
   * also yields null.
   */
  public static ViewDataBinding createLayoutBinding(DataBindingComponent bindingComponent, View view,
      int layoutId, Object tag) {
    // Every case block ends in a return, so no case falls through into the next layout's code.
    switch(layoutId) {
      case  LAYOUT_ACTIVITYAGEWISERESULT: {
        // Calling equals on the literal means a non-String tag, or the tag of another layout,
        // fails the match instead of throwing. The tag must equal the whole string exactly,
        // including the layout/ prefix and the _0 suffix.
        if ("layout/activity_age_wise_result_0".equals(tag)) {
          // This layout goes straight to the two-argument constructor. None of the mapBindings,
          // dirty-flag, tag-clearing or invalidateAll steps seen in other cases are done here, so
          // this case relies on whatever that constructor itself does.
          return new ActivityAgeWiseResultBindingImpl(bindingComponent, view);
        }
        // ArgumentErrors.report receives what n_2.b returns for the tag and this layout's message.
        // The return null below runs only if report returns normally.
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for activity_age_wise_result is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ACTIVITYBANNERDETAILS: {
        if ("layout/activity_banner_details_0".equals(tag)) {
          Object viewsWithIds = ActivityBannerDetailsBindingImpl.sViewsWithIds;
          // mapBindings walks the tree under view and fills an array of length 7, putting each
          // marked view at its assigned index. Passing null for the includes means this layout has
          // no included sub-layout bindings. Indices 0 to 6 are read below, and index 0 holds the
          // root CoordinatorLayout.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 7, null,
              ActivityBannerDetailsBindingImpl.sViewsWithIds);
          // Each cast fixes the type expected at that index. If the layout file changed a view's
          // class while its index stayed the same, the cast would throw ClassCastException at bind
          // time rather than return a binding.
          AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
          ChipGroup chipGroup = (ChipGroup) bindings[4];
          HorizontalScrollView horizontalScrollView = (HorizontalScrollView) bindings[3];
          FrameLayout frameLayout = (FrameLayout) bindings[5];
          FloatingActionButton floatingActionButton = (FloatingActionButton) bindings[6];
          CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
          View innerView = (View) bindings[2];
          // Only three of the seven mapped views reach the constructor: the app bar from index 1,
          // the root coordinator from 0 and the view from 2, in that order.
          ActivityBannerDetailsBindingImpl binding = new ActivityBannerDetailsBindingImpl(bindingComponent, view,
              appBarLayout, coordinatorLayout, innerView);
          // -1L sets all 64 bits of the binding's dirty-flag word, so every flag counts as dirty
          // before the first rebind.
          binding.mDirtyFlags = -1L;
          // Clearing the tags on the app bar and the coordinator removes the marker strings that
          // were set on them, so those markers do not stay behind as the views' ordinary tags.
          binding.appBarLayout.setTag(null);
          binding.coordinatorLayout.setTag(null);
          // setRootTag attaches the binding to the root view, so later lookups that start from
          // that view can find this binding.
          binding.setRootTag(view);
          // invalidateAll, from ViewDataBinding, marks all binding expressions as needing
          // re-evaluation and requests a rebind. Without it, the views would stay unfilled until
          // some observed value changed.
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for activity_banner_details is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ACTIVITYCTSTREAMPLAYER: {
        if ("layout/activity_ctstream_player_0".equals(tag)) {
          // This is one of six activity layouts in createLayoutBinding that go straight to the
          // two-argument constructor. The others are activity_ctyou_tube_player,
          // activity_login_stepper, activity_manage_space, activity_mat_chat_instruction and
          // activity_messages_chat.
          return new ActivityCtstreamPlayerBindingImpl(bindingComponent, view);
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for activity_ctstream_player is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ACTIVITYCTYOUTUBEPLAYER: {
        if ("layout/activity_ctyou_tube_player_0".equals(tag)) {
          return new ActivityCtyouTubePlayerBindingImpl(bindingComponent, view);
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for activity_ctyou_tube_player is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ACTIVITYLOGINSTEPPER: {
        if ("layout/activity_login_stepper_0".equals(tag)) {
          return new ActivityLoginStepperBindingImpl(bindingComponent, view);
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for activity_login_stepper is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ACTIVITYMANAGESPACE: {
        if ("layout/activity_manage_space_0".equals(tag)) {
          return new ActivityManageSpaceBindingImpl(bindingComponent, view);
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for activity_manage_space is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ACTIVITYMATCHATINSTRUCTION: {
        if ("layout/activity_mat_chat_instruction_0".equals(tag)) {
          return new ActivityMatChatInstructionBindingImpl(bindingComponent, view);
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for activity_mat_chat_instruction is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ACTIVITYMATRIMONYPAYMENT: {
        if ("layout/activity_matrimony_payment_0".equals(tag)) {
          Object viewsWithIds = ActivityMatrimonyPaymentBindingImpl.sViewsWithIds;
          // For activity_matrimony_payment the array also has 7 slots. The root RelativeLayout is
          // at 0, the toolbar at 1, texts at 2 and 6, the list at 3, a LinearLayout at 4 and the
          // progress bar at 5.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 7, null,
              ActivityMatrimonyPaymentBindingImpl.sViewsWithIds);
          LinearLayout linearLayout = (LinearLayout) bindings[4];
          ProgressBar progressBar = (ProgressBar) bindings[5];
          TextView textView = (TextView) bindings[6];
          RecyclerView recyclerView = (RecyclerView) bindings[3];
          TextView textView2 = (TextView) bindings[2];
          MaterialToolbar materialToolbar = (MaterialToolbar) bindings[1];
          // The constructor takes five views in the order progress bar, text at 6, list, text at
          // 2, toolbar. The LinearLayout at 4 is cast but not passed. The root is not passed
          // either, so its tag is cleared directly through the array below.
          ActivityMatrimonyPaymentBindingImpl binding = new ActivityMatrimonyPaymentBindingImpl(bindingComponent,
              view, progressBar, textView, recyclerView, textView2, materialToolbar);
          binding.mDirtyFlags = -1L;
          ((RelativeLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for activity_matrimony_payment is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ACTIVITYMESSAGESCHAT: {
        if ("layout/activity_messages_chat_0".equals(tag)) {
          return new ActivityMessagesChatBindingImpl(bindingComponent, view);
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for activity_messages_chat is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ACTIVITYREGREQUEST: {
        if ("layout/activity_reg_request_0".equals(tag)) {
          Object viewsWithIds = ActivityRegRequestBindingImpl.sViewsWithIds;
          // Four slots: the root ConstraintLayout at 0, the toolbar at 1, the text view at 2 and
          // the FrameLayout at 3. The constructor takes the last three in reverse index order.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 4, null,
              ActivityRegRequestBindingImpl.sViewsWithIds);
          FrameLayout frameLayout = (FrameLayout) bindings[3];
          TextView textView = (TextView) bindings[2];
          MaterialToolbar materialToolbar = (MaterialToolbar) bindings[1];
          ActivityRegRequestBindingImpl binding = new ActivityRegRequestBindingImpl(bindingComponent, view,
              frameLayout, textView, materialToolbar);
          // The same all-bits dirty mask as every other full case. It is set before setRootTag and
          // invalidateAll, so the binding is already fully dirty when the rebind is requested.
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for activity_reg_request is invalid. Received: "));
        return null;
      }
      case  LAYOUT_AGEWISESEARCHHR: {
        if ("layout/age_wise_search_hr_0".equals(tag)) {
          Object viewsWithIds = AgeWiseSearchHrBindingImpl.sViewsWithIds;
          // Fifteen slots, with a MaterialCardView as the root at index 0. The constructor takes
          // only the view at 14 and that card. The spinners, radio groups, radio buttons, buttons
          // and texts at 1 to 13 are cast here but not handed on.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 15, null,
              AgeWiseSearchHrBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[12];
          MaterialButton materialButton2 = (MaterialButton) bindings[13];
          View innerView = (View) bindings[14];
          MaterialCardView materialCardView = (MaterialCardView) bindings[0];
          RadioButton radioButton = (RadioButton) bindings[11];
          RadioButton radioButton2 = (RadioButton) bindings[8];
          RadioGroup radioGroup = (RadioGroup) bindings[9];
          RadioButton radioButton3 = (RadioButton) bindings[10];
          RadioGroup radioGroup2 = (RadioGroup) bindings[6];
          RadioButton radioButton4 = (RadioButton) bindings[7];
          Spinner spinner = (Spinner) bindings[3];
          Spinner spinner2 = (Spinner) bindings[5];
          LinearLayout linearLayout = (LinearLayout) bindings[1];
          TextView textView = (TextView) bindings[2];
          TextView textView2 = (TextView) bindings[4];
          AgeWiseSearchHrBindingImpl binding = new AgeWiseSearchHrBindingImpl(bindingComponent, view, innerView,
              materialCardView);
          binding.mDirtyFlags = -1L;
          // Only the card's tag is cleared in this case. No array entry other than the root has
          // its tag reset.
          binding.cardView.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for age_wise_search_hr is invalid. Received: "));
        return null;
      }
      case  LAYOUT_BASICPROFILEITEM: {
        if ("layout/basic_profile_item_0".equals(tag)) {
          Object viewsWithIds = BasicProfileItemBindingImpl.sViewsWithIds;
          // Three slots: the root ConstraintLayout at 0, the image at 1 and the text at 2. The
          // constructor receives the text first and the image second, the reverse of their index
          // order.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              BasicProfileItemBindingImpl.sViewsWithIds);
          TextView textView = (TextView) bindings[2];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[1];
          BasicProfileItemBindingImpl binding = new BasicProfileItemBindingImpl(bindingComponent, view, textView,
              shapeableImageView);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for basic_profile_item is invalid. Received: "));
        return null;
      }
      case  LAYOUT_BECOMEPREMIUMMEMBERINFO: {
        if ("layout/become_premium_member_info_0".equals(tag)) {
          Object viewsWithIds = BecomePremiumMemberInfoBindingImpl.sViewsWithIds;
          // Five slots. The root is a ScrollView at index 0 and, unlike in many cases, it is one
          // of the constructor's arguments. The button at 4, the image at 1 and the texts at 2 and
          // 3 make up the rest.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 5, null,
              BecomePremiumMemberInfoBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[4];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[1];
          ScrollView scrollView = (ScrollView) bindings[0];
          MaterialTextView materialTextView = (MaterialTextView) bindings[2];
          MaterialTextView materialTextView2 = (MaterialTextView) bindings[3];
          BecomePremiumMemberInfoBindingImpl binding = new BecomePremiumMemberInfoBindingImpl(bindingComponent,
              view, materialButton, shapeableImageView, scrollView, materialTextView, materialTextView2);
          binding.mDirtyFlags = -1L;
          // The root tag is cleared through the binding's scrollView field rather than through the
          // array.
          binding.scrollView.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for become_premium_member_info is invalid. Received: "));
        return null;
      }
      case  LAYOUT_CHATSLISTITEM: {
        if ("layout/chats_list_item_0".equals(tag)) {
          Object viewsWithIds = ChatsListItemBindingImpl.sViewsWithIds;
          // Nineteen slots, the second-largest array in createLayoutBinding after
          // fragment_reg_request's twenty. The constructor takes fourteen views. The text at 18,
          // the images at 14 and 15 and the text at 16 are cast but left out, along with the root.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 19, null,
              ChatsListItemBindingImpl.sViewsWithIds);
          TextView textView = (TextView) bindings[18];
          ImageView imageView = (ImageView) bindings[6];
          TextView textView2 = (TextView) bindings[1];
          TextView textView3 = (TextView) bindings[3];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[2];
          View innerView = (View) bindings[7];
          AppCompatImageView appCompatImageView = (AppCompatImageView) bindings[14];
          TextView textView4 = (TextView) bindings[9];
          Group group = (Group) bindings[13];
          ImageView imageView2 = (ImageView) bindings[5];
          Group group2 = (Group) bindings[10];
          AppCompatImageView appCompatImageView2 = (AppCompatImageView) bindings[11];
          AppCompatImageView appCompatImageView3 = (AppCompatImageView) bindings[15];
          TextView textView5 = (TextView) bindings[12];
          Group group3 = (Group) bindings[17];
          Group group4 = (Group) bindings[8];
          TextView textView6 = (TextView) bindings[16];
          TextView textView7 = (TextView) bindings[4];
          // Argument order follows the constructor, not the array: the image at 6 comes first,
          // then the texts at 1 and 3, the image at 2, and so on, ending with the text at 4.
          // Reordering indices in the layout requires changing these casts to match.
          ChatsListItemBindingImpl binding = new ChatsListItemBindingImpl(bindingComponent, view, imageView,
              textView2, textView3, shapeableImageView, innerView, textView4, group, imageView2, group2,
              appCompatImageView2, textView5, group3, group4, textView7);
          binding.mDirtyFlags = -1L;
          // Two tags are cleared here, on binding.textView and on the root ConstraintLayout at
          // index 0, before the binding is attached to the root.
          binding.textView.setTag(null);
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for chats_list_item is invalid. Received: "));
        return null;
      }
      case  LAYOUT_CONTACTRELATIONVIEW: {
        if ("layout/contact_relation_view_0".equals(tag)) {
          Object viewsWithIds = ContactRelationViewBindingImpl.sViewsWithIds;
          // Four slots with a LinearLayout root at 0. The root is passed first, followed by the
          // view at 1 and the texts at 2 and 3, so every mapped view reaches the constructor.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 4, null,
              ContactRelationViewBindingImpl.sViewsWithIds);
          LinearLayout linearLayout = (LinearLayout) bindings[0];
          View innerView = (View) bindings[1];
          TextView textView = (TextView) bindings[2];
          TextView textView2 = (TextView) bindings[3];
          ContactRelationViewBindingImpl binding = new ContactRelationViewBindingImpl(bindingComponent, view,
              linearLayout, innerView, textView, textView2);
          binding.mDirtyFlags = -1L;
          binding.linearLayout.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for contact_relation_view is invalid. Received: "));
        return null;
      }
      case  LAYOUT_CTDIALOGPROGRESS: {
        if ("layout/ct_dialog_progress_0".equals(tag)) {
          Object viewsWithIds = CtDialogProgressBindingImpl.sViewsWithIds;
          // Three slots. The CircularProgressIndicator at 1 is cast, but only the MaterialTextView
          // at 2 is passed. The root ConstraintLayout's tag is cleared through the array.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              CtDialogProgressBindingImpl.sViewsWithIds);
          CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) bindings[1];
          MaterialTextView materialTextView = (MaterialTextView) bindings[2];
          CtDialogProgressBindingImpl binding = new CtDialogProgressBindingImpl(bindingComponent, view,
              materialTextView);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for ct_dialog_progress is invalid. Received: "));
        return null;
      }
      case  LAYOUT_CUSTOMEXOPLAYERCONTROLS: {
        if ("layout/custom_exo_player_controls_0".equals(tag)) {
          Object viewsWithIds = CustomExoPlayerControlsBindingImpl.sViewsWithIds;
          // Eight slots map the player controls. The constructor receives only the root
          // RelativeLayout from index 0. The image, frame, image buttons, progress bar and
          // DefaultTimeBar at 1 to 7 are cast but not passed to it here.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 8, null,
              CustomExoPlayerControlsBindingImpl.sViewsWithIds);
          ProgressBar progressBar = (ProgressBar) bindings[5];
          ImageButton imageButton = (ImageButton) bindings[4];
          ImageButton imageButton2 = (ImageButton) bindings[3];
          ImageButton imageButton3 = (ImageButton) bindings[7];
          DefaultTimeBar defaultTimeBar = (DefaultTimeBar) bindings[6];
          FrameLayout frameLayout = (FrameLayout) bindings[2];
          RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
          ImageView imageView = (ImageView) bindings[1];
          CustomExoPlayerControlsBindingImpl binding = new CustomExoPlayerControlsBindingImpl(bindingComponent,
              view, relativeLayout);
          binding.mDirtyFlags = -1L;
          binding.relativeLayout.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for custom_exo_player_controls is invalid. Received: "));
        return null;
      }
      case  LAYOUT_DIALOGRECYCLERVIEW: {
        if ("layout/dialog_recyclerview_0".equals(tag)) {
          Object viewsWithIds = DialogRecyclerviewBindingImpl.sViewsWithIds;
          // Eight slots with a LinearLayout root at 0. Of the non-root views, only the
          // MaterialCardView at 5 is left out of the constructor's six view arguments.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 8, null,
              DialogRecyclerviewBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[7];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[1];
          ShapeableImageView shapeableImageView2 = (ShapeableImageView) bindings[3];
          MaterialCardView materialCardView = (MaterialCardView) bindings[5];
          RecyclerView recyclerView = (RecyclerView) bindings[6];
          MaterialTextView materialTextView = (MaterialTextView) bindings[4];
          TextView textView = (TextView) bindings[2];
          DialogRecyclerviewBindingImpl binding = new DialogRecyclerviewBindingImpl(bindingComponent, view,
              materialButton, shapeableImageView, shapeableImageView2, recyclerView, materialTextView, textView);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for dialog_recyclerview is invalid. Received: "));
        return null;
      }
      case  LAYOUT_DIALOGSPINNERSEARCH: {
        if ("layout/dialog_spinner_search_0".equals(tag)) {
          Object viewsWithIds = DialogSpinnerSearchBindingImpl.sViewsWithIds;
          // Three slots: the root LinearLayout at 0, a plain View at 1 and the RecyclerView at 2.
          // The last two are passed in index order.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              DialogSpinnerSearchBindingImpl.sViewsWithIds);
          View innerView = (View) bindings[1];
          RecyclerView recyclerView = (RecyclerView) bindings[2];
          DialogSpinnerSearchBindingImpl binding = new DialogSpinnerSearchBindingImpl(bindingComponent, view,
              innerView, recyclerView);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for dialog_spinner_search is invalid. Received: "));
        return null;
      }
      case  LAYOUT_DIALOGVIEWPROFILE: {
        if ("layout/dialog_view_profile_0".equals(tag)) {
          Object viewsWithIds = DialogViewProfileBindingImpl.sViewsWithIds;
          // Seven slots holding five ImageViews and one text. Only the text at 2 and the image at
          // 1 are passed. Three tags are cleared: the root at 0, binding.textView and
          // binding.imageView.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 7, null,
              DialogViewProfileBindingImpl.sViewsWithIds);
          ImageView imageView = (ImageView) bindings[4];
          ImageView imageView2 = (ImageView) bindings[6];
          ImageView imageView3 = (ImageView) bindings[3];
          TextView textView = (TextView) bindings[2];
          ImageView imageView4 = (ImageView) bindings[1];
          ImageView imageView5 = (ImageView) bindings[5];
          DialogViewProfileBindingImpl binding = new DialogViewProfileBindingImpl(bindingComponent, view,
              textView, imageView4);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.textView.setTag(null);
          binding.imageView.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for dialog_view_profile is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ERRORPLACEHOLDERLAYOUT: {
        if ("layout/error_placeholder_layout_0".equals(tag)) {
          Object viewsWithIds = ErrorPlaceholderLayoutBindingImpl.sViewsWithIds;
          // Three slots: the root ConstraintLayout at 0, a CardView at 1 and the text at 2. The
          // constructor takes the card, the text and then the root.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              ErrorPlaceholderLayoutBindingImpl.sViewsWithIds);
          CardView cardView = (CardView) bindings[1];
          TextView textView = (TextView) bindings[2];
          ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
          ErrorPlaceholderLayoutBindingImpl binding = new ErrorPlaceholderLayoutBindingImpl(bindingComponent, view,
              cardView, textView, constraintLayout);
          binding.mDirtyFlags = -1L;
          // In this case only binding.textView has its tag cleared before the binding is attached
          // to the root.
          binding.textView.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for error_placeholder_layout is invalid. Received: "));
        return null;
      }
      case  LAYOUT_FAMILYFRAGMENTITEM: {
        if ("layout/family_fragment_item_0".equals(tag)) {
          Object viewsWithIds = FamilyFragmentItemBindingImpl.sViewsWithIds;
          // Nine slots, including a Barrier at 7 and a LinearLayout at 4 that are cast but not
          // passed. The constructor gets six views: the view at 8, the image at 5, the
          // ShapeableImageView at 1, then the texts at 6, 2 and 3.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 9, null,
              FamilyFragmentItemBindingImpl.sViewsWithIds);
          Barrier barrier = (Barrier) bindings[7];
          View innerView = (View) bindings[8];
          ImageView imageView = (ImageView) bindings[5];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[1];
          LinearLayout linearLayout = (LinearLayout) bindings[4];
          TextView textView = (TextView) bindings[6];
          TextView textView2 = (TextView) bindings[2];
          TextView textView3 = (TextView) bindings[3];
          FamilyFragmentItemBindingImpl binding = new FamilyFragmentItemBindingImpl(bindingComponent, view,
              innerView, imageView, shapeableImageView, textView, textView2, textView3);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for family_fragment_item is invalid. Received: "));
        return null;
      }
      case  LAYOUT_FRAGMENTAGEWISERESULT: {
        if ("layout/fragment_age_wise_result_0".equals(tag)) {
          // This case passes sIncludes as well as sViewsWithIds, so mapBindings also records the
          // included layout. At that include's index it stores the include's binding object, not a
          // View.
          Object includes = FragmentAgeWiseResultBindingImpl.sIncludes;
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 5,
              FragmentAgeWiseResultBindingImpl.sIncludes, FragmentAgeWiseResultBindingImpl.sViewsWithIds);
          BottomNavigationView bottomNavigationView = (BottomNavigationView) bindings[2];
          // Index 1 therefore casts to LayoutProgressbarBinding. That binding comes from this
          // mapper's own layout_progressbar case, local number 50, when that layout id is looked
          // up for the included view.
          LayoutProgressbarBinding layoutProgressbar = (LayoutProgressbarBinding) bindings[1];
          RecyclerView recyclerView = (RecyclerView) bindings[3];
          TextView textView = (TextView) bindings[4];
          FragmentAgeWiseResultBindingImpl binding = new FragmentAgeWiseResultBindingImpl(bindingComponent, view,
              bottomNavigationView, layoutProgressbar, recyclerView, textView);
          binding.mDirtyFlags = -1L;
          // Setting mContainingBinding links the included binding to this parent. ViewDataBinding
          // then forwards the child's rebind requests to the parent, so both refresh in one pass.
          // The null check covers an include that did not resolve, which would leave index 1 null.
          ViewDataBinding includedBinding = binding.layoutProgressbar;
          if (includedBinding != null) {
            includedBinding.mContainingBinding = binding;
          }
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for fragment_age_wise_result is invalid. Received: "));
        return null;
      }
      case  LAYOUT_FRAGMENTCHATS: {
        if ("layout/fragment_chats_0".equals(tag)) {
          Object viewsWithIds = FragmentChatsBindingImpl.sViewsWithIds;
          // Six slots with a CoordinatorLayout root at 0. The constructor gets the CardView at 2,
          // the RecyclerView at 1 and the text at 5. The image at 4 and the RelativeLayout at 3
          // are not passed.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 6, null,
              FragmentChatsBindingImpl.sViewsWithIds);
          CardView cardView = (CardView) bindings[2];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[4];
          RelativeLayout relativeLayout = (RelativeLayout) bindings[3];
          RecyclerView recyclerView = (RecyclerView) bindings[1];
          TextView textView = (TextView) bindings[5];
          FragmentChatsBindingImpl binding = new FragmentChatsBindingImpl(bindingComponent, view, cardView,
              recyclerView, textView);
          binding.mDirtyFlags = -1L;
          ((CoordinatorLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for fragment_chats is invalid. Received: "));
        return null;
      }
      case  LAYOUT_FRAGMENTCTSTREAMPLAYER: {
        if ("layout/fragment_ctstream_player_0".equals(tag)) {
          Object includes = FragmentCtstreamPlayerBindingImpl.sIncludes;
          // Five slots with includes. The included stream-video binding sits at index 1 and the
          // root LinearLayout at 0. The image at 3 and the frame at 2 are passed with it, while
          // the image at 4 is left out.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 5,
              FragmentCtstreamPlayerBindingImpl.sIncludes, FragmentCtstreamPlayerBindingImpl.sViewsWithIds);
          ImageView imageView = (ImageView) bindings[3];
          ImageView imageView2 = (ImageView) bindings[4];
          LayoutStreamVideoBinding layoutStreamVideo = (LayoutStreamVideoBinding) bindings[1];
          FrameLayout frameLayout = (FrameLayout) bindings[2];
          FragmentCtstreamPlayerBindingImpl binding = new FragmentCtstreamPlayerBindingImpl(bindingComponent, view,
              imageView, layoutStreamVideo, frameLayout);
          binding.mDirtyFlags = -1L;
          // The included binding is the one built by the layout_stream_video case, local number
          // 52, in createLayoutBinding1. Here it is tied back to this fragment binding as its
          // container.
          ViewDataBinding includedBinding = binding.layoutStreamVideo;
          if (includedBinding != null) {
            includedBinding.mContainingBinding = binding;
          }
          ((LinearLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for fragment_ctstream_player is invalid. Received: "));
        return null;
      }
      case  LAYOUT_FRAGMENTENTERMOBILE: {
        if ("layout/fragment_enter_mobile_0".equals(tag)) {
          Object viewsWithIds = FragmentEnterMobileBindingImpl.sViewsWithIds;
          // Eight slots with a ScrollView root at 0. All eight mapped views, root included, go to
          // the constructor, so nothing cast here is left out.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 8, null,
              FragmentEnterMobileBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[7];
          ConstraintLayout constraintLayout = (ConstraintLayout) bindings[1];
          LinearLayout linearLayout = (LinearLayout) bindings[4];
          ScrollView scrollView = (ScrollView) bindings[0];
          EditText editText = (EditText) bindings[5];
          MaterialTextView materialTextView = (MaterialTextView) bindings[3];
          // CTEditText comes from the app's own widget package. The cast requires the view at
          // index 6 to be that class or a subclass of it.
          CTEditText ctEditText = (CTEditText) bindings[6];
          MaterialTextView materialTextView2 = (MaterialTextView) bindings[2];
          FragmentEnterMobileBindingImpl binding = new FragmentEnterMobileBindingImpl(bindingComponent, view,
              materialButton, constraintLayout, linearLayout, scrollView, editText, materialTextView, ctEditText,
              materialTextView2);
          binding.mDirtyFlags = -1L;
          binding.scrollView.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for fragment_enter_mobile is invalid. Received: "));
        return null;
      }
      case  LAYOUT_FRAGMENTREGINFO: {
        if ("layout/fragment_reg_info_0".equals(tag)) {
          Object viewsWithIds = FragmentRegInfoBindingImpl.sViewsWithIds;
          // Thirteen slots. The five MaterialCheckBox views at 6 to 10 are passed in the order 7,
          // 6, 8, 9, 10, so the constructor's first checkbox argument is index 7 and its second is
          // index 6. The images at 1 and 2 and the ScrollView at 5 are not passed.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 13, null,
              FragmentRegInfoBindingImpl.sViewsWithIds);
          ImageView imageView = (ImageView) bindings[1];
          MaterialButton materialButton = (MaterialButton) bindings[11];
          TextView textView = (TextView) bindings[4];
          MaterialCheckBox checkBox = (MaterialCheckBox) bindings[7];
          MaterialCheckBox checkBox2 = (MaterialCheckBox) bindings[6];
          MaterialCheckBox checkBox3 = (MaterialCheckBox) bindings[8];
          MaterialCheckBox checkBox4 = (MaterialCheckBox) bindings[9];
          MaterialCheckBox checkBox5 = (MaterialCheckBox) bindings[10];
          ScrollView scrollView = (ScrollView) bindings[5];
          TextView textView2 = (TextView) bindings[12];
          ImageView imageView2 = (ImageView) bindings[2];
          TextView textView3 = (TextView) bindings[3];
          FragmentRegInfoBindingImpl binding = new FragmentRegInfoBindingImpl(bindingComponent, view,
              materialButton, textView, checkBox, checkBox2, checkBox3, checkBox4, checkBox5, textView2,
              textView3);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for fragment_reg_info is invalid. Received: "));
        return null;
      }
      case  LAYOUT_FRAGMENTREGREQUEST: {
        if ("layout/fragment_reg_request_0".equals(tag)) {
          Object viewsWithIds = FragmentRegRequestBindingImpl.sViewsWithIds;
          // Twenty slots, the largest array in this mapper. Seventeen views go to the constructor.
          // The ScrollView at 8 and the Guideline at 17 are the only non-root views left out.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 20, null,
              FragmentRegRequestBindingImpl.sViewsWithIds);
          MaterialCardView materialCardView = (MaterialCardView) bindings[12];
          MaterialButton materialButton = (MaterialButton) bindings[18];
          MaterialButton materialButton2 = (MaterialButton) bindings[19];
          Button button = (Button) bindings[6];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[15];
          ScrollView scrollView = (ScrollView) bindings[8];
          View innerView = (View) bindings[7];
          Guideline guideline = (Guideline) bindings[17];
          ShapeableImageView shapeableImageView2 = (ShapeableImageView) bindings[3];
          TextView textView = (TextView) bindings[13];
          TextView textView2 = (TextView) bindings[10];
          TextView textView3 = (TextView) bindings[4];
          ProgressBar progressBar = (ProgressBar) bindings[1];
          TextView textView4 = (TextView) bindings[2];
          MaterialCardView materialCardView2 = (MaterialCardView) bindings[9];
          TextView textView5 = (TextView) bindings[14];
          TextView textView6 = (TextView) bindings[16];
          TextView textView7 = (TextView) bindings[5];
          TextView textView8 = (TextView) bindings[11];
          // The two MaterialCardViews come from far-apart indices: the first argument is index 12
          // and the thirteenth argument is index 9. Their positions in the argument list do not
          // follow the array order.
          FragmentRegRequestBindingImpl binding = new FragmentRegRequestBindingImpl(bindingComponent, view,
              materialCardView, materialButton, materialButton2, button, shapeableImageView, innerView,
              shapeableImageView2, textView, textView2, textView3, progressBar, textView4, materialCardView2,
              textView5, textView6, textView7, textView8);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for fragment_reg_request is invalid. Received: "));
        return null;
      }
      case  LAYOUT_FRAGMENTSELECTUSER: {
        if ("layout/fragment_select_user_0".equals(tag)) {
          Object viewsWithIds = FragmentSelectUserBindingImpl.sViewsWithIds;
          // Twelve slots. The root ScrollView at 0 is also a constructor argument. The Guideline
          // at 11, the image at 4 and the ConstraintLayout at 1 are the non-root views not passed,
          // which leaves nine arguments.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 12, null,
              FragmentSelectUserBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[10];
          MaterialTextView materialTextView = (MaterialTextView) bindings[9];
          Guideline guideline = (Guideline) bindings[11];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[4];
          RadioButton radioButton = (RadioButton) bindings[7];
          RadioButton radioButton2 = (RadioButton) bindings[6];
          RadioGroup radioGroup = (RadioGroup) bindings[5];
          ScrollView scrollView = (ScrollView) bindings[0];
          MaterialTextView materialTextView2 = (MaterialTextView) bindings[2];
          TextView textView = (TextView) bindings[8];
          MaterialTextView materialTextView3 = (MaterialTextView) bindings[3];
          ConstraintLayout constraintLayout = (ConstraintLayout) bindings[1];
          FragmentSelectUserBindingImpl binding = new FragmentSelectUserBindingImpl(bindingComponent, view,
              materialButton, materialTextView, radioButton, radioButton2, radioGroup, scrollView,
              materialTextView2, textView, materialTextView3);
          binding.mDirtyFlags = -1L;
          binding.scrollView.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for fragment_select_user is invalid. Received: "));
        return null;
      }
      case  LAYOUT_FRAGMENTVERIFYOTP: {
        if ("layout/fragment_verify_otp_0".equals(tag)) {
          Object viewsWithIds = FragmentVerifyOtpBindingImpl.sViewsWithIds;
          // Eleven slots, with an OtpView at index 4 and a ScrollView root at 0. The image at 8
          // and the ConstraintLayout at 1 are the only non-root views not passed, so nine views
          // reach the constructor.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 11, null,
              FragmentVerifyOtpBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[6];
          OtpView otpView = (OtpView) bindings[4];
          RelativeLayout relativeLayout = (RelativeLayout) bindings[7];
          LinearLayout linearLayout = (LinearLayout) bindings[2];
          TextView textView = (TextView) bindings[10];
          ImageView imageView = (ImageView) bindings[8];
          TextView textView2 = (TextView) bindings[9];
          ScrollView scrollView = (ScrollView) bindings[0];
          TextView textView3 = (TextView) bindings[5];
          TextView textView4 = (TextView) bindings[3];
          ConstraintLayout constraintLayout = (ConstraintLayout) bindings[1];
          FragmentVerifyOtpBindingImpl binding = new FragmentVerifyOtpBindingImpl(bindingComponent, view,
              materialButton, otpView, relativeLayout, linearLayout, textView, textView2, scrollView, textView3,
              textView4);
          binding.mDirtyFlags = -1L;
          binding.scrollView.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for fragment_verify_otp is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMAGEWISESEARCH: {
        if ("layout/item_age_wise_search_0".equals(tag)) {
          Object viewsWithIds = ItemAgeWiseSearchBindingImpl.sViewsWithIds;
          // Same fifteen-slot shape as age_wise_search_hr, but the root cast here is to CardView.
          // A MaterialCardView at index 0 would still pass this cast because it extends CardView,
          // while the age_wise_search_hr case requires the Material type.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 15, null,
              ItemAgeWiseSearchBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[12];
          MaterialButton materialButton2 = (MaterialButton) bindings[13];
          View innerView = (View) bindings[14];
          CardView cardView = (CardView) bindings[0];
          RadioButton radioButton = (RadioButton) bindings[11];
          RadioButton radioButton2 = (RadioButton) bindings[8];
          RadioGroup radioGroup = (RadioGroup) bindings[9];
          RadioButton radioButton3 = (RadioButton) bindings[10];
          RadioGroup radioGroup2 = (RadioGroup) bindings[6];
          RadioButton radioButton4 = (RadioButton) bindings[7];
          Spinner spinner = (Spinner) bindings[3];
          Spinner spinner2 = (Spinner) bindings[5];
          LinearLayout linearLayout = (LinearLayout) bindings[1];
          TextView textView = (TextView) bindings[2];
          TextView textView2 = (TextView) bindings[4];
          ItemAgeWiseSearchBindingImpl binding = new ItemAgeWiseSearchBindingImpl(bindingComponent, view,
              innerView, cardView);
          binding.mDirtyFlags = -1L;
          binding.cardView.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_age_wise_search is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMAPPTERMS: {
        if ("layout/item_app_terms_0".equals(tag)) {
          Object viewsWithIds = ItemAppTermsBindingImpl.sViewsWithIds;
          // Two slots: the root RelativeLayout at 0 and the text at 1. Both are passed, root
          // first, so the smallest arrays in this mapper have length 2.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 2, null,
              ItemAppTermsBindingImpl.sViewsWithIds);
          RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
          TextView textView = (TextView) bindings[1];
          ItemAppTermsBindingImpl binding = new ItemAppTermsBindingImpl(bindingComponent, view, relativeLayout,
              textView);
          binding.mDirtyFlags = -1L;
          binding.relativeLayout.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_app_terms is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMCOUNTRY: {
        if ("layout/item_country_0".equals(tag)) {
          // item_country, item_existing_account and item_new_user do no mapBindings step in this
          // mapper. For them, the tag comparison is the only work done here before construction.
          return new ItemCountryBindingImpl(bindingComponent, view);
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_country is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMDATESECTION: {
        if ("layout/item_date_section_0".equals(tag)) {
          Object viewsWithIds = ItemDateSectionBindingImpl.sViewsWithIds;
          // Two slots, like item_app_terms but with a LinearLayout root. The root goes to the
          // constructor and its tag is then cleared through the binding's own field.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 2, null,
              ItemDateSectionBindingImpl.sViewsWithIds);
          LinearLayout linearLayout = (LinearLayout) bindings[0];
          TextView textView = (TextView) bindings[1];
          ItemDateSectionBindingImpl binding = new ItemDateSectionBindingImpl(bindingComponent, view, linearLayout,
              textView);
          binding.mDirtyFlags = -1L;
          binding.linearLayout.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_date_section is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMEXISTINGACCOUNT: {
        if ("layout/item_existing_account_0".equals(tag)) {
          return new ItemExistingAccountBindingImpl(bindingComponent, view);
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_existing_account is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMFEEDLOADING: {
        if ("layout/item_feed_loading_0".equals(tag)) {
          Object viewsWithIds = ItemFeedLoadingBindingImpl.sViewsWithIds;
          // Four slots with a LinearLayout root. The progress bar at 2, the text at 3 and the text
          // at 1 are passed in that order. The root is reached only through the array when its tag
          // is cleared.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 4, null,
              ItemFeedLoadingBindingImpl.sViewsWithIds);
          ProgressBar progressBar = (ProgressBar) bindings[2];
          TextView textView = (TextView) bindings[3];
          TextView textView2 = (TextView) bindings[1];
          ItemFeedLoadingBindingImpl binding = new ItemFeedLoadingBindingImpl(bindingComponent, view, progressBar,
              textView, textView2);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_feed_loading is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMFEEDSCROLLBANNERGROUPS: {
        if ("layout/item_feed_scroll_banner_groups_0".equals(tag)) {
          Object viewsWithIds = ItemFeedScrollBannerGroupsBindingImpl.sViewsWithIds;
          // Four slots, and all of them are passed: the root LinearLayout, the image at 2, the
          // RecyclerView at 3 and the text at 1.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 4, null,
              ItemFeedScrollBannerGroupsBindingImpl.sViewsWithIds);
          LinearLayout linearLayout = (LinearLayout) bindings[0];
          ImageView imageView = (ImageView) bindings[2];
          RecyclerView recyclerView = (RecyclerView) bindings[3];
          TextView textView = (TextView) bindings[1];
          ItemFeedScrollBannerGroupsBindingImpl binding = new ItemFeedScrollBannerGroupsBindingImpl(
              bindingComponent, view, linearLayout, imageView, recyclerView, textView);
          binding.mDirtyFlags = -1L;
          binding.linearLayout.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_feed_scroll_banner_groups is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMFEEDSECTION: {
        if ("layout/item_feed_section_0".equals(tag)) {
          Object viewsWithIds = ItemFeedSectionBindingImpl.sViewsWithIds;
          // The RecyclerView at index 2 is cast, but the constructor takes only the title text at
          // 1, so this binding receives a single view argument.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              ItemFeedSectionBindingImpl.sViewsWithIds);
          RecyclerView recyclerView = (RecyclerView) bindings[2];
          TextView textView = (TextView) bindings[1];
          ItemFeedSectionBindingImpl binding = new ItemFeedSectionBindingImpl(bindingComponent, view, textView);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_feed_section is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMFEEDXMATSUGGESTION: {
        if ("layout/item_feed_xmat_suggestion_0".equals(tag)) {
          // Seven slots with includes. Two item_xmat_profile bindings sit at 2 and 3, the root
          // MaterialCardView at 0 and an inner ConstraintLayout at 1.
          Object includes = ItemFeedXmatSuggestionBindingImpl.sIncludes;
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 7,
              ItemFeedXmatSuggestionBindingImpl.sIncludes, ItemFeedXmatSuggestionBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[6];
          MaterialCardView materialCardView = (MaterialCardView) bindings[0];
          // Both profiles are of the included layout type built by the local number 46 case. Which
          // index feeds firstXmatProfile and which feeds secondXmatProfile decides their order on
          // screen.
          ItemXmatProfileBinding firstXmatProfile = (ItemXmatProfileBinding) bindings[2];
          ItemXmatProfileBinding secondXmatProfile = (ItemXmatProfileBinding) bindings[3];
          TextView textView = (TextView) bindings[5];
          TextView textView2 = (TextView) bindings[4];
          ItemFeedXmatSuggestionBindingImpl binding = new ItemFeedXmatSuggestionBindingImpl(bindingComponent, view,
              materialButton, materialCardView, firstXmatProfile, secondXmatProfile, textView, textView2);
          binding.mDirtyFlags = -1L;
          binding.cardView.setTag(null);
          // Each included binding gets this binding as its container separately. Dropping either
          // block would leave that profile without a containing binding while the other still has
          // one.
          ViewDataBinding includedBinding = binding.firstXmatProfile;
          if (includedBinding != null) {
            includedBinding.mContainingBinding = binding;
          }
          ViewDataBinding includedBinding2 = binding.secondXmatProfile;
          if (includedBinding2 != null) {
            includedBinding2.mContainingBinding = binding;
          }
          ((ConstraintLayout) bindings[1]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_feed_xmat_suggestion is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMGSTINPAYMENT: {
        if ("layout/item_gstin_payment_0".equals(tag)) {
          Object viewsWithIds = ItemGstinPaymentBindingImpl.sViewsWithIds;
          // Thirteen slots. The constructor takes seven views and leaves out both radio buttons at
          // 5 and 6, the text at 2 and the inner ConstraintLayouts at 1 and 3. The RadioGroup at 4
          // is passed in their place.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 13, null,
              ItemGstinPaymentBindingImpl.sViewsWithIds);
          ImageView imageView = (ImageView) bindings[7];
          EditText editText = (EditText) bindings[10];
          EditText editText2 = (EditText) bindings[12];
          RadioButton radioButton = (RadioButton) bindings[6];
          RadioButton radioButton2 = (RadioButton) bindings[5];
          RadioGroup radioGroup = (RadioGroup) bindings[4];
          TextView textView = (TextView) bindings[9];
          TextView textView2 = (TextView) bindings[11];
          TextView textView3 = (TextView) bindings[8];
          TextView textView4 = (TextView) bindings[2];
          ConstraintLayout constraintLayout = (ConstraintLayout) bindings[3];
          ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[1];
          ItemGstinPaymentBindingImpl binding = new ItemGstinPaymentBindingImpl(bindingComponent, view, imageView,
              editText, editText2, radioGroup, textView, textView2, textView3);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_gstin_payment is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMNEWUSER: {
        if ("layout/item_new_user_0".equals(tag)) {
          return new ItemNewUserBindingImpl(bindingComponent, view);
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_new_user is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMSCROLLBANNERID: {
        if ("layout/item_scroll_banner_id_0".equals(tag)) {
          Object includes = ItemScrollBannerIdBindingImpl.sIncludes;
          // Nine slots. The included stream-video binding is at index 2, and it is the only
          // argument the constructor takes. The images, frame, progress bar and text at 3 to 8 are
          // cast but not passed.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 9,
              ItemScrollBannerIdBindingImpl.sIncludes, ItemScrollBannerIdBindingImpl.sViewsWithIds);
          ImageView imageView = (ImageView) bindings[3];
          ImageView imageView2 = (ImageView) bindings[6];
          ImageView imageView3 = (ImageView) bindings[7];
          LayoutStreamVideoBinding layoutStreamVideo = (LayoutStreamVideoBinding) bindings[2];
          FrameLayout frameLayout = (FrameLayout) bindings[5];
          ProgressBar progressBar = (ProgressBar) bindings[4];
          TextView textView = (TextView) bindings[8];
          ItemScrollBannerIdBindingImpl binding = new ItemScrollBannerIdBindingImpl(bindingComponent, view,
              layoutStreamVideo);
          binding.mDirtyFlags = -1L;
          ViewDataBinding includedBinding = binding.layoutStreamVideo;
          if (includedBinding != null) {
            includedBinding.mContainingBinding = binding;
          }
          ((MaterialCardView) bindings[0]).setTag(null);
          ((FrameLayout) bindings[1]).setTag(null);
          // Just before this call, two tags were cleared through the array, on the
          // MaterialCardView root at 0 and the FrameLayout at 1, so the root tag is set on a view
          // whose plain tag is already empty.
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_scroll_banner_id is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMSCROLLBANNERSINGLE: {
        if ("layout/item_scroll_banner_single_0".equals(tag)) {
          Object includes = ItemScrollBannerSingleBindingImpl.sIncludes;
          // Twelve slots. Here the stream-video include is at index 4, not at 2 as in
          // item_scroll_banner_id. The index belongs to each layout, so the two cases cannot share
          // their casts.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 12,
              ItemScrollBannerSingleBindingImpl.sIncludes, ItemScrollBannerSingleBindingImpl.sViewsWithIds);
          FrameLayout frameLayout = (FrameLayout) bindings[2];
          ImageView imageView = (ImageView) bindings[6];
          ImageView imageView2 = (ImageView) bindings[8];
          ImageView imageView3 = (ImageView) bindings[9];
          LayoutStreamVideoBinding layoutStreamVideo = (LayoutStreamVideoBinding) bindings[4];
          FrameLayout frameLayout2 = (FrameLayout) bindings[7];
          ProgressBar progressBar = (ProgressBar) bindings[5];
          TextView textView = (TextView) bindings[11];
          TextView textView2 = (TextView) bindings[10];
          View innerView = (View) bindings[3];
          ItemScrollBannerSingleBindingImpl binding = new ItemScrollBannerSingleBindingImpl(bindingComponent, view,
              frameLayout, layoutStreamVideo, innerView);
          binding.mDirtyFlags = -1L;
          // Three views have their tags cleared in this case: binding.frameLayout here, then the
          // MaterialCardView at 0 and the ConstraintLayout at 1 through the array below.
          binding.frameLayout.setTag(null);
          ViewDataBinding includedBinding = binding.layoutStreamVideo;
          if (includedBinding != null) {
            includedBinding.mContainingBinding = binding;
          }
          ((MaterialCardView) bindings[0]).setTag(null);
          ((ConstraintLayout) bindings[1]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_scroll_banner_single is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMVERTICAL: {
        if ("layout/item_vertical_0".equals(tag)) {
          Object viewsWithIds = ItemVerticalBindingImpl.sViewsWithIds;
          // Six slots with a CardView root at 0. The LinearLayout at 2 is the one mapped view not
          // passed. The constructor order is card, text at 3, list at 4, ConstraintLayout at 1,
          // then progress bar at 5.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 6, null,
              ItemVerticalBindingImpl.sViewsWithIds);
          CardView cardView = (CardView) bindings[0];
          TextView textView = (TextView) bindings[3];
          RecyclerView recyclerView = (RecyclerView) bindings[4];
          LinearLayout linearLayout = (LinearLayout) bindings[2];
          ConstraintLayout constraintLayout = (ConstraintLayout) bindings[1];
          ProgressBar progressBar = (ProgressBar) bindings[5];
          ItemVerticalBindingImpl binding = new ItemVerticalBindingImpl(bindingComponent, view, cardView, textView,
              recyclerView, constraintLayout, progressBar);
          binding.mDirtyFlags = -1L;
          binding.cardView.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_vertical is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMXMATCANDIDATEPREVIEW: {
        if ("layout/item_xmat_candidate_preview_0".equals(tag)) {
          Object viewsWithIds = ItemXmatCandidatePreviewBindingImpl.sViewsWithIds;
          // Fourteen slots. Ten views are passed, including the root CardView. The Buttons at 5
          // and 7, the MaterialButton at 6 and the text at 2 are cast but left out.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 14, null,
              ItemXmatCandidatePreviewBindingImpl.sViewsWithIds);
          Button button = (Button) bindings[7];
          Button button2 = (Button) bindings[5];
          View innerView = (View) bindings[8];
          View innerView2 = (View) bindings[11];
          MaterialButton materialButton = (MaterialButton) bindings[6];
          RoundedImageView roundedImageView = (RoundedImageView) bindings[1];
          LinearLayout linearLayout = (LinearLayout) bindings[3];
          CardView cardView = (CardView) bindings[0];
          LinearLayout linearLayout2 = (LinearLayout) bindings[9];
          LinearLayout linearLayout3 = (LinearLayout) bindings[12];
          TextView textView = (TextView) bindings[10];
          TextView textView2 = (TextView) bindings[4];
          TextView textView3 = (TextView) bindings[13];
          TextView textView4 = (TextView) bindings[2];
          ItemXmatCandidatePreviewBindingImpl binding = new ItemXmatCandidatePreviewBindingImpl(bindingComponent,
              view, innerView, innerView2, roundedImageView, linearLayout, cardView, linearLayout2, linearLayout3,
              textView, textView2, textView3);
          binding.mDirtyFlags = -1L;
          binding.cardView.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_xmat_candidate_preview is invalid. Received: "));
        return null;
      }
      case  LAYOUT_ITEMXMATPROFILE: {
        if ("layout/item_xmat_profile_0".equals(tag)) {
          Object viewsWithIds = ItemXmatProfileBindingImpl.sViewsWithIds;
          // This is the layout that item_feed_xmat_suggestion includes twice. Built here on its
          // own, its mContainingBinding is untouched until that parent case assigns one.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 4, null,
              ItemXmatProfileBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[3];
          RoundedImageView roundedImageView = (RoundedImageView) bindings[1];
          TextView textView = (TextView) bindings[2];
          ItemXmatProfileBindingImpl binding = new ItemXmatProfileBindingImpl(bindingComponent, view,
              materialButton, roundedImageView, textView);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for item_xmat_profile is invalid. Received: "));
        return null;
      }
      case  LAYOUT_LANGCHOOSEFRAGMENTT: {
        if ("layout/lang_choose_fragmentt_0".equals(tag)) {
          Object viewsWithIds = LangChooseFragmenttBindingImpl.sViewsWithIds;
          // Four slots: the root LinearLayout at 0, the title text at 1, the list at 2 and the
          // button at 3. They are passed as button, list, text, the reverse of their index order.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 4, null,
              LangChooseFragmenttBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[3];
          RecyclerView recyclerView = (RecyclerView) bindings[2];
          TextView textView = (TextView) bindings[1];
          LangChooseFragmenttBindingImpl binding = new LangChooseFragmenttBindingImpl(bindingComponent, view,
              materialButton, recyclerView, textView);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for lang_choose_fragmentt is invalid. Received: "));
        return null;
      }
      case  LAYOUT_LANGCHOOSEINTROFRAGMENT: {
        if ("layout/lang_choose_intro_fragment_0".equals(tag)) {
          Object viewsWithIds = LangChooseIntroFragmentBindingImpl.sViewsWithIds;
          // Same four-slot shape and argument order as lang_choose_fragmentt. Only the tag string,
          // the sViewsWithIds source and the binding class differ.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 4, null,
              LangChooseIntroFragmentBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[3];
          RecyclerView recyclerView = (RecyclerView) bindings[2];
          TextView textView = (TextView) bindings[1];
          LangChooseIntroFragmentBindingImpl binding = new LangChooseIntroFragmentBindingImpl(bindingComponent,
              view, materialButton, recyclerView, textView);
          binding.mDirtyFlags = -1L;
          ((LinearLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for lang_choose_intro_fragment is invalid. Received: "));
        return null;
      }
      case  LAYOUT_LAYOUTPROFILEINFO: {
        if ("layout/layout_profile_info_0".equals(tag)) {
          Object viewsWithIds = LayoutProfileInfoBindingImpl.sViewsWithIds;
          // Three slots: the root LinearLayout at 0, the image at 1 and the text at 2. The
          // constructor call below is one of two in this mapper that put bindingComponent last
          // instead of first.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              LayoutProfileInfoBindingImpl.sViewsWithIds);
          LinearLayout linearLayout = (LinearLayout) bindings[0];
          ImageView imageView = (ImageView) bindings[1];
          TextView textView = (TextView) bindings[2];
          // The argument order is view, image, root LinearLayout, text, then bindingComponent.
          // Swapping it to match other cases would no longer fit this constructor.
          LayoutProfileInfoBindingImpl binding = new LayoutProfileInfoBindingImpl(view, imageView, linearLayout,
              textView, bindingComponent);
          binding.mDirtyFlags = -1L;
          binding.linearLayout.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for layout_profile_info is invalid. Received: "));
        return null;
      }
      case  LAYOUT_LAYOUTPROGRESSBAR: {
        if ("layout/layout_progressbar_0".equals(tag)) {
          Object viewsWithIds = LayoutProgressbarBindingImpl.sViewsWithIds;
          // This layout is included at index 1 of fragment_age_wise_result. All three mapped views
          // go to the constructor, root first.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              LayoutProgressbarBindingImpl.sViewsWithIds);
          LinearLayout linearLayout = (LinearLayout) bindings[0];
          ProgressBar progressBar = (ProgressBar) bindings[1];
          TextView textView = (TextView) bindings[2];
          LayoutProgressbarBindingImpl binding = new LayoutProgressbarBindingImpl(bindingComponent, view,
              linearLayout, progressBar, textView);
          binding.mDirtyFlags = -1L;
          binding.linearLayout.setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for layout_progressbar is invalid. Received: "));
        return null;
      }
    }
    // getDataBinder sends only the numbers 1 to 50 here, and each of those has a case. This return
    // covers direct calls to this public method with any other number.
    return null;
  }

  /**
   * Builds a new one-element list on every call, holding the base-adapters DataBinderMapper from
   * the data-binding library. Callers get their own list each time, and changing one does not
   * affect later calls.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Entry point for a binding on one root view. It turns the resource id into a local number,
   * requires the root view to carry a tag, and then picks a switch method by bucket. Layout ids
   * unknown to the table return null before the view is read at all.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, which is why no layout uses 0 and the check
    // below needs a value above zero.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once here and passed down, so both switch methods compare the same object
      // the null check saw.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag is passed to ErrorReporter.report. If that call returns, null is returned
        // without reaching either switch method.
        ErrorReporter.report("view must have a tag");
        return null;
      }
      // Buckets hold 50 numbers each. Local 1 gives (1 - 1) / 50 = 0 and local 50 gives 49 / 50 =
      // 0. Local 51 gives 50 / 50 = 1 and local 64 gives 63 / 50 = 1. Integer division truncates,
      // and subtracting one keeps 50 in the first bucket.
      final int localizedConstantId = (localizedLayoutId - 1) / 50;
      switch(localizedConstantId) {
        case 0: {
          // The local number, not the resource id, is passed on, because both switch methods
          // compare against the LAYOUT_ constants.
          return createLayoutBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createLayoutBinding1(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown layout ids, and for any bucket other than 0 or 1, which the current
    // numbers 1 to 64 never produce.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // An empty array returns null before any lookup, so the views[0] read below always has an
    // element to read.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        ErrorReporter.report("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Handles local numbers 51 to 64 with the same per-case pattern as createLayoutBinding. Twelve
   * of its fourteen cases attach the binding with view.setTag(R.id.dataBinding, binding). Only
   * message_chat_item and profile_list_dialog_activity call setRootTag.
   */
  private static ViewDataBinding createLayoutBinding1(DataBindingComponent bindingComponent,
      View view, int layoutId, Object tag) {
    switch(layoutId) {
      case  LAYOUT_LAYOUTSHOWPROFILE: {
        if ("layout/layout_show_profile_0".equals(tag)) {
          Object includes = LayoutShowProfileBindingImpl.sIncludes;
          // Nineteen slots with five included layout_profile_info bindings at indices 2 to 6. They
          // go to the constructor as profileInfo1 from 3, profileInfo2 from 2, profileInfo3 from
          // 6, profileInfo4 from 4 and profileInfo5 from 5, so the field numbers do not follow
          // index order.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 19,
              LayoutShowProfileBindingImpl.sIncludes, LayoutShowProfileBindingImpl.sViewsWithIds);
          LinearLayout linearLayout = (LinearLayout) bindings[16];
          MaterialButton materialButton = (MaterialButton) bindings[17];
          MaterialButton materialButton2 = (MaterialButton) bindings[15];
          MaterialButton materialButton3 = (MaterialButton) bindings[18];
          LayoutProfileInfoBinding profileInfo1 = (LayoutProfileInfoBinding) bindings[3];
          ImageView imageView = (ImageView) bindings[9];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[8];
          LayoutProfileInfoBinding profileInfo2 = (LayoutProfileInfoBinding) bindings[2];
          LayoutProfileInfoBinding profileInfo3 = (LayoutProfileInfoBinding) bindings[6];
          // The root at index 0 is a RelativeLayout. A second RelativeLayout at 7 is cast but not
          // passed. Three LinearLayouts sit at 1, 10 and 16.
          RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
          LinearLayout linearLayout2 = (LinearLayout) bindings[10];
          TextView textView = (TextView) bindings[11];
          LayoutProfileInfoBinding profileInfo4 = (LayoutProfileInfoBinding) bindings[4];
          ProgressBar progressBar = (ProgressBar) bindings[13];
          TextView textView2 = (TextView) bindings[12];
          LinearLayout linearLayout3 = (LinearLayout) bindings[1];
          ScrollView scrollView = (ScrollView) bindings[14];
          RelativeLayout relativeLayout2 = (RelativeLayout) bindings[7];
          LayoutProfileInfoBinding profileInfo5 = (LayoutProfileInfoBinding) bindings[5];
          LayoutShowProfileBindingImpl binding = new LayoutShowProfileBindingImpl(bindingComponent, view,
              materialButton, materialButton2, materialButton3, profileInfo1, imageView, shapeableImageView,
              profileInfo2, profileInfo3, relativeLayout, linearLayout2, textView, profileInfo4, progressBar,
              textView2, linearLayout3, scrollView, profileInfo5);
          binding.mDirtyFlags = -1L;
          // Each of the five included bindings is linked to this parent in its own null-checked
          // block. The tag clears for binding.relativeLayout and binding.linearLayout fall between
          // these blocks.
          ViewDataBinding includedBinding = binding.profileInfo1;
          if (includedBinding != null) {
            includedBinding.mContainingBinding = binding;
          }
          ViewDataBinding includedBinding2 = binding.profileInfo2;
          if (includedBinding2 != null) {
            includedBinding2.mContainingBinding = binding;
          }
          ViewDataBinding includedBinding3 = binding.profileInfo3;
          if (includedBinding3 != null) {
            includedBinding3.mContainingBinding = binding;
          }
          binding.relativeLayout.setTag(null);
          ViewDataBinding includedBinding4 = binding.profileInfo4;
          if (includedBinding4 != null) {
            includedBinding4.mContainingBinding = binding;
          }
          binding.linearLayout.setTag(null);
          ViewDataBinding includedBinding5 = binding.profileInfo5;
          if (includedBinding5 != null) {
            includedBinding5.mContainingBinding = binding;
          }
          // Keys the binding on the root view under R.id.dataBinding, the same tag key that the
          // data-binding library's getBinding lookup reads.
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for layout_show_profile is invalid. Received: "));
        return null;
      }
      case  LAYOUT_LAYOUTSTREAMVIDEO: {
        if ("layout/layout_stream_video_0".equals(tag)) {
          Object viewsWithIds = LayoutStreamVideoBindingImpl.sViewsWithIds;
          // Eleven slots: an AspectRatioFrameLayout root from the ExoPlayer UI library at 0 and a
          // PlayerView at 1. This layout is the one included by fragment_ctstream_player and by
          // both scroll-banner items.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 11, null,
              LayoutStreamVideoBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[10];
          MaterialButton materialButton2 = (MaterialButton) bindings[5];
          MaterialButton materialButton3 = (MaterialButton) bindings[8];
          ImageView imageView = (ImageView) bindings[2];
          MaterialButton materialButton4 = (MaterialButton) bindings[9];
          MaterialButton materialButton5 = (MaterialButton) bindings[4];
          ImageView imageView2 = (ImageView) bindings[3];
          ImageView imageView3 = (ImageView) bindings[6];
          AspectRatioFrameLayout aspectRatioFrameLayout = (AspectRatioFrameLayout) bindings[0];
          RelativeLayout relativeLayout = (RelativeLayout) bindings[7];
          PlayerView playerView = (PlayerView) bindings[1];
          // Five MaterialButtons are passed in index order 10, 5, 8, 9, 4. They are followed by
          // the root, the RelativeLayout at 7 and the PlayerView at 1. The ImageViews at 2, 3 and
          // 6 are left out.
          LayoutStreamVideoBindingImpl binding = new LayoutStreamVideoBindingImpl(bindingComponent, view,
              materialButton, materialButton2, materialButton3, materialButton4, materialButton5,
              aspectRatioFrameLayout, relativeLayout, playerView);
          binding.mDirtyFlags = -1L;
          binding.aspectRatioFrameLayout.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for layout_stream_video is invalid. Received: "));
        return null;
      }
      case  LAYOUT_LINKFAMILYTREE: {
        if ("layout/link_family_tree_0".equals(tag)) {
          Object viewsWithIds = LinkFamilyTreeBindingImpl.sViewsWithIds;
          // Three slots: the image at 1, the root LinearLayout at 0 and the text at 2. As with
          // layout_profile_info, the constructor takes view first and bindingComponent last.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              LinkFamilyTreeBindingImpl.sViewsWithIds);
          ImageView imageView = (ImageView) bindings[1];
          LinearLayout linearLayout = (LinearLayout) bindings[0];
          TextView textView = (TextView) bindings[2];
          LinkFamilyTreeBindingImpl binding = new LinkFamilyTreeBindingImpl(view, imageView, linearLayout,
              textView, bindingComponent);
          binding.mDirtyFlags = -1L;
          binding.linearLayout.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for link_family_tree is invalid. Received: "));
        return null;
      }
      case  LAYOUT_MESSAGECHATITEM: {
        if ("layout/message_chat_item_0".equals(tag)) {
          Object viewsWithIds = MessageChatItemBindingImpl.sViewsWithIds;
          // Eighteen slots, with seventeen views passed: every mapped view except the root. Six of
          // them are ConstraintLayouts, at indices 1, 3, 5, 6, 14 and 16.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 18, null,
              MessageChatItemBindingImpl.sViewsWithIds);
          TextView textView = (TextView) bindings[2];
          ConstraintLayout constraintLayout = (ConstraintLayout) bindings[1];
          TextView textView2 = (TextView) bindings[12];
          TextView textView3 = (TextView) bindings[11];
          ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[16];
          TextView textView4 = (TextView) bindings[17];
          TextView textView5 = (TextView) bindings[4];
          TextView textView6 = (TextView) bindings[10];
          TextView textView7 = (TextView) bindings[9];
          ImageView imageView = (ImageView) bindings[13];
          ImageView imageView2 = (ImageView) bindings[7];
          TextView textView8 = (TextView) bindings[8];
          ConstraintLayout constraintLayout3 = (ConstraintLayout) bindings[6];
          ConstraintLayout constraintLayout4 = (ConstraintLayout) bindings[5];
          ConstraintLayout constraintLayout5 = (ConstraintLayout) bindings[14];
          AppCompatTextView appCompatTextView = (AppCompatTextView) bindings[15];
          ConstraintLayout constraintLayout6 = (ConstraintLayout) bindings[3];
          MessageChatItemBindingImpl binding = new MessageChatItemBindingImpl(bindingComponent, view, textView,
              constraintLayout, textView2, textView3, constraintLayout2, textView4, textView5, textView6,
              textView7, imageView, imageView2, textView8, constraintLayout3, constraintLayout4,
              constraintLayout5, appCompatTextView, constraintLayout6);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          // One of the two cases in createLayoutBinding1 that call setRootTag, as every full case
          // in createLayoutBinding does, instead of setting the R.id.dataBinding tag directly.
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for message_chat_item is invalid. Received: "));
        return null;
      }
      case  LAYOUT_MESSAGEINFO: {
        if ("layout/message_info_0".equals(tag)) {
          Object viewsWithIds = MessageInfoBindingImpl.sViewsWithIds;
          // Same five-slot shape and view types as become_premium_member_info, with a ScrollView
          // root at 0. This one is attached through the R.id.dataBinding key directly.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 5, null,
              MessageInfoBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[4];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[1];
          ScrollView scrollView = (ScrollView) bindings[0];
          MaterialTextView materialTextView = (MaterialTextView) bindings[2];
          MaterialTextView materialTextView2 = (MaterialTextView) bindings[3];
          MessageInfoBindingImpl binding = new MessageInfoBindingImpl(bindingComponent, view, materialButton,
              shapeableImageView, scrollView, materialTextView, materialTextView2);
          binding.mDirtyFlags = -1L;
          binding.scrollView.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for message_info is invalid. Received: "));
        return null;
      }
      case  LAYOUT_NONACTIVEUSERITEM: {
        if ("layout/non_active_user_item_0".equals(tag)) {
          Object viewsWithIds = NonActiveUserItemBindingImpl.sViewsWithIds;
          // Three slots: the root CardView at 0, the text at 1 and the Button at 2. All three are
          // passed, in the order button, card, text.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              NonActiveUserItemBindingImpl.sViewsWithIds);
          Button button = (Button) bindings[2];
          CardView cardView = (CardView) bindings[0];
          TextView textView = (TextView) bindings[1];
          NonActiveUserItemBindingImpl binding = new NonActiveUserItemBindingImpl(bindingComponent, view, button,
              cardView, textView);
          binding.mDirtyFlags = -1L;
          binding.cardView.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for non_active_user_item is invalid. Received: "));
        return null;
      }
      case  LAYOUT_PHOTOUPLOADINFO: {
        if ("layout/photo_upload_info_0".equals(tag)) {
          Object viewsWithIds = PhotoUploadInfoBindingImpl.sViewsWithIds;
          // Twelve slots holding five ShapeableImageViews and four ImageViews. Only the button at
          // 11, the ShapeableImageView at 1, the root ScrollView and the text at 2 are passed.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 12, null,
              PhotoUploadInfoBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[11];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[5];
          ShapeableImageView shapeableImageView2 = (ShapeableImageView) bindings[9];
          ShapeableImageView shapeableImageView3 = (ShapeableImageView) bindings[7];
          ImageView imageView = (ImageView) bindings[6];
          ImageView imageView2 = (ImageView) bindings[10];
          ImageView imageView3 = (ImageView) bindings[4];
          ImageView imageView4 = (ImageView) bindings[8];
          ShapeableImageView shapeableImageView4 = (ShapeableImageView) bindings[1];
          ShapeableImageView shapeableImageView5 = (ShapeableImageView) bindings[3];
          ScrollView scrollView = (ScrollView) bindings[0];
          MaterialTextView materialTextView = (MaterialTextView) bindings[2];
          PhotoUploadInfoBindingImpl binding = new PhotoUploadInfoBindingImpl(bindingComponent, view,
              materialButton, shapeableImageView4, scrollView, materialTextView);
          binding.mDirtyFlags = -1L;
          binding.scrollView.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for photo_upload_info is invalid. Received: "));
        return null;
      }
      case  LAYOUT_PROFILELISTDIALOGACTIVITY: {
        if ("layout/profile_list_dialog_activity_0".equals(tag)) {
          Object viewsWithIds = ProfileListDialogActivityBindingImpl.sViewsWithIds;
          // Three slots with a ConstraintLayout root. The button at 1 and the list at 2 are
          // passed, and the root's tag is cleared through the array.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              ProfileListDialogActivityBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[1];
          RecyclerView recyclerView = (RecyclerView) bindings[2];
          ProfileListDialogActivityBindingImpl binding = new ProfileListDialogActivityBindingImpl(bindingComponent,
              view, materialButton, recyclerView);
          binding.mDirtyFlags = -1L;
          ((ConstraintLayout) bindings[0]).setTag(null);
          binding.setRootTag(view);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for profile_list_dialog_activity is invalid. Received: "));
        return null;
      }
      case  LAYOUT_RELATIONLENGTH: {
        if ("layout/relation_length_0".equals(tag)) {
          Object viewsWithIds = RelationLengthBindingImpl.sViewsWithIds;
          // All seven mapped views go to the constructor, with the root LinearLayout third, after
          // the ShapeableImageViews at 6 and 1.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 7, null,
              RelationLengthBindingImpl.sViewsWithIds);
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[6];
          ShapeableImageView shapeableImageView2 = (ShapeableImageView) bindings[1];
          LinearLayout linearLayout = (LinearLayout) bindings[0];
          TextView textView = (TextView) bindings[5];
          MaterialButton materialButton = (MaterialButton) bindings[3];
          TextView textView2 = (TextView) bindings[2];
          TextView textView3 = (TextView) bindings[4];
          RelationLengthBindingImpl binding = new RelationLengthBindingImpl(bindingComponent, view,
              shapeableImageView, shapeableImageView2, linearLayout, textView, materialButton, textView2,
              textView3);
          binding.mDirtyFlags = -1L;
          binding.linearLayout.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for relation_length is invalid. Received: "));
        return null;
      }
      case  LAYOUT_SINGLECHOICEITEMS: {
        if ("layout/single_choice_items_0".equals(tag)) {
          Object viewsWithIds = SingleChoiceItemsBindingImpl.sViewsWithIds;
          // Three slots with a MaterialCardView root at 0. They are passed as card, the image at
          // 2, then the radio button at 1.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              SingleChoiceItemsBindingImpl.sViewsWithIds);
          MaterialCardView materialCardView = (MaterialCardView) bindings[0];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[2];
          RadioButton radioButton = (RadioButton) bindings[1];
          SingleChoiceItemsBindingImpl binding = new SingleChoiceItemsBindingImpl(bindingComponent, view,
              materialCardView, shapeableImageView, radioButton);
          binding.mDirtyFlags = -1L;
          binding.cardView.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for single_choice_items is invalid. Received: "));
        return null;
      }
      case  LAYOUT_UPIPAYMENTSCREEN: {
        if ("layout/upi_payment_screen_0".equals(tag)) {
          Object viewsWithIds = UpiPaymentScreenBindingImpl.sViewsWithIds;
          // Eight slots, and all of them are passed: three MaterialButtons at 7, 6 and 5, the
          // texts at 2 and 4, the images at 1 and 3, and the root ScrollView.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 8, null,
              UpiPaymentScreenBindingImpl.sViewsWithIds);
          MaterialButton materialButton = (MaterialButton) bindings[7];
          MaterialButton materialButton2 = (MaterialButton) bindings[6];
          MaterialButton materialButton3 = (MaterialButton) bindings[5];
          MaterialTextView materialTextView = (MaterialTextView) bindings[2];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[1];
          ShapeableImageView shapeableImageView2 = (ShapeableImageView) bindings[3];
          ScrollView scrollView = (ScrollView) bindings[0];
          MaterialTextView materialTextView2 = (MaterialTextView) bindings[4];
          UpiPaymentScreenBindingImpl binding = new UpiPaymentScreenBindingImpl(bindingComponent, view,
              materialButton, materialButton2, materialButton3, materialTextView, shapeableImageView,
              shapeableImageView2, scrollView, materialTextView2);
          binding.mDirtyFlags = -1L;
          binding.scrollView.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for upi_payment_screen is invalid. Received: "));
        return null;
      }
      case  LAYOUT_WAGROUPINVITEITEM: {
        if ("layout/wa_group_invite_item_0".equals(tag)) {
          Object viewsWithIds = WaGroupInviteItemBindingImpl.sViewsWithIds;
          // Six slots. The Barrier at 3 and the image at 1 are cast but not passed. The
          // constructor receives the buttons at 5 and 4, the root CardView and the text at 2.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 6, null,
              WaGroupInviteItemBindingImpl.sViewsWithIds);
          Barrier barrier = (Barrier) bindings[3];
          MaterialButton materialButton = (MaterialButton) bindings[5];
          MaterialButton materialButton2 = (MaterialButton) bindings[4];
          ShapeableImageView shapeableImageView = (ShapeableImageView) bindings[1];
          CardView cardView = (CardView) bindings[0];
          TextView textView = (TextView) bindings[2];
          WaGroupInviteItemBindingImpl binding = new WaGroupInviteItemBindingImpl(bindingComponent, view,
              materialButton, materialButton2, cardView, textView);
          binding.mDirtyFlags = -1L;
          binding.cardView.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for wa_group_invite_item is invalid. Received: "));
        return null;
      }
      case  LAYOUT_XMATCANDIDATESSCROLLER: {
        if ("layout/xmat_candidates_scroller_0".equals(tag)) {
          Object viewsWithIds = XmatCandidatesScrollerBindingImpl.sViewsWithIds;
          // Ten slots with a MaterialCardView root. Nine views are passed, and the LinearLayout at
          // 2 is the one left out, while those at 5 and 8 are included.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 10, null,
              XmatCandidatesScrollerBindingImpl.sViewsWithIds);
          MaterialCardView materialCardView = (MaterialCardView) bindings[0];
          View innerView = (View) bindings[4];
          View innerView2 = (View) bindings[7];
          RoundedImageView roundedImageView = (RoundedImageView) bindings[1];
          LinearLayout linearLayout = (LinearLayout) bindings[2];
          LinearLayout linearLayout2 = (LinearLayout) bindings[5];
          LinearLayout linearLayout3 = (LinearLayout) bindings[8];
          TextView textView = (TextView) bindings[6];
          TextView textView2 = (TextView) bindings[3];
          TextView textView3 = (TextView) bindings[9];
          XmatCandidatesScrollerBindingImpl binding = new XmatCandidatesScrollerBindingImpl(bindingComponent, view,
              materialCardView, innerView, innerView2, roundedImageView, linearLayout2, linearLayout3, textView,
              textView2, textView3);
          binding.mDirtyFlags = -1L;
          binding.cardView.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for xmat_candidates_scroller is invalid. Received: "));
        return null;
      }
      case  LAYOUT_YOUTUBEVIDEOITEM: {
        if ("layout/youtube_video_item_0".equals(tag)) {
          Object viewsWithIds = YoutubeVideoItemBindingImpl.sViewsWithIds;
          // Three slots: the root ConstraintLayout at 0, a YouTubePlayerView at 1 and a plain View
          // at 2. All three are passed, root first.
          Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 3, null,
              YoutubeVideoItemBindingImpl.sViewsWithIds);
          ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
          View innerView = (View) bindings[2];
          YouTubePlayerView youTubePlayerView = (YouTubePlayerView) bindings[1];
          YoutubeVideoItemBindingImpl binding = new YoutubeVideoItemBindingImpl(bindingComponent, view,
              constraintLayout, innerView, youTubePlayerView);
          binding.mDirtyFlags = -1L;
          binding.constraintLayout.setTag(null);
          view.setTag(R.id.dataBinding, binding);
          binding.invalidateAll();
          return binding;
        }
        ArgumentErrors.report(androidx.credentials.n_2.b(tag,
            "The tag for youtube_video_item is invalid. Received: "));
        return null;
      }
    }
    // Local numbers below 51 or above 64 have no case in this method and fall through to this
    // null.
    return null;
  }
}
