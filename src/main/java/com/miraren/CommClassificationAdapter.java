/*
 * Drives a RecyclerView of community choices built from a SiteMap tree. displayItems is the list
 * on screen, originalItems is a copy of it taken at construction, and allItems is the tree that
 * filter searches. filter either restores the copy or fills the display list with type 0 rows for
 * each matching leaf, then rebinds everything. onCreateViewHolder builds a holder for each view
 * type and wires a listener whose onViewLongClick reads the tapped row and passes its SiteMap to
 * the activity's onCommunityClicked. leafItems is shared scratch state, so filter must clear it
 * before every search.
 */
package com.miraren;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lang.LanguageUtil;
import app.model.SiteMap;
import app.model.TypedItem;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over TypedItem rows whose type picks the holder: 0 is a community row holding a
 * SiteMap, 1 is a join card holding a SiteMap, 2 is a section header holding a String. A non-empty
 * search replaces the rows with matching leaves.
 */
public final class CommClassificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives community taps; both row listeners check it for null before calling it.
     */
    public CommClassificationActivity activity;
    /**
     * This is the same list object the caller passed in, so filter's clear and refill change the
     * caller's list too.
     */
    public final ArrayList displayItems;
    public final List<SiteMap> allItems;
    /**
     * Kept as a separate copy because displayItems is cleared in place; without it an empty query
     * would have nothing to restore.
     */
    public final ArrayList originalItems;
    public final Context context;
    /**
     * True only while the rows come from a search with at least one hit; it makes community rows
     * show their path line.
     */
    public boolean showPath = false;
    /**
     * Accumulator written by collectLeaves and searchLeaves at every recursion level. searchLeaves
     * returns this very list, and filter clears it before each search so earlier hits do not pile
     * up.
     */
    public final ArrayList<SiteMap> leafItems = new ArrayList<>();

    public CommClassificationAdapter(CommClassificationActivity activity, ArrayList items, List<SiteMap> allItems) {
        super();
        this.allItems = allItems;
        this.displayItems = items;
        this.context = activity;
        this.originalItems = new ArrayList();
        this.originalItems.addAll(items);

        try {
            this.activity = activity;
        } catch (ClassCastException error) {
        }
    }

    /**
     * Walks the subtree depth first and appends every node whose More is empty, in list order. For
     * A with children B and C, where C has child D, it adds B then D; A and C themselves are not
     * added.
     */
    public final void collectLeaves(final ArrayList<SiteMap> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            if ((nodes.get(i)).More.isEmpty()) {
                final SiteMap node = nodes.get(i);
                leafItems.add(node);
            } else {
                collectLeaves(nodes.get(i).More);
            }
        }
    }

    /**
     * A node matches when every term starts a word in its lowercased Name or NativeName. A
     * matching node adds itself if it is a leaf, or else every leaf below it, and its children are
     * not searched further; a non-matching node has its children searched instead. For the query
     * "new yo", a node named "New York" becomes " new york", which contains " new" and " yo", so
     * it matches.
     */
    public final ArrayList<SiteMap> searchLeaves(final List<SiteMap> nodes, final String[] terms) {
        final ArrayList items = new ArrayList();

        for (final SiteMap node : nodes) {
            // The leading space lets a space plus the term also match at the start of the first
            // word.
            final String text = " " + node.Name.toLowerCase();
            final String nativeName = " " + node.NativeName.toLowerCase();

            // items is local to this call, so only siblings in the same list are compared. A node
            // whose lowercased name or native name equals any name or native name already seen at
            // this level is skipped, together with its subtree.
            if (items.contains(text) || items.contains(nativeName)) {
                continue;
            }

            items.add(text);
            items.add(nativeName);


            // match ends true only if the loop finishes; the first term that starts no word sets
            // it false and stops the loop.
            boolean match = false;
            // every term has to start a word of the name or of the native name
            for (String str : terms) {
                if (text.contains(" " + str) || nativeName.contains(" " + str)) {
                    match = true;
                } else {
                    match = false;
                    break;
                }
            }

            // if match, collect the leaves of this item,
            // and don't search children
            if (match) {
                if (node.More.isEmpty()) {
                    leafItems.add(node);
                } else {
                    collectLeaves(node.More);
                }
            } else {
                // if no match, search children
                if (node.More.size() > 0) {
                    // The returned list is the shared leafItems, so the recursive result needs no
                    // merging here.
                    searchLeaves(node.More, terms);
                }
            }
        }

        return this.leafItems;
    }

    /**
     * Resets showPath, then either restores originalItems for an empty query or lists the search
     * hits as type 0 rows.
     */
    public final void filter(String charText) {
        showPath = false;
        charText = charText.toLowerCase(Locale.getDefault());

        displayItems.clear();
        // split text into terms on spaces
        String[] terms = charText.trim().toLowerCase().split(" ");

        // Length is checked before trimming, so a query of only spaces goes to the search. It
        // trims to "", the split gives one empty term, and " " is in every name's text, so every
        // top-level node matches and the leaves below them are listed. Extra spaces between words
        // also yield empty terms, which always match.
        if (charText.length() == 0) {
            displayItems.addAll(originalItems);
        } else {
            // Without this, hits from the previous query would stay in the shared accumulator and
            // show again.
            leafItems.clear();
            ArrayList<SiteMap> leaves = searchLeaves(this.allItems, terms);

            for (SiteMap node : leaves) {
                displayItems.add(new TypedItem(0, node));
            }

            if (!displayItems.isEmpty()) {
                showPath = true;
            }
        }

        // The whole list is rebound, since both the row count and the row types can change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 0;

        // Every row must be a TypedItem or null; a null row is reported as type 0.
        TypedItem item = (TypedItem) displayItems.get(position);
        if(item != null){
            itemType = item.type;
        }
        return itemType;
    }

    /**
     * Dispatches on the holder class made by onCreateViewHolder. Community rows are bound inside a
     * try that logs failures; join cards and section headers are not.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderi, int position) {
        if (holderi instanceof CommunityHolder) {
            final CommunityHolder holder = (CommunityHolder) holderi;

            final TextView tvMap = holder.mapView;
            final TextView tv = holder.nameView;

            try {
                final SiteMap item = (SiteMap) ((TypedItem) displayItems.get(position)).value;

                // English, or a node with no native name, shows the plain Name; otherwise the
                // native name goes through buildStyledTextAuto.
                if (CTLangManager.getInstance().getLanguage().equals("ENG") || item.NativeName.length() == 0) {
                    tv.setText(item.Name);
                } else {
                    CharSequence sb = CTLangManager.getInstance().buildStyledTextAuto(item.NativeName, false, true);
                    tv.setText(sb);
                }

                // entry 337 is the "not in this list" item, shown in grey
                if (item.ID == 337) {
                    tv.setTextColor(0xFF888888);

                    // Applies the same language test to the fixed English sentence, which replaces
                    // the name set just above.
                    if (CTLangManager.getInstance().getLanguage().equals("ENG") || item.NativeName.length() == 0) {
                        tv.setText("My Community is not in this list");
                    } else {
                        String str = "My Community is not in this list";
                        CharSequence sb = CTLangManager.getInstance().buildStyledTextAuto(str, false, true);

                        tv.setText(sb);
                    }

                } else {
                    // Holders are recycled, so the normal color must be set again; otherwise a
                    // view last used for the ID 337 row would stay grey.
                    tv.setTextColor(context.getResources().getColor(R.color.text_color));
                }

                if (showPath) {
                    String mapStr = item.SiteMapPath.trim();

                    // The trimmed path must be non-empty, so the substring below never gets a
                    // negative end: a trimmed path of n characters shows its first n-1.
                    if (mapStr.length() > 0) {
                        tvMap.setVisibility(View.VISIBLE);

                        // remove the trailing map separator
                        mapStr = mapStr.substring(0, mapStr.length() - 1);
                        tvMap.setText(mapStr);

                        AppUtils.applyAppFont(tvMap);

                    } else {
                        tvMap.setVisibility(View.GONE);
                    }
                } else {
                    // Hidden in both branches for the same recycling reason: a reused view could
                    // still show a path from an earlier search.
                    tvMap.setVisibility(View.GONE);
                }

                ImageView arrow = holder.arrowView;

                if (item.More.size() > 0) {
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                // Collects the row's Name, NativeName and SiteMapPath, skipping nulls, for the
                // error report. Views set before the failure keep their new values.
                String errmsg = "";

                if (displayItems.get(position) != null) {
                    if (((TypedItem) displayItems.get(position)).value instanceof SiteMap) {
                        SiteMap item = (SiteMap) (((TypedItem) displayItems.get(position)).value);
                        if (item.Name != null) {
                            errmsg  = errmsg + item.Name + ";";
                        }
                        if (item.NativeName != null) {
                            errmsg  += item.NativeName  + ";";
                        }
                        if (item.SiteMapPath != null) {
                            errmsg  += item.SiteMapPath  + ";";
                        }
                    }
                }

                ActivityLogger.logErrorReport("CommClassificationAdapter onBindCommClassificationItem error:" + errmsg + ":", e, true);
            }

        } else if (holderi instanceof SelectionHolder) {
            SelectionHolder holder = (SelectionHolder) holderi;

            final Button btn = holder.joinButton;
            final TextView title = holder.infoView;

            // No try here: a row that is not a TypedItem holding a SiteMap throws out of
            // onBindViewHolder.
            final SiteMap item = (SiteMap) (((TypedItem) displayItems.get(position)).value);

            // Non-English puts the native name first and the translated greeting second; English
            // puts the fixed greeting first and the Name second.
            if (!LanguageUtil.isLanguage("ENG")) {
                title.setText(item.NativeName + "\n" + CTLangManager.getInstance().translate("Welcome to"));
            } else {
                title.setText("Welcome to" + "\n" + item.Name);
            }

            final TextView tv = holder.changeLink;
            btn.setText(CTLangManager.getInstance().translate("Join"));
            tv.setText(CTLangManager.getInstance().translate("Change Community"));
            AppUtils.applyAppFont(btn);
            AppUtils.applyAppFont(tv);
            AppUtils.applyAppFont(title);
        } else if (holderi instanceof SectionHolder) {
            SectionHolder holder = (SectionHolder) holderi;

            final TextView tvSectionTitle = holder.sectionText;
            // A type 2 row's value must be a String; anything else throws ClassCastException here,
            // outside any try.
            PlaylistListBundleCreator.setTranslatedText(tvSectionTitle, (String) ((TypedItem) displayItems.get(position)).value);
            ImageView imgSectionOpen = holder.sectionImage;

            imgSectionOpen.setBackgroundResource(R.drawable.ic_arrow_down);

            AppUtils.applyAppFont(tvSectionTitle);
        }

    }

    /**
     * Type 0 makes the whole row clickable, type 1 only its join button, and type 2 gets no click
     * at all; any other type throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view = null;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.activity_my_community_list_item, parent, false);
                // The holder's onClick calls onViewLongClick with the adapter position, so a tap
                // reads that row's SiteMap and passes it to the activity.
                FeedActionListener listener = new FeedActionListener() {
                    @Override
                    public void onViewLongClick(View v, int pos) {
                        final SiteMap item = (SiteMap) (((TypedItem) CommClassificationAdapter.this.displayItems.get(pos)).value);
                        CommClassificationActivity activity = CommClassificationAdapter.this.activity;
                        if (activity != null) {
                            activity.onCommunityClicked(item);
                        }
                    }

                    @Override
                    public void onViewAction(View v, int pos, java.lang.String lbl) {
                        throw new kotlin.NotImplementedError();
                    }

                    @Override
                    public void onListLoaded(int pos, java.util.ArrayList feedItems) {
                        throw new kotlin.NotImplementedError();
                    }

                    @Override
                    public void onReqGetBasicFeedProfile(long userID, long userProfileUID, int pos) {
                        throw new kotlin.NotImplementedError();
                    }

                    @Override
                    public void onEventRecorded(java.lang.String eventName, java.lang.String eventLabel, java.lang.String pollUID, java.lang.String pollItemUID) {
                        throw new kotlin.NotImplementedError();
                    }

                    @Override
                    public void onResult(int requestCode, java.lang.Object result) {
                        throw new kotlin.NotImplementedError();
                    }

                    @Override
                    public void onFeedPosted(java.lang.String pollUID, java.lang.String pollItems, java.lang.String simpleContent, java.lang.String privacySetting, java.lang.String clientUID) {
                        throw new kotlin.NotImplementedError();
                    }
                };
                final CommunityHolder cHolder = new CommunityHolder(view);
                cHolder.listener = listener;
                cHolder.nameView = view.findViewById(R.id.txtCommName);
                cHolder.mapView = view.findViewById(R.id.tv_comm_map);
                cHolder.arrowView = view.findViewById(R.id.imgArrow);
                // Making the holder the row's click listener is what turns taps into calls on the
                // listener above.
                view.setOnClickListener(cHolder);
                holder = cHolder;
                break;

            case 1:
                view = inflater.inflate(R.layout.item_comm_selection, parent, false);
                FeedActionListener fragment = new FeedActionListener() {
                    @Override
                    public void onViewLongClick(View v, int pos) {
                        final SiteMap item = (SiteMap) (((TypedItem) CommClassificationAdapter.this.displayItems.get(pos)).value);
                        // Only a tap on the join button reaches the activity; the join button is
                        // also the only view given this holder as its listener.
                        if (v.getId()== R.id.btnJoin) {
                            CommClassificationActivity activity = CommClassificationAdapter.this.activity;
                            if (activity != null) {
                                activity.onCommunityClicked(item);
                            }

                        }
                    }

                    @Override
                    public void onViewAction(View v, int pos, java.lang.String lbl) {
                        throw new kotlin.NotImplementedError();
                    }

                    @Override
                    public void onListLoaded(int pos, java.util.ArrayList feedItems) {
                        throw new kotlin.NotImplementedError();
                    }

                    @Override
                    public void onReqGetBasicFeedProfile(long userID, long userProfileUID, int pos) {
                        throw new kotlin.NotImplementedError();
                    }

                    @Override
                    public void onEventRecorded(java.lang.String eventName, java.lang.String eventLabel, java.lang.String pollUID, java.lang.String pollItemUID) {
                        throw new kotlin.NotImplementedError();
                    }

                    @Override
                    public void onResult(int requestCode, java.lang.Object result) {
                        throw new kotlin.NotImplementedError();
                    }

                    @Override
                    public void onFeedPosted(java.lang.String pollUID, java.lang.String pollItems, java.lang.String simpleContent, java.lang.String privacySetting, java.lang.String clientUID) {
                        throw new kotlin.NotImplementedError();
                    }
                };
                final SelectionHolder hHolder = new SelectionHolder(view);
                hHolder.listener = fragment;
                hHolder.infoView = view.findViewById(R.id.lblCommInfo);
                hHolder.changeLink = view.findViewById(R.id.linkChangeComm);
                hHolder.joinButton = view.findViewById(R.id.btnJoin);
                // Only the join button is wired here, so the change-community link gets no click
                // handling from this adapter.
                hHolder.joinButton.setOnClickListener(hHolder);
                holder = hHolder;
                break;

            case 2:
                view = inflater.inflate(R.layout.list_item_section, parent, false);
                final SectionHolder sHolder = new SectionHolder(view);
                sHolder.sectionText = (TextView) view.findViewById(R.id.section_text);
                sHolder.sectionImage = (ImageView) view.findViewById(R.id.img_section);
                holder = sHolder;
                break;
            default:
                // Reached when a row's TypedItem type is not 0, 1 or 2.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

        }

        return holder;
    }

    /**
     * Holder for the join card; taps go to its listener only while the holder still has an adapter
     * position.
     */
    public static final class SelectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Button joinButton;
        public TextView changeLink;
        public TextView infoView;
        public FeedActionListener listener;

        public SelectionHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
            int position = this.getAdapterPosition();
            FeedActionListener listener = this.listener;
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the row is gone or the
            // adapter data awaits a new layout, and such taps are dropped.
            if((listener != null) && (position != -1)){
                listener.onViewLongClick(view, position);
            }
        }
    }


    /**
     * Holder for a community row; its onClick makes the same position and listener checks as the
     * join card.
     */
    public static final class CommunityHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView mapView;
        public ImageView arrowView;
        public FeedActionListener listener;

        public CommunityHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
            int position = this.getAdapterPosition();
            FeedActionListener listener = this.listener;
            if((listener != null) && (position != -1)){
                listener.onViewLongClick(view, position);
            }
        }
    }

    /**
     * Holds the section title and its arrow image, with no click handling.
     */
    public final class SectionHolder extends RecyclerView.ViewHolder {
        public TextView sectionText;
        public ImageView sectionImage;

        public SectionHolder(View itemView) {
            super(itemView);
        }
    }
}
