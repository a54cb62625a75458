/*
 * Turns API callbacks into Resource values on a ChatLiveDataHolder's messageData. A String model
 * becomes SUCCESS, and either error callback becomes ERROR. Each branch first checks messageData,
 * because the holder leaves it null until assigned. All of them use setValue, so callbacks have to
 * come on the main thread.
 */
package app.chat;

import app.data.Resource;
import app.data.Status;

import com.miraren.ApiResponseListener;

public final class ChatErrorListener implements ApiResponseListener {
    public final ChatLiveDataHolder owner;

    public ChatErrorListener(ChatLiveDataHolder chatLiveDataHolder) {
        super();
        owner = chatLiveDataHolder;
    }

    @Override
    public final void apiErrorListener(int errorCode) {
        if(owner.messageData != null) {
            ChatLiveDataHolder holder = owner;
            // The code-only error puts errorCode in the data slot and an empty string where the
            // titled error puts its title.
            holder.messageData.setValue(
                    new Resource<>(
                            Status.ERROR,
                            errorCode,
                            "",
                            null
                    )
            );
        }
    }

    @Override
    public final void apiSuccessListener(Object model) {
        if (model instanceof String && owner.messageData != null) {
            owner.messageData.setValue(
                    new Resource<>(
                            Status.SUCCESS,
                            model,
                            null,
                            null
                    )
            );
        }
    }

    @Override
    public final void apiErrorListener(int i, String errorTitle, String errorMessage) {
        // The server's message text goes in the data slot and its title in the third argument. For
        // example, a title "Oops" with the text "Try later" gives Resource(ERROR, "Try later",
        // "Oops", null).
        if(owner.messageData != null) {
            owner.messageData.setValue(
                    new Resource<>(
                            Status.ERROR,
                            errorMessage,
                            errorTitle,
                            null
                    )
            );
        }
    }
}
