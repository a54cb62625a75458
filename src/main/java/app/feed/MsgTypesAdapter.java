/*
 * Lists message types for the user to pick and returns the chosen one to the hosting activity as
 * its result. Each item is a TypedItem whose value is a MessageType. View type 0 inflates
 * item_msg_type, and any other view type logs an error and returns null. Binding fills the name
 * and description in English or native text and loads the thumbnail through a new ImageLoader. A
 * click reads the item at the holder's position from fallbackActivity's typesList adapter, puts it
 * in a result Intent and finishes that activity.
 */
package app.feed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lang.LanguageUtil;
import app.model.TypedItem;
import app.network.ImageLoader;
import com.miraren.AppUtils;
import com.miraren.R;
import com.miraren.inbox.MsgTypesActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Adapter for the list of message types to pick from.
 */
public final class MsgTypesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be non-null before the RecyclerView queries the adapter, because getItemCount calls
     * size() on it without a check.
     */
    public ArrayList<TypedItem> items;
    /**
     * Context handed to the ImageLoader on each bind.
     */
    public MsgTypesActivity activity;
    /**
     * Activity that the click handler finishes with a result; clicks do nothing while this is
     * null.
     */
    public MsgTypesActivity fallbackActivity;

    /**
     * The int argument is ignored, and no field is set here, so callers assign items, activity and
     * fallbackActivity themselves.
     */
    public MsgTypesAdapter(int i) {
    }

    /**
     * @return int return item type count
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * @param position int index value
     * @return int return item type for that index
     */
    @Override
    public int getItemViewType(int position) {
        TypedItem activityItem = this.items.get(position);
        // A null entry also maps to view type 0.
        return (activityItem != null) ? activityItem.type : 0;
    }

    /**
     * Binds the message type data to the view holder
     *
     * @param holder   parent view holder
     * @param position current item position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MsgTypeViewHolder) {
            MsgTypeViewHolder itemViewHolder = (MsgTypeViewHolder) holder;
            TextView descView = itemViewHolder.descView;
            TextView nameView = itemViewHolder.nameView;
            // The cast relies on every item value being a MessageType, which is how
            // MsgTypesResultCallback builds the list.
            GetJSONResponseHelper.MessageType messageType =
                    (GetJSONResponseHelper.MessageType) this.items.get(position).value;
            // Non-English languages show typeNative and descNative and apply the app font to both
            // views. English shows type and desc and leaves the font as it is.
            if (LanguageUtil.isLanguage("ENG")) {
                nameView.setText(messageType.type);
                descView.setText(messageType.desc);
            } else {
                nameView.setText(messageType.typeNative);
                descView.setText(messageType.descNative);
                AppUtils.applyAppFont(nameView);
                AppUtils.applyAppFont(descView);
            }
            ImageView imageView = itemViewHolder.imageView;
            String imageAddress = messageType.thumb;
            // Each bind creates a new ImageLoader, which MsgTypeImageCallback receives together
            // with this adapter, the holder, the position and the ImageView.
            ImageLoader imageLoader = new ImageLoader(this.activity);
            imageLoader.load(imageAddress,
                    new MsgTypeImageCallback(this, itemViewHolder, position, imageLoader, imageView));
        }
    }

    /**
     * @param parent   parent view group
     * @param viewType current view holder type
     * @return RecyclerView.ViewHolder view holder based on view type
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater itemInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0: {
                itemView = itemInflater.inflate(R.layout.item_msg_type, parent, false);
                MsgTypeViewHolder itemViewHolder = new MsgTypeViewHolder(itemView);
                // tag links the holder back to this adapter for use in onClick.
                itemViewHolder.tag = this;
                itemViewHolder.nameView = itemView.findViewById(R.id.text_name);
                itemViewHolder.descView = itemView.findViewById(R.id.text_desc);
                itemViewHolder.imageView = itemView.findViewById(R.id.img_profile);
                // The holder itself listens for clicks on the whole row.
                itemView.setOnClickListener(itemViewHolder);
                return itemViewHolder;
            }
            default: {
                android.util.Log.e("MsgTypesAdapter", "there is no type that matches the type " + viewType + " + make sure your using types correctly");
                viewHolder = null;
            }
        }
        return viewHolder;
    }

    public static final class MsgTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public MsgTypesAdapter tag;
        public TextView nameView;
        public TextView descView;

        public MsgTypeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * @param v current clicked view
         */
        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, which is returned while the item is being removed or
            // the adapter is being updated; clicks at that moment are ignored.
            int position = this.getBindingAdapterPosition();
            MsgTypesAdapter adapter = this.tag;
            if (adapter != null && position != -1 && adapter.fallbackActivity != null) {
                MsgTypesActivity activity = adapter.fallbackActivity;
                // The item is read from whatever adapter typesList currently holds, not from tag.
                MsgTypesAdapter adap = (MsgTypesAdapter) activity.typesList.getAdapter();
                if (activity.typesList.getAdapter() != null) {
                    GetJSONResponseHelper.MessageType type =
                            (GetJSONResponseHelper.MessageType) adap.items.get(position).value;
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MessageType", new Gson().toJson(type));
                    // The chosen type goes back as a Gson string under
                    // MessageType.
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    // Finishing the activity returns RESULT_OK and the intent to the activity that
                    // started the picker.
                    activity.finish();
                }
            }
        }
    }
}
