/*
 * Reacts to an image load for a ChatsViewHolder. A successful Bitmap is forwarded to the holder's
 * listener together with the id of the muteNotificationIcon view, while an error puts a person
 * placeholder straight into that view. Other statuses, non-Bitmap payloads and a null listener do
 * nothing, and the call always returns Unit.
 */
package app.chat.ui;

import android.graphics.Bitmap;

import app.binding.ChatMessageItemBinding;
import app.chat.view.FeedCallbackAdapter;
import app.data.Resource;
import app.data.Status;

import com.miraren.AppUtils;
import com.miraren.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImageCallback implements Function1 {
    public final ChatsViewHolder holder;

    public ImageCallback(ChatsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        FeedCallbackAdapter feedCallbackAdapter = holder.listener;
        ChatMessageItemBinding chatMessageItemBinding = holder.binding;
        Resource resource = (Resource) obj;
        Status status = resource.status;
        Object data = resource.data;
        if (status == Status.SUCCESS) {
            if (data instanceof Bitmap) {
                if (feedCallbackAdapter != null) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(data);
                    arrayList.add(Integer.valueOf(chatMessageItemBinding.muteNotificationIcon.getId()));
                    String str = resource.message;
                    // message must parse as a decimal integer or parseInt throws
                    // NumberFormatException.
                    feedCallbackAdapter.onListLoaded(Integer.parseInt(str), arrayList);
                }
            }
        } else if (status == Status.ERROR) {
            // The placeholder is drawn at 50 by 50 without going through the listener.
            AppUtils.loadImageResized(chatMessageItemBinding.muteNotificationIcon.getContext(), R.drawable.ic_person, chatMessageItemBinding.muteNotificationIcon, 50, 50);
        }
        return Unit.INSTANCE;
    }
}
