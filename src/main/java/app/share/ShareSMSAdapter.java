/*
 * Shows each contact of an SMS share with its translated name, an alternating background and a
 * delete icon, reading the list that CTShareSMSActivity supplies. A click on the icon goes from
 * ContactViewHolder through the shared listener to removeItemAtPosition. That method drops the
 * row, rebinds the list and asks the activity to update its count. getSelectedContacts returns the
 * contact values still in the list.
 */
package app.share;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TypedItem;

import com.miraren.AppUtils;
import com.miraren.ActivityLogger;
import com.miraren.ErrorReporter;
import com.miraren.FeedActionListener;
import com.miraren.R;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.social.CTShareSMSActivity;
import com.miraren.translation.CTLangManager;

import java.util.ArrayList;

/**
 * Lists contacts for an SMS share, one row per contact, each with a delete icon. Rows are
 * TypedItem entries; type 0 marks a contact.
 */
public final class ShareSMSAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; removals then skip the count update.
     */
    public CTShareSMSActivity shareActivity;
    /**
     * Must be set before the RecyclerView queries the adapter; removals change this list in place.
     */
    public ArrayList<TypedItem> contacts;

    /**
     * Returns a new list each call, in row order, holding only type-0 values cast to ContactItem.
     */
    public final ArrayList<GetJSONResponseHelper.ContactItem> getSelectedContacts() {
        ArrayList<GetJSONResponseHelper.ContactItem> items = new ArrayList<>();
        ArrayList<TypedItem> musicFeedItems = contacts;
        for (int i = 0; i < musicFeedItems.size(); i++) {
            TypedItem feedItem = musicFeedItems.get(i);
            if (feedItem.type == CONTACT_ITEM) {
                items.add((GetJSONResponseHelper.ContactItem) feedItem.value);
            }
        }
        return items;
    }

    private final static int CONTACT_ITEM = 0;

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry still reports type 0 and gets a contact row; binding it then fails inside
        // the try and is only logged.
        TypedItem item = contacts.get(position);
        if (item != null) {
            return item.type;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ContactViewHolder) {
            ContactViewHolder holder = (ContactViewHolder) viewHolder;
            TextView tv = holder.nameView;
            try {
                GetJSONResponseHelper.ContactItem ci = (GetJSONResponseHelper.ContactItem) contacts.get(position).value;
                CharSequence name = CTLangManager.getInstance().translate(ci.Name);
                tv.setText(name);
                AppUtils.applyAppFont(tv);
                // Odd rows get #56D5D5D5 and even rows #2DE8EAF6, so position 3 gives remainder 1
                // and the first color.
                int remainder = position % 2;
                View v = holder.itemView;
                try {
                    // Alternate row backgrounds
                    if (remainder == 1) {
                        v.setBackgroundColor(Color.parseColor("#56D5D5D5"));
                    } else {
                        v.setBackgroundColor(Color.parseColor("#2DE8EAF6"));
                    }
                } catch (Exception e) {
                    ActivityLogger.logErrorReport("ShareSMSAdapter onBindVHCheckOption error :", e, true);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("ShareSMSAdapter onBindVHCheckOption error :", e, true);
            }
        }
    }

    /**
     * Only onViewLongClick acts, and it receives the delete icon's plain clicks; the view id check
     * ignores any other view.
     */
    private final FeedActionListener listener = new FeedActionListener() {
        @Override
        public void onViewLongClick(View view, int position) {
            try {
                int viewId = view.getId();
                if (viewId == R.id.ic_delete) {
                    removeItemAtPosition(position);
                }
            } catch (Exception e) {
                ActivityLogger.logErrorReport("ShareSMSAdapter processVHCheckOptionClickListener error :", e, true);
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

    /**
     * Non-contact rows are left in place, and an out-of-range position is caught and logged.
     * notifyDataSetChanged rebinds every row, so the alternating colors follow the new positions.
     */
    private void removeItemAtPosition(int position) {
        ArrayList<TypedItem> items = contacts;
        try {
            TypedItem item = items.get(position);
            if (item.type == CONTACT_ITEM) {
                items.remove(position);
                notifyDataSetChanged();
                if(shareActivity != null) shareActivity.updateContactsCount();
            }
        } catch (Exception e) {
            ActivityLogger.logErrorReport("ShareSMSAdapter removeItemAtPosition error :", e, true);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only type 0 has a layout; any other type is reported through ErrorReporter.fail.
        if (viewType == CONTACT_ITEM) {
            View contactView = inflater.inflate(R.layout.item_contact_share_sms, parent, false);
            ContactViewHolder vh = new ContactViewHolder(contactView);
            vh.listener = listener;
            View v;
            {
                vh.nameView = contactView.findViewById(R.id.tv_name);
                v = contactView.findViewById(R.id.ic_delete);
                v.setClickable(true);
                // The holder listens on the delete icon only, so clicks elsewhere on the row do
                // nothing.
                v.setOnClickListener(vh);
            }
            return vh;
        } else {
            ErrorReporter.fail("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            return null;
        }
    }

    public static final class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public FeedActionListener listener;

        public TextView nameView;

        public ContactViewHolder(View itemView) {
            super(itemView);
        }

        // Forwards the click together with the holder's position
        @Override
        public void onClick(View view) {
            // Clicks are dropped while the position is NO_POSITION, such as after a data change
            // before the next layout.
            int pos = getBindingAdapterPosition();
            if (listener != null) {
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onViewLongClick(view, pos);
                }
            }
        }
    }
}
