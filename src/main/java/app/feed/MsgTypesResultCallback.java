/*
 * Receives the message type list from a FeedApi request and loads it into the MsgTypesActivity's
 * existing adapter. onSuccess acts only when the result is an ArrayList and typesList already has
 * an adapter. In that case it wraps each type in a TypedItem and refills the adapter's items.
 * onError does nothing. Any exception during the refill, such as a ClassCastException when
 * typesList's adapter is not a MsgTypesAdapter, is swallowed.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.config.FeedApi;
import app.model.TypedItem;
import com.miraren.inbox.MsgTypesActivity;
import com.miraren.model.json.GetJSONResponseHelper;

import java.util.ArrayList;

/**
 * Callback that fills the message type list.
 */
public final class MsgTypesResultCallback implements FeedApi.FeedListener {

    public final MsgTypesActivity activity;

    public MsgTypesResultCallback(MsgTypesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onSuccess(Object result) {
        // The ArrayList check cannot verify element types, so the elements are taken as
        // MessageType without a check.
        if (result instanceof ArrayList) {
            MsgTypesActivity activity = this.activity;
            ArrayList<GetJSONResponseHelper.MessageType> types =
                    (ArrayList<GetJSONResponseHelper.MessageType>) result;
            int defaultVal = MsgTypesActivity.CONSTANT_DEFAULT;
            try {
                RecyclerView listView = activity.typesList;
                // With no adapter on the list, the result is dropped, because nothing here creates
                // an adapter.
                if (listView.getAdapter() != null) {
                    ArrayList<TypedItem> itemList = new ArrayList<>();
                    for (int i = 0; i < types.size(); i++) {
                        // Every entry gets view type 0, the only type MsgTypesAdapter.onCreateViewHolder inflates.
                        itemList.add(new TypedItem(0, types.get(i)));
                    }
                    MsgTypesAdapter curAdapter =
                            (MsgTypesAdapter) activity.typesList.getAdapter();

                    // The adapter's own list is refilled in place rather than replaced, then notifyDataSetChanged()
                    // is called.
                    curAdapter.items.clear();
                    curAdapter.items.addAll(itemList);
                    curAdapter.notifyDataSetChanged();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
