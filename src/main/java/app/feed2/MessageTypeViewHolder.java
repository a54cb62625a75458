package app.feed2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.PlaylistListBundleCreator;
import com.miraren.R;
import com.miraren.model.json.Feed;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.translation.CTLangManager;
import com.google.android.material.button.MaterialButton;
import com.nex3z.flowlayout.FlowLayout;

import app.config.FeedApi;
import com.miraren.FeedActionListener;
import app.model.ConfigManager;
import app.lang.LanguageUtil;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;

/**
 * Holder for the message-types strip of the feed. Lays out one chip per
 * message type with its unread count; each chip's tag holds
 * "type:count:title".
 */

public final class MessageTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Selected message type; it gets no chip. */
    public String selectedType;

    /**
     * Type name to unread count. A null or empty map shows the no-messages text and the age-wise
     * chips.
     */
    public ConcurrentHashMap<String, Integer> typeCounts;
    /**
     * When set, chip order follows this list and non-English chips use typeNative; when null,
     * chips come from the map keys.
     */
    public ArrayList<GetJSONResponseHelper.MessageType> messageTypes;
    public TextView noMessagesText;
    public TextView titleText;
    public RelativeLayout container;
    public FlowLayout flowLayout;
    public ProgressBar progressBar;
    public MaterialButton sendButton;

    public FeedActionListener listener;


    public MessageTypeViewHolder(@NonNull View itemView) {
        super(itemView);
    }


    /**
     * Render the chips for the current counts; with no counts, show the
     * empty text and the age-wise list tags.
     */
    public final void bindMessageTypes() {
        // Reset to an empty, visible strip first, so a rebind never keeps chips or the spinner
        // from an earlier bind.
        try {
            noMessagesText.setVisibility(View.GONE);
            flowLayout.removeAllViews();
            progressBar.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);

            if (typeCounts == null || typeCounts.size() == 0) {
                noMessagesText.setVisibility(View.VISIBLE);
                addAgeWiseListTags();
                return;
            }
            if (messageTypes != null) {
                addTypedChips();
            } else {
                addCountChips();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHFeedMessageTypes bindMessageTypesToFlowLayout MainThread error :", e, true);
        }
    }


    /**
     * Lower the 'Main' tab's unread count for the given items. Removes the
     * chip entirely when the count drops to 0.
     */
    public final void updateMainTabReadCounts(ArrayList<Object> data) {
        try {
            ArrayList<Integer> removeTabsList = new ArrayList<>();
            // Only TextView children are read; every one needs a tag or getTag().toString() throws
            // and the whole update is logged and dropped.
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                View view = flowLayout.getChildAt(i);
                String tabName = "";
                int tabCount = 0;
                String tabTilte = "";
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    String tagString = tv.getTag().toString();
                    String[] tabStrings = tagString.split(":");
                    tabName = tabStrings[0];
                    // Only the "Main" chip (any case) is lowered here; other types are lowered by
                    // updateMessageTypeReadCounts.
                    if (tabName.equalsIgnoreCase("Main")) {
                        for (int dataindex = 0; dataindex < data.size(); dataindex++) {
                            if (data.get(dataindex) instanceof Feed) {
                                // A feed counts toward Main when IsMainTab is set, or when it is
                                // neither IsMore nor from another community; && binds tighter than
                                // ||.
                                if (((Feed) data.get(dataindex)).IsMainTab || !((Feed) data.get(dataindex)).IsMore && !FeedApi.isOtherCommunityFeed((Feed) data.get(dataindex))) {
                                    // The count is the tag's second field; a non-numeric field
                                    // throws and is logged by the outer catch.
                                    tabCount = Integer.parseInt(tabStrings[1]);
                                    tabCount -= 1;
                                    // Removal waits until the scan ends, so child indices stay
                                    // valid while the loop runs.
                                    if (tabCount == 0)
                                        removeTabsList.add(i);
                                    tabTilte = tabStrings[2];
                                    // English shows the type name with a plain number, e.g. "Main
                                    // (2)"; other languages show the stored title with a
                                    // translated number.
                                    String text = (CTLangManager.getInstance().getLanguage().equals("ENG")) ? tabName + " (" + tabCount + ")" : tabTilte + " (" + CTLangManager.getInstance().translateNumber(tabCount) + ")";
                                    tv.setText(null);
                                    // The tag is rewritten with the new count so the next update
                                    // starts from it.
                                    tv.setTag(tabName + ":" + tabCount + ":" + tabStrings[2]);
                                    tv.setText(text);
                                    AppUtils.applyAppFont(tv);
                                }
                            }
                        }
                    }
                }

            }
            // Removed from the back so removing one child does not shift the indices still to be
            // removed.
            for (int i = removeTabsList.size() - 1; i >= 0; i--) {
                int removeIndex = removeTabsList.get(i);
                View view = flowLayout.getChildAt(removeIndex);
                // getChildAt gives null for an index past the end, which is skipped.
                if (view != null) {
                    flowLayout.removeView(view);
                }
            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHFeedMessageTypes setReadCountForMainHastTag error :", e, true);
        }
    }

    /**
     * Lower the unread counts of the main tab and of the message-type chips
     * for the given items; show the empty text and the age-wise list tags
     * when no chip remains.
     */
    public final void updateMessageTypeReadCounts(ArrayList<Object> data) {
        try {
            // The Main chip is handled first by its own rule; the loop below skips it.
            updateMainTabReadCounts(data);
            ArrayList<Integer> removeTabsList = new ArrayList<>();
            for (int i = 0; i < flowLayout.getChildCount(); i++) {
                View view = flowLayout.getChildAt(i);
                String tabName = "";
                int tabCount = 0;
                String tabTilte = "";
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    String tagString = tv.getTag().toString();
                    String[] tabStrings = tagString.split(":");
                    tabName = tabStrings[0];
                    if (!tabName.equalsIgnoreCase("Main")) {

                        for (int dataindex = 0; dataindex < data.size(); dataindex++) {
                            if (data.get(dataindex) instanceof Feed) {
                                // A non-Main chip is lowered for each feed whose MessageType
                                // equals its type, ignoring case.
                                if (tabName.equalsIgnoreCase(((Feed) data.get(dataindex)).MessageType)) {
                                    tabCount = Integer.parseInt(tabStrings[1]);
                                    tabCount -= 1;
                                    if (tabCount == 0)
                                        removeTabsList.add(i);
                                    tabTilte = tabStrings[2];
                                    String text = (CTLangManager.getInstance().getLanguage().equals("ENG")) ? tabName + " (" + tabCount + ")" : tabTilte + " (" + CTLangManager.getInstance().translateNumber(tabCount) + ")";
                                    tv.setText(null);
                                    tv.setTag(tabName + ":" + tabCount + ":" + tabStrings[2]);
                                    tv.setText(text);
                                    AppUtils.applyAppFont(tv);
                                }
                            }
                        }
                    }
                }

            }
            for (int i = removeTabsList.size() - 1; i >= 0; i--) {
                int removeIndex = removeTabsList.get(i);
                View view = flowLayout.getChildAt(removeIndex);
                if (view != null) {
                    flowLayout.removeView(view);
                }
            }
            // When every chip is gone, fall back to the thanks text and age-wise chips, as an
            // empty bind does.
            if (flowLayout.getChildCount() == 0) {
                noMessagesText.setVisibility(View.VISIBLE);
                addAgeWiseListTags();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHFeedMessageTypes setReadCountForMessageType error :", e, true);
        }

    }

    /**
     * Build the chips from the counts alone when no MessageType list is set.
     */
    public final void addCountChips() {
        // Chip order follows the map's key iteration. The selected type and types with a zero
        // count get no chip.
        for (String type : typeCounts.keySet()) {
            if ((selectedType != null && selectedType.equalsIgnoreCase(type)) ||
                    typeCounts.get(type) != null && typeCounts.get(type).equals(0)) {
                continue;
            }
            Integer count = typeCounts.get(type);
            String text = (LanguageUtil.isLanguage("ENG")) ? type + " (" + count + ")" : CTLangManager.getInstance().translate(type) + " (" + CTLangManager.getInstance().translateNumber(count) + ")";
            View mItemView = createTypeChip(text);
            // The tag "type:count:title" is what the read-count updates split on ':' and parse
            // back.
            mItemView.setTag(type + ":" + count + ":" + CTLangManager.getInstance().translate(type));
            flowLayout.addView(mItemView);
        }
    }

    /**
     * Build the chips from the MessageType list, one per type with a
     * non-zero count; falls back to the age-wise list tags when no chip
     * was added.
     */
    public final void addTypedChips() {
        // Types present in the map but absent from messageTypes get no chip; the selected type is
        // skipped.
        for (int messageCount = 0; messageCount < messageTypes.size(); messageCount++) {
            for (String type : typeCounts.keySet()) {
                if ((selectedType != null && selectedType.equalsIgnoreCase(messageTypes.get(messageCount).type))
                        || !messageTypes.get(messageCount).type.equalsIgnoreCase(type)
                ) {
                    continue;
                }
                Integer count = typeCounts.get(type);
                if (count != null && count.equals(0)) {
                    continue;
                }
                String text = (LanguageUtil.isLanguage("ENG")) ? type + " (" + count + ")" : messageTypes.get(messageCount).typeNative + " (" + CTLangManager.getInstance().translateNumber(count) + ")";
                View mItemView = createTypeChip(text);
                mItemView.setTag(type + ":" + count + ":" + messageTypes.get(messageCount).typeNative);
                flowLayout.addView(mItemView);
            }
        }
        // Unlike addCountChips, a pass that adds no chip falls back to the thanks text and
        // age-wise chips.
        if (flowLayout.getChildCount() == 0) {
            noMessagesText.setVisibility(View.VISIBLE);
            addAgeWiseListTags();
        }

    }

    /**
     * Every chip, the age-wise ones included, sends its click to this holder's onClick. Text size
     * 20 is in sp; padding is 8 dp converted to pixels.
     */
    public final TextView createTypeChip(String text) {
        TextView mItemView = new TextView(itemView.getContext());
        mItemView.setText(text);
        mItemView.setBackgroundResource(R.drawable.item_rounded_with_border);
        mItemView.setPadding(AppUtils.convertDpToPx(8), AppUtils.convertDpToPx(8), AppUtils.convertDpToPx(8), AppUtils.convertDpToPx(8));
        mItemView.setTextColor(itemView.getResources().getColor(R.color.text_color));
        mItemView.setTextSize(20);
        mItemView.setClickable(true);
        mItemView.setOnClickListener(this);
        AppUtils.applyAppFont(mItemView);
        return mItemView;
    }

    /**
     * Must run before any bind: the bind methods use these fields without null checks. The
     * container starts hidden until bindMessageTypes shows it.
     */
    public final void findViews(View itemView) {
        container = itemView.findViewById(R.id.layoutContainer);
        container.setVisibility(View.GONE);
        LinearLayout layoutHeader = itemView.findViewById(R.id.layoutHeader);
        titleText = itemView.findViewById(R.id.titleTextView);
        PlaylistListBundleCreator.setTranslatedText(titleText, "New Messages");
        AppUtils.applyAppFont(titleText);
        flowLayout = itemView.findViewById(R.id.messageTypeFlowLayout);
        flowLayout.setRowSpacing(24);
        flowLayout.setFlow(true);
        flowLayout.setChildSpacing(20);
        progressBar = itemView.findViewById(R.id.progressBar);
        noMessagesText = itemView.findViewById(R.id.tv_no_tag);
        PlaylistListBundleCreator.setTranslatedText(noMessagesText, "Thanks, you've read all your messages.");
        AppUtils.applyAppFont(noMessagesText);
        noMessagesText.setVisibility(View.GONE);
        sendButton = itemView.findViewById(R.id.btn_send_new_message);
        sendButton.setText(CTLangManager.getInstance().translate("Send New Message"));
        AppUtils.applyAppFont(sendButton);
        sendButton.setOnClickListener(this);
    }

    /**
     * Adds to whatever the strip holds, so callers clear it or find it empty first. These chips
     * carry plain tags without ':' fields.
     */
    public final void addAgeWiseListTags() {
        try {
            if (flowLayout != null) {
                View mItemView = createTypeChip(CTLangManager.getInstance().translate("See Age Wise List"));
                mItemView.setTag("AgeWiseList");
                flowLayout.addView(mItemView);
                // "BecomePM" is left out only when CommunityID is 300.
                if (ConfigManager.getInstance().config.CommunityID != 300) {
                    View premiumChip = createTypeChip(CTLangManager.getInstance().translate("Become Premium Member"));
                    premiumChip.setTag("BecomePM");
                    flowLayout.addView(premiumChip);
                }
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("VHFeedMessageTypes addAgeWiseListTag error :", e, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Chips and the send button all report through one listener with the holder's position;
        // the listener tells them apart by the view.
        int position = getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onViewLongClick(v, position);
        }
    }
}
