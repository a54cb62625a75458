/*
 * Shows relation cards whose content is loaded per row at bind time. A type-2 row resolves its
 * RelativeProfileLength, either directly or as the representative of a MergedXFeed. It hides
 * itself when the relative profile ID is 0, and otherwise starts a ProfileApi fetch whose listener
 * fills the card and attaches a RelationPathView. A fetch error collapses the row and, the first
 * time only, swaps the whole list for a single no-internet row, tracked by errorShown. Long clicks
 * on a card go through the holder's listener to loadXFeedProfile, which records an event and opens
 * a profile dialog for the host activity.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.feed2.RelationPathView;
import app.model.TypedItem;
import app.network.ImageLoader;
import com.miraren.ActivityLogger;
import com.miraren.ApiResponseListener;
import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.FeedActionListener;
import com.miraren.FeedEventRecorder;
import com.miraren.ProgressViewHolder;
import com.miraren.R;
import com.miraren.inbox.XFeedPersonalTargetActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.profile.ProfileApi;
import com.miraren.translation.CTLangManager;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter for relation feed rows. Each entry is a TypedItem whose type picks the view: 2 is a
 * relation card, 3 is the no-internet row, and anything else is the load-more row. Cards fetch
 * their profile over the network during bind.
 */
public final class XFeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds TypedItem entries; getItemViewType casts each one, and a null entry gives type 0 and
     * so the load-more row.
     */
    public ArrayList items;
    /**
     * Set by the first fetch error, which replaces the list with the no-internet row; this class
     * never clears it, so later errors only collapse their own rows.
     */
    public boolean errorShown;
    /**
     * Used as the first path profile ID for unmerged rows whose OriginalSourceRelativeProfileID is
     * 0; fallbackName likewise replaces a null original source name.
     */
    public long fallbackProfileId;
    public String fallbackName;
    /**
     * Copied into each RelationPathView as expandedProfileId and recorded with event 6 when a
     * profile is opened.
     */
    public long currentProfileId;
    /**
     * Host passed to showProfileDialog.
     */
    public XFeedPersonalTargetActivity activity;

    /**
     * Sets the row GONE at once, then posts a HideItemTask for the holder to the view's message
     * queue; any exception is logged.
     */
    public static void hideItemView(final FeedViewHolder holder) {
        final View v = holder.itemView;
        try {
            v.setVisibility(View.GONE);
            v.post(new HideItemTask(holder));
        } catch (Exception e) {
            ActivityLogger.logErrorReport("XFeedListAdapter hideItemView error:", e, true);
        }
    }

    /**
     * The position is captured by the fetch listener below and compared with the holder's adapter
     * position when the result arrives.
     */
    public final void bindXFeedViewHolder(final FeedViewHolder holder, int position) {

        try {
            GetJSONResponseHelper.RelativeProfileLength res;
            GetJSONResponseHelper.MergedXFeed merged;
            boolean isMerged = false;

            // Any value that is not a MergedXFeed is cast to RelativeProfileLength; another type
            // throws, and the outer catch logs it.
            if (((TypedItem) items.get(position)).value instanceof GetJSONResponseHelper.MergedXFeed) {
                merged = (GetJSONResponseHelper.MergedXFeed) ((TypedItem) items.get(position)).value;
                res = merged.representativeXFeed;
                isMerged = merged.isMerged;
            } else {
                merged = null;
                res = (GetJSONResponseHelper.RelativeProfileLength) ((TypedItem) items.get(position)).value;
            }

            // Rows with relative profile ID 0 are hidden without a network fetch.
            if (res.RelativeProfileID == 0) {
                hideItemView(holder);
                return;
            }

            final TextView lblFeedText = holder.titleText;
            final TextView lblFeedTime = holder.subtitleText;
            final ImageView imgProfile = holder.thumbnail;
            final View item = holder.itemView;
            final View loadingLayout = holder.errorLayout;
            // Final copies let the anonymous listener read the values chosen above.
            final boolean finalIsMerged = isMerged;
            final GetJSONResponseHelper.MergedXFeed finalMerged = merged;
            final GetJSONResponseHelper.RelativeProfileLength finalRes = res;

            // A new ProfileApi and listener are built on every bind, so rebinding a row starts
            // another fetch.
            ProfileApi obj = new ProfileApi(holder.itemView.getContext(), new ApiResponseListener() {

                @Override
                public void apiSuccessListener(Object o) {
                    // The holder may have been recycled for another row while the fetch ran.
                    if (holder.getAdapterPosition() != position) {
                        return;
                    }
                    holder.progressBar.setVisibility(View.GONE);
                    // A null profile hides the row after the progress bar has already been hidden.
                    if (null == o) {
                        hideItemView(holder);
                        return;
                    }

                    GetJSONResponseHelper.BasicFeedProfile basicProfile;
                    basicProfile = (GetJSONResponseHelper.BasicFeedProfile) o;
                    // Reveals the content views that onCreateViewHolder hid, and hides
                    // holder.loadingLayout and errorLayout.
                    item.setVisibility(View.VISIBLE);
                    holder.mediaContainer.setVisibility(View.VISIBLE);
                    imgProfile.setVisibility(View.VISIBLE);
                    lblFeedText.setVisibility(View.VISIBLE);
                    lblFeedTime.setVisibility(View.VISIBLE);
                    holder.loadingLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);

                    // The native name is used only when the language is not ENG and
                    // PersonNameNative is non-empty; otherwise PersonName is shown without the app
                    // font call.
                    if (!CTLangManager.getInstance().getLanguage().equals("ENG") && basicProfile.PersonNameNative.length() != 0) {
                        lblFeedText.setText(basicProfile.PersonNameNative);
                        AppUtils.applyAppFont(lblFeedText);
                    } else
                        lblFeedText.setText(basicProfile.PersonName);

                    lblFeedText.setTextColor(lblFeedText.getResources().getColor(R.color.text_color));

                    // Location is village and area joined by ", " only when both are non-empty:
                    // village "A" with area "B" gives "A, B", while an empty village gives just
                    // "B". The non-ENG branch does the same with the native fields and applies the
                    // app font.
                    if (CTLangManager.getInstance().getLanguage().equals("ENG"))
                        lblFeedTime.setText(new StringBuilder().append(basicProfile.PersonVillage).append(basicProfile.PersonVillage.length() == 0 || basicProfile.PersonArea.length() <= 0 ? "" : ", ").append(basicProfile.PersonArea).toString());
                    else {
                        lblFeedTime.setText(new StringBuilder().append(basicProfile.PersonVillageNative).append(basicProfile.PersonVillageNative.length() == 0 || basicProfile.PersonAreaNative.length() <= 0 ? "" : ", ").append(basicProfile.PersonAreaNative).toString());
                        AppUtils.applyAppFont(lblFeedTime);
                    }

                    ImageLoader.loadInto(imgProfile, basicProfile.PersonImageUrl);

                    // The path view gets this row's RelativeProfileLength and the adapter's
                    // currentProfileId before any source fields are set.
                    RelationPathView pathView = new RelationPathView(item.getContext(), finalRes);
                    pathView.expandedProfileId = currentProfileId;
                    // Merged rows pass every source ID and name. A single row uses its original
                    // source, falling back per field: an original ID of 0 yields
                    // fallbackProfileId, and a null name yields fallbackName.
                    if (finalIsMerged && finalMerged != null) {
                        pathView.setRelationSources(finalMerged.sourceProfileIDs, finalMerged.sourceNames);
                    } else {
                        long firstProfileId = finalRes.OriginalSourceRelativeProfileID != 0 ? finalRes.OriginalSourceRelativeProfileID : fallbackProfileId;
                        String firstProfileName = finalRes.OriginalSourceRelativeName == null ? fallbackName : finalRes.OriginalSourceRelativeName;
                        pathView.firstProfileId = firstProfileId;
                        pathView.firstProfileName = firstProfileName;
                    }
                    pathView.fromContacts = true;
                    // Renders the relation into the row's own item view, using the source profile
                    // ID and this bind's position.
                    pathView.showXFeedExpandedRelation(item, finalRes.SourceProfileID, position, true);

                    loadingLayout.setVisibility(View.GONE);

                }

                @Override
                public void apiErrorListener(int errorCode) {
                    View mView = holder.itemView;

                    try {
                        mView.setVisibility(View.GONE);
                        mView.post(new CollapseItemTask(holder));

                        final ArrayList list = items;
                        if (!errorShown) {
                            errorShown = true;
                            list.clear();
                            list.add(new TypedItem(3, null));
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("XFeedListAdapter hideItemViewAndShowError error:", e, true);
                    }
                }

                @Override
                public void apiErrorListener(int status, String errorMessage, String responseCode) {

                }
            }, res.RelativeProfileID, false);

            // Starts the request; the listener above receives the outcome.
            obj.fetchBasicFeedProfile(false);
        } catch (Exception e) {
            ActivityLogger.logErrorReport("XFeedListAdapter bindXFeedViewHolder error:", e, true);
        }
    }

    /**
     * Records event 6 with currentProfileId rather than pID, then opens the profile dialog for pID
     * with the host activity and two empty strings.
     */
    public final void loadXFeedProfile(long pID) {
        try {
            FeedEventRecorder.getInstance().recordFeedEvent(6, currentProfileId);
            CTNavigation.showProfileDialog(pID, activity, "", "");
        } catch (Exception e) {
            ActivityLogger.logErrorReport("XFeedListAdapter getXFeedProfile error:", e, true);
        }
    }

    @Override
    public final long getItemId(int position) {
        // IDs follow position, so an item's ID changes whenever it moves.
        return position;
    }

    @Override
    public final int getItemCount() {
        // A null or empty list yields 0, the only place here that tolerates items being null.
        if (null != items && items.size() > 0)
            return items.size();
        else
            return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // RecyclerView asks only for positions below getItemCount, so items is non-null here; the
        // entry's type is returned directly as the view type.
        TypedItem entry = (TypedItem) items.get(position);
        return entry != null ? entry.type : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // FeedViewHolder rows bind from the network, and SimpleFeedViewHolder no-internet rows
            // need nothing. Every other holder is cast to ProgressViewHolder and styled, and a
            // failed cast is logged.
            if (holder instanceof FeedViewHolder)
                bindXFeedViewHolder((FeedViewHolder) holder, position);
            else if(!(holder instanceof SimpleFeedViewHolder))
                ((ProgressViewHolder) holder).styleProgressBar();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("XFeedListAdapter onBindViewHolder error :", e, true);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Relation card: builds a FeedViewHolder wired for clicks and long clicks, with its
        // content views hidden until a fetch succeeds.
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_x_feed_relation, parent, false);

            // Only onViewLongClick acts; every other callback of this listener is empty.
            FeedActionListener listener = new FeedActionListener() {
                @Override
                public void onResult(int resultCode, Object data) {

                }

                @Override
                public void onViewAction(View v1, int adapterPosition, String data1) {

                }

                @Override
                public void onReqGetBasicFeedProfile(long profileID, long relativeProfileID, int feedType) {

                }

                @Override
                public void onEventRecorded(String event, String eventAction, String eventCategory, String eventLabel) {

                }

                @Override
                public void onFeedPosted(String feedType, String isTranslatedMessage, String profileID, String feedStatus, String translatedMessage) {

                }

                @Override
                public void onViewLongClick(View v1, int adapterPosition) {
                    // pID stays -1 only when no profile is resolved, and in that case
                    // loadXFeedProfile is not called.
                    long pID = -1;
                    GetJSONResponseHelper.RelativeProfileLength res;
                    ArrayList list = items;

                    try {
                        if (((TypedItem) list.get(adapterPosition)).value instanceof GetJSONResponseHelper.MergedXFeed)
                            res = ((GetJSONResponseHelper.MergedXFeed) ((TypedItem) list.get(adapterPosition)).value).representativeXFeed;
                        else if (((TypedItem)list.get(adapterPosition)).value instanceof GetJSONResponseHelper.RelativeProfileLength)
                            res = (GetJSONResponseHelper.RelativeProfileLength) ((TypedItem) list.get(adapterPosition)).value;
                        else
                            res = null;

                        if (null != res) {
                            // The view-profile text opens the source profile; any other view opens
                            // the relative's profile.
                            if (v1.getId() == R.id.tv_view_profile)
                                pID = res.SourceProfileID;
                            else
                                pID = res.RelativeProfileID;
                            loadXFeedProfile(pID);
                        }
                    } catch (Exception e) {
                        ActivityLogger.logErrorReport("XFeedListAdapter processCommentClickListener error :", e, true);
                    }
                }

                @Override
                public void onListLoaded(int totalItems, ArrayList feedsList) {

                }
            };

            FeedViewHolder feedViewHolder = new FeedViewHolder(v);
            feedViewHolder.listener = listener;
            MaterialCardView mLayout = (MaterialCardView) v.findViewById(R.id.item_layout_container);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.layout_relation_xfeedProfile);
            feedViewHolder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

            MaterialCardView materialCardView;

            materialCardView = (MaterialCardView) v.findViewById(R.id.item_layout_container);

            RelativeLayout loadingLayout;
            loadingLayout = (RelativeLayout) v.findViewById(R.id.relation_container);
            feedViewHolder.loadingLayout = loadingLayout;
            // The relation container, the relation-to layout and the view-profile text all send
            // clicks to the holder itself.
            loadingLayout.setClickable(true);
            loadingLayout.setOnClickListener(feedViewHolder);

            RelativeLayout relativeLayout;
            ImageView imageView;
            TextView textView;
            TextView textView1;

            relativeLayout = (RelativeLayout) linearLayout.findViewById(R.id.layout_relation_to);
            feedViewHolder.mediaContainer = relativeLayout;
            // Content views start hidden. Bind's success path shows the media container,
            // thumbnail, name and location, while the remaining views hidden here are not shown
            // again by this class.
            relativeLayout.setVisibility(View.GONE);
            relativeLayout.setClickable(true);
            relativeLayout.setOnClickListener(feedViewHolder);

            imageView = (ImageView) linearLayout.findViewById(R.id.imgPerson);
            feedViewHolder.thumbnail = imageView;
            imageView.setVisibility(View.GONE);

            textView = (TextView) linearLayout.findViewById(R.id.personName);
            feedViewHolder.titleText = textView;
            textView.setVisibility(View.GONE);

            textView1 = (TextView) linearLayout.findViewById(R.id.lblLocation);
            feedViewHolder.subtitleText = textView1;
            textView1.setVisibility(View.GONE);

            Button mTextView;
            mTextView = (Button) linearLayout.findViewById(R.id.tvLevel);
            mTextView.setVisibility(View.GONE);

            RelativeLayout mFromLayout;
            mFromLayout = (RelativeLayout) linearLayout.findViewById(R.id.layout_relation_from);
            mFromLayout.setVisibility(View.GONE);

            TextView mTextView_from;
            mTextView_from = (TextView) linearLayout.findViewById(R.id.personName_from);
            mTextView_from.setVisibility(View.GONE);

            ImageView mImage_from;
            mImage_from = (ImageView) linearLayout.findViewById(R.id.imgPerson_from);
            mImage_from.setVisibility(View.GONE);

            RelativeLayout mLoadingLayout;
            mLoadingLayout = (RelativeLayout) linearLayout.findViewById(R.id.layout_rel_header);
            feedViewHolder.errorLayout = mLoadingLayout;
            mLoadingLayout.setVisibility(View.GONE);

            TextView mViewProfile;
            mViewProfile = (TextView) mLoadingLayout.findViewById(R.id.tv_view_profile);
            mViewProfile.setClickable(true);
            mViewProfile.setOnClickListener(feedViewHolder);

            TableLayout mPathTable;
            mPathTable = (TableLayout) linearLayout.findViewById(R.id.pathLayout);
            mPathTable.setVisibility(View.GONE);

            ConstraintLayout mConst;
            mConst = (ConstraintLayout) linearLayout.findViewById(R.id.constraintLayout);
            mConst.setVisibility(View.GONE);

            ProgressBar mProgress;
            mProgress = (ProgressBar) linearLayout.findViewById(R.id.progress_rel_path);
            mProgress.setVisibility(View.GONE);

            RecyclerView mRecyclerView;
            mRecyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerView_family);
            mRecyclerView.setVisibility(View.GONE);

            return feedViewHolder;
        }
        else if (viewType == 3) {
            View v=LayoutInflater.from(parent.getContext()).inflate( R.layout.item_no_internet, parent, false);
            // requireNonNull throws a NullPointerException at once if the inflated view is null.
            SimpleFeedViewHolder viewHolder = new SimpleFeedViewHolder(Objects.requireNonNull(v));
            TextView mMessage = (TextView) v.findViewById(R.id.noContentTitleTextView);
            TextView mTitle = (TextView) v.findViewById(R.id.noContentBodyTextView);
            if(mMessage!=null){
                mMessage.setText(CTLangManager.getInstance().translate("No Internet"));
                AppUtils.applyAppFont(mMessage);
            }
            if(mTitle!=null){
                mTitle.setText(CTLangManager.getInstance().translate("Please check your connection and try again"));
                AppUtils.applyAppFont(mTitle);
            }
            return viewHolder;
        }
        else {
            View v = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_feed_load_more, parent, false);
            return new ProgressViewHolder(v);
        }
    }

    // Never called; always throws.
    public XFeedListAdapter() {
        throw null;
    }

    /**
     * Leaves every field at its default, so items is null and getItemCount returns 0 until a list
     * is assigned.
     */
    public XFeedListAdapter(int unused) {
    }
}
