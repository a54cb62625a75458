/*
 * Shows an age-wise candidate list in a RecyclerView built from mixed rows: section headers,
 * premium and preview candidate cards, a load-more spinner, age-range search rows and prompt rows.
 * onCreateViewHolder maps each TypedItem type (0 to 6) to a layout and to a holder wired with
 * listeners that call back into the adapter, and onBindViewHolder casts each item's value to what
 * that holder reads. Image loads and UI config requests start from holder callbacks, while
 * updateItem and applyUiConfig push partial data as payloads that the payload overload of
 * onBindViewHolder applies without a full rebind. Search actions from the rows pass through
 * isAccessAllowed before any navigation happens.
 */
package com.miraren.matrimony;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CandidatePreviewBinding;
import app.binding.PromptBindingBase;
import app.chat.ChatRequestHandler;
import com.miraren.ActivityLogger;
import com.miraren.ApiRequestSender;
import com.miraren.AppConstants;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;
import com.miraren.ProgressViewHolder;
import com.miraren.R;
import com.miraren.VVPollApp;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import app.dialog.AlertDialogHelper;
import app.feed.PositionCallback;
import app.model.TypedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Adapter for the age-wise list. Each row is a TypedItem whose type picks the holder in onCreateViewHolder() and
 * whose value is cast in onBindViewHolder() to the kind that holder expects.
 */
public final class AgeWiseResultAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Backing list read by every count, type and bind call; getItemCount and getItemViewType
   * dereference it without a null check, so it must be set before the adapter is attached.
   */
  public ArrayList<TypedItem> items;
  /**
   * Used for dialogs, navigation and API requests started from row listeners, so it must be set
   * before any row can be clicked.
   */
  public Context context;
  /**
   * Assigned in onAttachedToRecyclerView when the framework attaches this adapter.
   */
  public RecyclerView recyclerView;
  /**
   * Receives long clicks on preview candidate cards; when it is null those clicks are dropped.
   */
  public AgeWiseResultFragment clickListener;

  /**
   * Bounds-checked lookup: returns null for a negative position or one at or past the end
   * (position 3 in a 3-item list gives null), and also when the list is null, because the
   * resulting exception is caught and logged.
   */
  public final TypedItem getItemAtPosition(int position)
  {
    ArrayList<TypedItem> items = this.items;
    if (position >= 0)
    {
      try
      {
        if (position < items.size())
        {
          return items.get(position);
        }
      }
      catch (Exception exception)
      {
        ActivityLogger.logErrorReport("AgeWiseResultAdapter getItemAtPosition error :", exception, true);
      }
    }
    return null;
  }

  /**
   * Checks access in order and returns false at the first failed check. Without a session token it
   * shows a login dialog. With a token but a registration status other than approved (compared
   * ignoring case), it opens the registration screen when the request id is 0, and the request
   * screen otherwise. Only a logged-in, approved user gets true.
   */
  public final boolean isAccessAllowed(Bundle bundle)
  {
    Context context = this.context;
    if (!VVPollApp.instance.getSessionPrefs().hasToken())
    {
      AlertDialogHelper dialogHelper = new AlertDialogHelper(context);
      // The bundle describes the search the user asked for, and the login action receives it
      // together with the context.
      AgeWiseListAction loginAction = new AgeWiseListAction(context, bundle);
      try
      {
        dialogHelper.listener = loginAction;
      }
      catch (ClassCastException exception)
      {
        // the dialog is still shown without a listener
      }
      dialogHelper.showAlert("Age Wise List", "Please Login to see Age Wise List", "Login", "Cancel", true, false);
      return false;
    }
    if (!VVPollApp.getRegReqStatus().equalsIgnoreCase(AppConstants.REG_STATUS_APPROVED))
    {
      if (VVPollApp.getRegReqId() == 0L)
      {
        CTNavigation.openRegistration(context, "Age Wise List");
        return false;
      }
      CTNavigation.openRegRequest(context, "Age Wise List");
      return false;
    }
    return true;
  }

  /**
   * Posts to the main looper's queue, so the work runs on the UI thread in a later message even
   * when called from the main thread; the runnable is wrapped in RunAfterLayoutTask together with
   * this adapter.
   */
  public final void runOnUiThread(Runnable runnable)
  {
    new Handler(Looper.getMainLooper()).post(new RunAfterLayoutTask(this, runnable));
  }

  /**
   * Rebinds the row at position with the payload, for example [mode, bitmap] for a candidate
   * preview image.
   */
  public final void updateItem(int position, ArrayList<Object> payload)
  {
    // The list arrives in the payload overload of onBindViewHolder, where a preview card hands it
    // to bindPreview.
    notifyItemChanged(position, payload);
  }

  /**
   * Hands the UI config to the age-wise search row at position as a payload.
   */
  public final void applyUiConfig(int position, GetJSONResponseHelper.GetUIConfigResponse config)
  {
    // Only an AgeWiseViewHolder uses this payload; other holders at that position ignore it.
    notifyItemChanged(position, config);
  }

  // Number of items in the list.
  @Override
  public final int getItemCount()
  {
    return this.items.size();
  }

  // View type of the item at the given position.
  @Override
  public final int getItemViewType(int position)
  {
    // A null item gets type 0, the section header whose click opens the instructions page.
    TypedItem item = this.items.get(position);
    if (item != null)
      return item.type;
    return 0;
  }

  // Keeps the RecyclerView handed over by the framework.
  @Override
  public final void onAttachedToRecyclerView(RecyclerView recyclerView)
  {
    this.recyclerView = recyclerView;
  }

  // Binds the item at the given position to its holder.
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    ArrayList<TypedItem> items = this.items;
    // Holders are matched by class, and each cast of the item's value assumes it matches the type
    // that created the holder; the premium branch has no try, so a mismatch there propagates as a
    // ClassCastException.
    if (viewHolder instanceof PremiumCandidateViewHolder)
    {
      ((PremiumCandidateViewHolder)viewHolder).bind(position, (GetJSONResponseHelper.ShortlistCandidate)items.get(position).value);
      return;
    }
    if (viewHolder instanceof CandidateViewHolder)
    {
      CandidateViewHolder candidateHolder = (CandidateViewHolder)viewHolder;
      GetJSONResponseHelper.PreviewCandidateView candidate = (GetJSONResponseHelper.PreviewCandidateView)items.get(position).value;
      // Every view below is set to either VISIBLE or GONE on each bind, so a recycled holder does
      // not keep the previous candidate's layout.
      CandidatePreviewBinding binding = candidateHolder.getBinding();
      try
      {
        // The layout is hidden when the candidate
        // is null or age, marital status and height are all empty, and the age text is left
        // untouched then.
        if ((candidate == null || candidate.Age == null || candidate.Age.length() <= 0)
            && (candidate == null || candidate.MaritalStatus == null || candidate.MaritalStatus.length() <= 0)
            && (candidate == null || candidate.Height == null || candidate.Height.length() <= 0))
        {
          binding.educationLayout.setVisibility(View.GONE);
        }
        else
        {
          View ageLayoutView = binding.educationLayout;
          TextView ageText = binding.ageText;
          ageLayoutView.setVisibility(View.VISIBLE);
          // A null MaritalStatus or Height is treated as empty.
          String maritalStatus = candidate.MaritalStatus;
          String height = candidate.Height;
          // Example: Age "28", MaritalStatus "Single" and Height "" give "28, Single"; with Height
          // "5 ft" the result is "28, Single, 5 ft".
          String summary = candidate.Age
              + (maritalStatus != null && maritalStatus.length() > 0 ? ", ".concat(maritalStatus) : "")
              + (height != null && height.length() > 0 ? ", ".concat(height) : "");
          // Removes one comma at the very end only, which happens when the last part added itself
          // ends in a comma; inner commas stay.
          ageText.setText(Pattern.compile(",$").matcher(summary).replaceAll(""));
          AppUtils.applyAppFont(ageText);
        }
        // Education goes into nameText and shows topDivider and occupationLayout; without it both
        // views are hidden.
        if (candidate != null && candidate.Education != null && candidate.Education.length() > 0)
        {
          View topDivider = binding.topDivider;
          TextView educationText = binding.nameText;
          topDivider.setVisibility(View.VISIBLE);
          binding.occupationLayout.setVisibility(View.VISIBLE);
          educationText.setText(candidate.Education);
          AppUtils.applyAppFont(educationText);
        }
        else
        {
          binding.topDivider.setVisibility(View.GONE);
          binding.occupationLayout.setVisibility(View.GONE);
        }
        // Occupation goes into occupationText and shows bottomDivider and ageLayout; without it
        // both views are hidden.
        if (candidate != null && candidate.Occupation != null && candidate.Occupation.length() > 0)
        {
          View bottomDivider = binding.bottomDivider;
          TextView occupationText = binding.occupationText;
          bottomDivider.setVisibility(View.VISIBLE);
          binding.ageLayout.setVisibility(View.VISIBLE);
          occupationText.setText(candidate.Occupation);
          AppUtils.applyAppFont(occupationText);
        }
        else
        {
          binding.bottomDivider.setVisibility(View.GONE);
          binding.ageLayout.setVisibility(View.GONE);
        }
        // Image type 2 and the current binding adapter position go to the holder's image listener,
        // which for type 3 holders starts a fetch of ImageUrl50.
        if (candidate != null)
        {
          PositionCallback imageListener = candidateHolder.getImageListener();
          if (imageListener != null)
          {
            imageListener.loadImage(candidateHolder.getBindingAdapterPosition(), 2, candidate.ImageUrl50);
          }
        }
      }
      catch (Exception exception)
      {
        ActivityLogger.logErrorReport("VHXmatCandidatePreview onBind error :", exception, true);
      }
    }
    else
    {
      if (viewHolder instanceof ProgressViewHolder)
      {
        ((ProgressViewHolder)viewHolder).progressBar.setIndeterminate(true);
        return;
      }
      if (viewHolder instanceof HeaderViewHolder)
      {
        TextView sectionText = ((HeaderViewHolder)viewHolder).sectionText;
        try
        {
          // Header and prompt values are strings that are translated through CTLangManager before
          // display.
          String title = (String)items.get(position).value;
          sectionText.setText(CTLangManager.getInstance().translate(title));
          AppUtils.applyAppFont(sectionText);
        }
        catch (Exception exception)
        {
          ActivityLogger.logErrorReport("AgeWiseResultAdapter onBindVHHeader error :", exception, true);
        }
      }
      else if (viewHolder instanceof AgeWiseViewHolder)
      {
        AgeWiseViewHolder searchHolder = (AgeWiseViewHolder)viewHolder;
        try
        {
          // The value is passed uncast, and bindTitle decides how to read it.
          searchHolder.bindTitle(items.get(position).value);
        }
        catch (Exception exception)
        {
          ActivityLogger.logErrorReport("AgeWiseResultAdapter onBindVHAgeWiseSearchItem error :", exception, true);
        }
      }
      else if (viewHolder instanceof ClickableViewHolder)
      {
        ClickableViewHolder clickableHolder = (ClickableViewHolder)viewHolder;
        try
        {
          String prompt = (String)items.get(position).value;
          PromptBindingBase binding = clickableHolder.binding;
          binding.promptText.setText(CTLangManager.getInstance().translate(prompt));
          AppUtils.applyAppFont(binding.promptText);
        }
        catch (Exception exception)
        {
          ActivityLogger.logErrorReport("AgeWiseResultAdapter onBindVHOldItemLoadingView error :", exception, true);
        }
      }
    }
  }

  // Binds with payloads; falls back to a full bind when there are none.
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads)
  {
    // With payloads, only partial updates run and the full bind below is skipped. An empty payload
    // list always falls back to onBindViewHolder().
    if (!payloads.isEmpty())
    {
      // Each payload is handled on its own. An ArrayList for a preview card goes to bindPreview,
      // but only while the row's value is still a PreviewCandidateView. A GetUIConfigResponse for
      // a search row goes to applyUiConfig. Any other pairing is ignored.
      for (Object payload : payloads)
      {
        if (viewHolder instanceof CandidateViewHolder)
        {
          if (payload instanceof ArrayList)
          {
            CandidateViewHolder candidateHolder = (CandidateViewHolder)viewHolder;
            ArrayList changes = (ArrayList)payload;
            try
            {
              Object value = this.items.get(position).value;
              if (value instanceof GetJSONResponseHelper.PreviewCandidateView)
              {
                candidateHolder.bindPreview((GetJSONResponseHelper.PreviewCandidateView)value, changes);
              }
            }
            catch (Exception exception)
            {
              ActivityLogger.logErrorReport("AgeWiseResultAdapte onBindVHXmatCandidatePreviewItem error :", exception, true);
            }
          }
          // Keeps a candidate holder out of the search-row check below.
          continue;
        }
        if (viewHolder instanceof AgeWiseViewHolder && payload instanceof GetJSONResponseHelper.GetUIConfigResponse)
        {
          ((AgeWiseViewHolder)viewHolder).applyUiConfig((GetJSONResponseHelper.GetUIConfigResponse)payload);
        }
      }
      return;
    }
    onBindViewHolder(viewHolder, position);
  }

  // Creates the holder for the given view type.
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // viewType comes from TypedItem.type: 0 and 4 are headers that differ only in listener, 1 is
    // the premium card, 2 the load-more spinner, 3 the preview card, 5 the age-wise search row and
    // 6 the prompt row.
    switch (viewType)
    {
    case 0:
    {
      View view = inflater.inflate(R.layout.list_item_header_age_wise, parent, false);
      return new HeaderViewHolder(view, new FeedActionListener()
      {
        @Override
        public final void onViewAction(View view, int position, String action)
        {
          // Callbacks a header does not use report through ErrorReporter and then throw null, so
          // if the report returns the caller still gets a NullPointerException.
          ErrorReporter.failViewAction();
          throw null;
        }

        @Override
        public final void onListLoaded(int listHash, ArrayList list)
        {
          ErrorReporter.failListLoaded();
          throw null;
        }

        @Override
        public final void onEventRecorded(String viewName, String eventName, String extendedProps, String inputData)
        {
          ErrorReporter.failEventRecorded();
          throw null;
        }

        @Override
        public final void onResult(int position, Object value)
        {
          ErrorReporter.failResult();
          throw null;
        }

        @Override
        public final void onFeedPosted(String postType, String title, String subTitle, String imgUrl, String imgUrl2)
        {
          ErrorReporter.failFeedPosted();
          throw null;
        }

        // HeaderViewHolder.onClick routes taps here, and they open the age-wise instructions page;
        // a navigation failure is logged rather than thrown.
        @Override
        public final void onViewLongClick(View view, int position)
        {
          AgeWiseResultAdapter adapter = AgeWiseResultAdapter.this;
          try
          {
            CTNavigation.openStaticContent(adapter.context, "Age Wise List", "AgeWiseInstruction", "age_wise_info");
            return;
          }
          catch (Exception exception)
          {
            ActivityLogger.logErrorReport("AgeWiseResultAdapter processVHSectionClickListener error :", exception, true);
            return;
          }
        }

        @Override
        public final void onReqGetBasicFeedProfile(long profileId, long targetUserId, int feedItemPosition)
        {
          ErrorReporter.failReqGetBasicFeedProfile();
          throw null;
        }
      });
    }
    case 1:
    {
      View view = inflater.inflate(R.layout.item_premium_candidate, parent, false);
      // AgeWiseAdapterListener is given the adapter itself.
      return new PremiumCandidateViewHolder(view, new AgeWiseAdapterListener(this));
    }
    case 2:
    {
      View view = inflater.inflate(R.layout.item_feed_load_more, parent, false);
      return new ProgressViewHolder(view);
    }
    case 3:
    {
      // Inflated with data binding because onBindViewHolder reads these views through
      // CandidatePreviewBinding.
      CandidatePreviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_xmat_candidate_preview, parent, false);
      return new CandidateViewHolder(binding, new FeedActionListener()
      {
        @Override
        public final void onViewAction(View view, int position, String action)
        {
          ErrorReporter.failViewAction();
          throw null;
        }

        @Override
        public final void onListLoaded(int listHash, ArrayList list)
        {
          ErrorReporter.failListLoaded();
          throw null;
        }

        @Override
        public final void onEventRecorded(String viewName, String eventName, String extendedProps, String inputData)
        {
          ErrorReporter.failEventRecorded();
          throw null;
        }

        @Override
        public final void onResult(int position, Object value)
        {
          ErrorReporter.failResult();
          throw null;
        }

        @Override
        public final void onFeedPosted(String postType, String title, String subTitle, String imgUrl, String imgUrl2)
        {
          ErrorReporter.failFeedPosted();
          throw null;
        }

        @Override
        public final void onViewLongClick(View view, int position)
        {
          // Only the card view forwards to the fragment; long clicks from other views inside the
          // card are ignored.
          if (view.getId() == R.id.layout_card_view)
          {
            AgeWiseResultFragment clickListener = AgeWiseResultAdapter.this.clickListener;
            if (clickListener != null)
            {
              clickListener.onViewLongClick(view, position);
            }
          }
        }

        @Override
        public final void onReqGetBasicFeedProfile(long profileId, long targetUserId, int feedItemPosition)
        {
          ErrorReporter.failReqGetBasicFeedProfile();
          throw null;
        }
      }, new PositionCallback()
      {
        // Preview cards do not react to position changes.
        @Override
        public final void onPositionChanged(int position)
        {
        }

        @Override
        public final void loadImage(int position, int imageType, String imageUrl)
        {
          // Each load creates a new request handler, and ImageResultCallback is given the adapter,
          // imageType and row position.
          new ChatRequestHandler(new ImageResultCallback(AgeWiseResultAdapter.this, imageType, position)).fetchChatData(imageUrl);
        }
      });
    }
    case 4:
    {
      View view = inflater.inflate(R.layout.list_item_header_age_wise, parent, false);
      // Same layout as type 0, but NoOpCandidateListener ignores clicks, so tapping this header
      // does nothing.
      return new HeaderViewHolder(view, new NoOpCandidateListener());
    }
    case 5:
    {
      View view = inflater.inflate(R.layout.item_age_wise_search, parent, false);
      return new AgeWiseViewHolder(view, new FeedActionListener()
      {
        @Override
        public final void onViewAction(View view, int position, String action)
        {
          ErrorReporter.failViewAction();
          throw null;
        }

        @Override
        public final void onListLoaded(int listHash, ArrayList list)
        {
          ErrorReporter.failListLoaded();
          throw null;
        }

        // In this row the generic callback carries a search: list type, age bounds and title. The
        // bundle goes to isAccessAllowed, and only on success is ct_mat_search logged with the
        // ages and list type. The search screen then opens with an empty first argument, the title
        // third and the flag false.
        @Override
        public final void onEventRecorded(String listType, String ageFrom, String ageTo, String title)
        {
          Bundle bundle = new Bundle();
          bundle.putString("RedirectedActivity", "AgeWiseResultActivity");
          bundle.putString("ListType", listType);
          bundle.putString("AgeFrom", ageFrom);
          bundle.putString("AgeTo", ageTo);
          AgeWiseResultAdapter adapter = AgeWiseResultAdapter.this;
          if (adapter.isAccessAllowed(bundle))
          {
            HashMap eventProps = new HashMap<>();
            // Each value is read back from the bundle, falling back to the matching argument.
            eventProps.put("from_age", bundle.getString("AgeFrom", ageFrom));
            eventProps.put("to_age", bundle.getString("AgeTo", ageTo));
            eventProps.put("ms", bundle.getString("ListType", listType));
            ActivityLogger.logUserActivity("ct_mat_search", eventProps, false, false);
            CTNavigation.openMatSearch(adapter.context, "", listType, title, false, ageFrom, ageTo);
          }
        }

        @Override
        public final void onResult(int position, Object value)
        {
          ErrorReporter.failResult();
          throw null;
        }

        // Gender-specific variant of the search: the bundle also stores the gender and sets
        // IsXmatView. The search screen opens with the title first, gender third and the flag
        // true.
        @Override
        public final void onFeedPosted(String listType, String gender, String ageFrom, String ageTo, String title)
        {
          Bundle bundle = new Bundle();
          bundle.putString("RedirectedActivity", "AgeWiseResultActivity");
          bundle.putString("ListType", listType);
          bundle.putBoolean("IsXmatView", true);
          bundle.putString("Gender", gender);
          bundle.putString("AgeFrom", ageFrom);
          bundle.putString("AgeTo", ageTo);
          AgeWiseResultAdapter adapter = AgeWiseResultAdapter.this;
          if (adapter.isAccessAllowed(bundle))
          {
            HashMap eventProps = new HashMap<>();
            eventProps.put("ms", bundle.getString("ListType", listType));
            eventProps.put("from_age", bundle.getString("AgeFrom", ageFrom));
            eventProps.put("to_age", bundle.getString("AgeTo", ageTo));
            eventProps.put("gender", bundle.getString("Gender", gender));
            // IsXmatView is stored as a boolean, so getString finds no string under that key and
            // returns the default "1".
            eventProps.put("caste", bundle.getString("IsXmatView", "1"));
            ActivityLogger.logUserActivity("ct_mat_search", eventProps, false, false);
            CTNavigation.openMatSearch(adapter.context, title, listType, gender, true, ageFrom, ageTo);
          }
        }

        @Override
        public final void onViewLongClick(View view, int position)
        {
          // Only the notice view opens the instructions page; other long clicks on the row do
          // nothing.
          if (view.getId() != R.id.txt_notice) {
            return;
          }
          CTNavigation.openStaticContent(AgeWiseResultAdapter.this.context, "Age Wise List", "AgeWiseInstruction", "age_wise_info");
        }

        @Override
        public final void onReqGetBasicFeedProfile(long profileId, long targetUserId, int feedItemPosition)
        {
          ErrorReporter.failReqGetBasicFeedProfile();
          throw null;
        }
      }, new PositionCallback()
      {
        @Override
        public final void onPositionChanged(int position)
        {
          AgeWiseResultAdapter adapter = AgeWiseResultAdapter.this;
          // UI config is requested for the reported position, and AgeWiseResultUiConfigCallback
          // keeps both the adapter and that position.
          new ApiRequestSender(adapter.context, new AgeWiseResultUiConfigCallback(adapter, position)).getUIConfig(true);
        }
      }, false);
    }
    case 6:
    {
      PromptBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.item_date_section, parent, false);
      // FeedItemListenerForwarder is given both the adapter and the binding.
      return new ClickableViewHolder(binding, new FeedItemListenerForwarder(this, binding));
    }
    default:
      // Unknown types are reported and yield no holder.
      ErrorReporter.reportError("there is no type that matches the type " + viewType + " + make sure your using types correctly");
      return null;
    }
  }

  /**
   * Section header row: the whole item view is the click target, and clicks are forwarded to the
   * listener's onViewLongClick with the row position.
   */
  public static final class HeaderViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener
  {
    public final FeedActionListener listener;
    public final TextView sectionText;

    public HeaderViewHolder(View view, FeedActionListener listener)
    {
      super(view);
      this.listener = listener;
      this.sectionText = (TextView)view.findViewById(R.id.section_text);
      ImageView sectionImage = (ImageView)view.findViewById(R.id.img_section);
      view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view)
    {
      int position = getBindingAdapterPosition();
      FeedActionListener listener = this.listener;
      // -1 is RecyclerView.NO_POSITION, which a holder returns while it has no bound position, for
      // example during removal; such clicks are dropped.
      if (listener != null && position != -1)
      {
        listener.onViewLongClick(view, position);
      }
    }
  }
}
