/*
 * Binds a list of TypedItem entries to a RecyclerView of comments: a section header with a sort
 * icon, comment rows each built from a Wisher, and a load-more row for anything else.
 * onCreateViewHolder builds a holder for each view type and wires the row's click targets to a
 * FeedActionListener. onBindViewHolder then fills that holder from the entry at the position. The
 * fields items, comments, context, isOwnFeed and myComment are set from outside and read on every
 * bind and click; comments supplies the owning sheet's activity and otherWishers. showPopupMenu
 * builds each row's menu from the current profile and who owns the comment, and
 * removeItemAtPosition deletes a row and notifies the list.
 */
package app.comments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ProfileRepository;
import app.model.TypedItem;
import app.network.ImageLoader;

import com.miraren.CTNavigation;
import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.FeedActionListener;
import com.miraren.MenuTitleHelper;
import com.miraren.ProgressViewHolder;
import com.miraren.R;
import com.miraren.inbox.model.CTFeedMyComment;
import com.miraren.model.json.Wisher;
import com.miraren.translation.CTLangManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * Entries are TypedItem. Type 1 is the section header, type 2 is a comment row holding a Wisher,
 * and any other type is the load-more progress row.
 */
public final class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Entries are cast to TypedItem wherever they are read. getItemCount treats a null list the
     * same as an empty one.
     */
    public ArrayList items;
    public CommentsBottomSheet comments;
    public FragmentActivity context;
    /**
     * When true, the current user owns the feed and may delete any comment in it (see
     * showPopupMenu).
     */
    public boolean isOwnFeed;
    /**
     * Holds the current user's own comment. Its text stands in for a row of theirs whose Comment
     * is empty.
     */
    public CTFeedMyComment myComment;

    /**
     * Fills a comment row from the Wisher at position. Any exception, including one from a null
     * field such as Comment, is logged and leaves the row only partly bound.
     */
    public final void bindCommentView(CommentViewHolder holder, int position) {


        final RoundedImageView avatarView;
        final TextView timeView, contentView, titleView, detailView;
        final View itemView;

        try {
            contentView = holder.contentView;
            itemView = holder.itemView;

            timeView = holder.timeView;
            titleView = holder.titleView;
            detailView = holder.detailView;

            // Rows are recycled, so visibility is reset here in case an earlier bind hid the row.
            itemView.setVisibility(View.VISIBLE);
            holder.menuButton.setVisibility(View.VISIBLE);

            titleView.setVisibility(View.VISIBLE);
            detailView.setVisibility(View.VISIBLE);

            final Wisher wisher = (Wisher) ((TypedItem) this.items.get(position)).value;
            // The name view gets the first, middle and last names joined with single spaces and
            // trimmed only at the ends. So "Ann", "", "Lee" gives "Ann  Lee", with two inner
            // spaces.
            timeView.setText((wisher.FirstName + " " + wisher.MiddleName + " " + wisher.LastName).trim());
            AppUtils.applyAppFont(timeView);

            // Village and Area are joined with ", " only when both are non-empty. "Oak" and
            // "North" give "Oak, North"; "Oak" with a null Area gives "Oak"; a null Village with
            // "North" gives "North".
            String locationText = new StringBuilder().append(wisher.Village != null ? wisher.Village : "").append((wisher.Village == null || wisher.Village.length() == 0 || wisher.Area == null || wisher.Area.length() == 0) ? "" : ", ").append(wisher.Area != null ? wisher.Area : "").toString();
            titleView.setText(CTLangManager.getInstance().buildStyledTextAuto(locationText, false, false));

            // WhenWished is parsed as "yyyy-MM-dd HH:mm:ss" in GMT. The 60000 ms argument sets a
            // one-minute resolution and 604800000 ms is seven days, so times within the last week
            // read as relative text and older ones as a date.
            CharSequence dateText = DateUtils.getRelativeDateTimeString(this.context, AppUtils.parseDateToMillis(wisher.WhenWished, "yyyy-MM-dd HH:mm:ss", "GMT"), 60000, 604800000, 0);
            detailView.setText(dateText);
            AppUtils.applyAppFont(detailView);

            String imageUrl = wisher.ImageUrl;
            final ImageLoader loader = new ImageLoader(this.context);
            avatarView = holder.avatarView;
            // The avatar is hidden before the load starts so a recycled row does not show the
            // previous person's image. This method never makes it visible again;
            // AvatarLoadCallback receives the holder and position instead.
            avatarView.setVisibility(View.INVISIBLE);

            loader.load(imageUrl, new AvatarLoadCallback(this, holder, position, loader));

            // Show more is hidden first. ShowMoreRunnable is posted to the text view's queue after
            // the new text is set, rather than run at once.
            holder.showMoreView.setVisibility(View.GONE);
            if (!wisher.Comment.isEmpty()) {
                contentView.setText(wisher.Comment);
                contentView.post(new ShowMoreRunnable(holder));
                itemView.setVisibility(View.VISIBLE);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            } else if (wisher.ProfileID == ProfileRepository.getInstance().getProfileId() && myComment != null && !myComment.CommentText.isEmpty()) {
                // This is the fallback for the current profile's own row: when its Comment is
                // empty and myComment has text, that text is shown instead.
                contentView.setText(myComment.CommentText);
                contentView.post(new ShowMoreRunnable(holder));
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                // A row with no comment to show is hidden and given a 0 by 0 size, so it takes no
                // space in the list.
                itemView.setVisibility(View.GONE);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            }


        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommentListAdapter bindCommentView error:", e, true);
        }

    }

    /**
     * The header text is always "All", and data.value is the drawable resource id used for the
     * icon.
     */
    public final void bindSectionView(final SectionViewHolder holder, int position) {

        final ImageView imageView;
        final TextView textView;


        try {
            CommentsBottomSheet.ValueHolder data = (CommentsBottomSheet.ValueHolder) ((TypedItem) this.items.get(position)).value;

            textView = holder.sectionText;
            imageView = holder.sectionIcon;

            textView.setText("All");
            AppUtils.applyAppFont(textView);
            imageView.setVisibility(View.VISIBLE);
            imageView.setBackgroundDrawable(context.getResources().getDrawable(data.value));

        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommentListAdapter bindSectionView error:", e, true);
        }

    }

    /**
     * Removes the entry only when its type equals type. The removal is notified at index, for
     * type 2 and any other matching type. An out-of-range index throws and is logged, and
     * nothing is removed.
     */
    public final void removeItemAtPosition(int type, int index) {
        try {
            int itemType = ((TypedItem) this.items.get(index)).type;
            if (itemType == type && itemType == 2) {
                items.remove(index);
                notifyItemRemoved(index);
            } else if (itemType == type) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommentListAdapter removeItemAtPosition error :", e, true);
        }
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so an entry's id changes whenever a row above it is removed.
        return (long) position;
    }

    @Override
    public final int getItemViewType(int position) {
        TypedItem item = (TypedItem) this.items.get(position);
        // A null entry gives type 0, which onCreateViewHolder treats as the load-more row.
        return item != null ? item.type : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Dispatch is by holder class rather than by the entry's type. It relies on
            // onCreateViewHolder having built the matching holder for each type.
            if (holder instanceof CommentViewHolder) {
                bindCommentView((CommentViewHolder) holder, position);
            } else if (holder instanceof SectionViewHolder) {
                bindSectionView((SectionViewHolder) holder, position);
            } else {
                ((ProgressViewHolder) holder).styleProgressBar();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommentListAdapter onBindViewHolder error :", e, true);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                try {
                    // If this fails, the section case logs the error and returns null instead of a
                    // holder.
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_section, parent, false);
                    final SectionViewHolder holder = new SectionViewHolder(itemView);
                    holder.sectionText = (TextView) itemView.findViewById(R.id.section_text);
                    holder.sectionIcon = (ImageView) itemView.findViewById(R.id.img_section);
                    holder.sectionIcon.setClickable(true);
                    itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.theme_window_background));
                    // Tapping the header icon runs SortToggleListener with this adapter and the
                    // holder.
                    holder.sectionIcon.setOnClickListener(new SortToggleListener(this, holder));
                    return holder;
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("CommentListAdapter onCreateSectionViewHolder error :", e, true);
                    return null;
                }
            case 2:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
                CommentViewHolder holder = new CommentViewHolder(itemView);

                // The holder is the click listener for the avatar, name, show-more and menu views,
                // and it stores this listener as actionListener. Only onViewLongClick does any
                // work, and it chooses what to do by the id of the view it is given.
                FeedActionListener listener = new FeedActionListener() {
                    @Override
                    public void onViewLongClick(View view, int position) {
                        ArrayList feedList = items;
                        try {
                            // Only entries whose value is a Wisher are handled, so an event for a
                            // header or progress position does nothing.
                            if (((TypedItem) feedList.get(position)).value instanceof Wisher) {
                                Wisher wisher = ((Wisher) ((TypedItem) feedList.get(position)).value);
                                if (view.getId() == R.id.commentContextMenuButton) {
                                    showPopupMenu((ImageView) view, position);
                                } else if (view.getId() == R.id.showMoreTextView) {
                                    LinearLayout parentView = (LinearLayout) view.getParent();
                                    TextView contentView = parentView.findViewById(R.id.postedByCommentTextView);

                                    TextView showMoreView = (TextView) view;
                                    // The toggle works off the translated label. Expanding lifts
                                    // the line limit and makes the text selectable; collapsing
                                    // returns to 3 lines without selection.
                                    if (showMoreView.getText().toString().equalsIgnoreCase(CTLangManager.getInstance().translate("Show More"))) {
                                        contentView.setMaxLines(Integer.MAX_VALUE);
                                        contentView.setTextIsSelectable(true);
                                        showMoreView.setText(CTLangManager.getInstance().translate("Show Less"));
                                    } else {
                                        contentView.setMaxLines(3);
                                        contentView.setTextIsSelectable(false);
                                        showMoreView.setText(CTLangManager.getInstance().translate("Show More"));
                                    }
                                } else if (view.getId() == R.id.postedByImageView || view.getId() == R.id.postedByNameTextView) {
                                    if (comments != null) {
                                        long profileId = wisher.ProfileID;
                                        String imagePath = wisher.ImageUrl;

                                        // The profile dialog opens for the current community id,
                                        // or for a profile found by ProfileID in
                                        // comments.otherWishers. Any other profile gets no dialog,
                                        // and nothing opens while comments is null.
                                        if (AppUtils.isCurrentCommunityId(profileId)) {
                                            CTNavigation.showProfileDialog(profileId, comments.activity, imagePath, "wisher_item");
                                        } else if (comments.otherWishers != null) {
                                            for (int i = 0; i < comments.otherWishers.size(); i++) {
                                                if (comments.otherWishers.get(i).ProfileID == profileId) {
                                                    CTNavigation.showProfileDialog(profileId, comments.activity, imagePath, "wisher_item");
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ActivityLogger.logErrorReport("CommentListAdapter processCommentClickListener error :", e, true);
                        }
                    }

                    // The rows send no other events.
                    @Override
                    public void onListLoaded(int itemCount, ArrayList orthodoxFeedId) {
                    }

                    @Override
                    public void onResult(int result, Object content) {
                    }

                    @Override
                    public void onViewAction(View v, int position, String action) {
                    }

                    @Override
                    public void onReqGetBasicFeedProfile(long logonUserId, long commentId, int wishId) {
                    }

                    @Override
                    public void onFeedPosted(String feedText, String postType, String category, String listIndex, String postListType) {
                    }

                    @Override
                    public void onEventRecorded(String event, String key, String value, String extra) {
                    }
                };
                holder.actionListener = listener;

                LinearLayout containerView = (LinearLayout) itemView.findViewById(R.id.postedByContainerView);
                // Each comment row gets its own rounded background with a 24 px radius, tinted
                // with comment_background through SRC_IN.
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(24);
                shape.setColorFilter(androidx.core.content.ContextCompat.getColor(containerView.getContext(), R.color.comment_background), PorterDuff.Mode.SRC_IN);
                containerView.setBackground(shape);

                RoundedImageView avatarView = itemView.findViewById(R.id.postedByImageView);
                holder.avatarView = avatarView;
                // The avatar is fixed at 50 dp square with a 25 dp corner radius, half its side,
                // which makes it round.
                avatarView.getLayoutParams().width = AppUtils.dpToPixels(50);
                avatarView.getLayoutParams().height = AppUtils.dpToPixels(50);
                avatarView.setCornerRadius(AppUtils.dpToPixels(25));
                avatarView.requestLayout();
                avatarView.setClickable(true);

                avatarView.setOnClickListener(holder);

                TextView timeView = itemView.findViewById(R.id.postedByNameTextView);
                // The holder's timeView is bound to the name view. bindCommentView writes the name
                // into it and puts the time in detailView.
                holder.timeView = timeView;
                timeView.setClickable(true);
                timeView.setOnClickListener(holder);

                TextView contentView = itemView.findViewById(R.id.postedByCommentTextView);
                holder.contentView = contentView;
                contentView.setTextIsSelectable(true);

                TextView showMoreView = itemView.findViewById(R.id.showMoreTextView);
                holder.showMoreView = showMoreView;
                showMoreView.setClickable(true);
                showMoreView.setOnClickListener(holder);

                holder.titleView = itemView.findViewById(R.id.postedByLocationTextView);
                holder.detailView = itemView.findViewById(R.id.lblWishTime);
                ImageButton menuButton = itemView.findViewById(R.id.commentContextMenuButton);
                holder.menuButton = menuButton;
                menuButton.setClickable(true);
                menuButton.setOnClickListener(holder);

                return holder;
            default:
                // Every view type other than 1 and 2, including the 0 returned for a null entry,
                // gets the load-more row.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_load_more, parent, false);
                return new ProgressViewHolder(view);
        }
    }

    @Override
    public final int getItemCount() {
        // A null list and an empty list both give 0.
        return (this.items == null || this.items.size() <= 0) ? 0 : this.items.size();
    }


    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        public ImageView sectionIcon;
        public TextView sectionText;

        public SectionViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Shows the item and sets its icon and title. mutate gives this item its own drawable state,
     * so tinting it grey does not change other uses of the same resource.
     */
    public final void setMenuItemIcon(MenuItem menuItem, int resId, String menuTitle) {

        menuItem.setVisible(true);
        menuItem.setIcon(context.getResources().getDrawable(resId));

        Drawable drawable = menuItem.getIcon();
        drawable.mutate().setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.ic_color_grey), PorterDuff.Mode.SRC_IN);
        menuItem.setIcon(drawable);
        MenuTitleHelper.setMenuTitle(menuTitle, CTLangManager.getInstance(), false, false, menuItem);
    }

    /**
     * Builds and shows the menu for the comment at index. A null Wisher shows nothing, and any
     * error is logged.
     */
    public final void showPopupMenu(ImageView imageView, int index) {
        ArrayList feedList;
        Wisher wisher;
        androidx.appcompat.widget.PopupMenu popup;
        MenuBuilder menu;
        feedList = this.items;
        try {
            wisher = (Wisher) ((TypedItem) feedList.get(index)).value;
            if (wisher == null) {
                return;
            }
            popup = new androidx.appcompat.widget.PopupMenu(this.context, imageView);

            menu = (androidx.appcompat.view.menu.MenuBuilder) popup.getMenu();

            popup.inflate(R.menu.menu_feed_item);

            CTFeedMyComment myComment = this.myComment;
            ProfileRepository profileRepository = ProfileRepository.getInstance();
            long profileID = profileRepository.getProfileId();

            // All four items start hidden and are shown only by the rules below, so share never
            // appears.
            MenuItem deleteMenuItem = menu.findItem(R.id.menu_remove);
            deleteMenuItem.setVisible(false);
            MenuItem editMenuItem = menu.findItem(R.id.menu_edit);
            editMenuItem.setVisible(false);
            MenuItem abuseMenuItem = menu.findItem(R.id.menu_abuse_report);
            abuseMenuItem.setVisible(false);
            MenuItem shareMenuItem = menu.findItem(R.id.menu_share);
            shareMenuItem.setVisible(false);


            // The feed owner gets delete on every comment and edit on their own. Other viewers get
            // delete and edit only on their own comment, and only when myComment is set. For
            // example, the owner on someone else's comment sees delete and the problem report.
            if (isOwnFeed) {
                setMenuItemIcon(deleteMenuItem, R.drawable.ic_delete_white, "Delete Message");
                if (wisher.ProfileID == profileID) {
                    setMenuItemIcon(editMenuItem, R.drawable.ic_edit_white, "Edit Message");
                }
            } else if (myComment != null && wisher.ProfileID == profileID) {
                setMenuItemIcon(deleteMenuItem, R.drawable.ic_delete_white, "Delete Message");
                setMenuItemIcon(editMenuItem, R.drawable.ic_edit_white, "Edit Message");
            }

            // The problem report appears on any comment not written by the current profile.
            if (wisher.ProfileID != profileID) {
                setMenuItemIcon(abuseMenuItem, R.drawable.ic_report_problem, "Problem in Message");
            }

            CommentMenuListener menuCommentPopupListener = new CommentMenuListener(this, wisher, index);
            popup.setOnMenuItemClickListener(menuCommentPopupListener);


            // The helper shows the popup's own MenuBuilder, anchored to the menu button, with
            // icons forced visible.
            MenuPopupHelper cTBasePopup = new MenuPopupHelper(this.context, menu, imageView);
            cTBasePopup.setForceShowIcon(true);
            cTBasePopup.show();
        } catch (Exception e) {
            ActivityLogger.logErrorReport("CommentListAdapter showPopupMenu error :", e, true);
            return;
        }
    }

}
