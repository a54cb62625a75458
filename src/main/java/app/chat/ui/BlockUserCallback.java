/*
 * Handles a block-user result for a ChatsViewHolder and always returns Unit. On SUCCESS with a
 * Boolean payload it forwards that payload to the holder's listener. On ERROR it shows a fixed
 * toast, and other cases do nothing.
 */
package app.chat.ui;

import android.widget.Toast;

import app.chat.view.FeedCallbackAdapter;
import app.data.Resource;
import app.data.Status;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BlockUserCallback implements Function1 {
    public final ChatsViewHolder holder;

    public BlockUserCallback(ChatsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        Resource resource = (Resource) obj;
        Status status = resource.status;
        Object data = resource.data;
        if (status == Status.SUCCESS) {
            if (data instanceof Boolean) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(data);
                // The list holds the Boolean and then the tag 20. message must parse as a decimal
                // integer, which becomes the first argument of onListLoaded.
                arrayList.add(20);
                FeedCallbackAdapter feedCallbackAdapter = holder.listener;
                String str = resource.message;
                feedCallbackAdapter.onListLoaded(Integer.parseInt(str), arrayList);
            }
        } else if (status == Status.ERROR) {
            Toast.makeText(holder.binding.getRoot().getContext(), "Error in blocking user toast", Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
