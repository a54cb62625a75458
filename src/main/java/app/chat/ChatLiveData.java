package app.chat;

import androidx.lifecycle.y_2;
import app.common.Resource;
import com.miraren.chat.model.json.ChatMessage;

import java.util.ArrayList;

public final class ChatLiveData {
    /**
     * volatile makes an instance assigned on one thread visible to readers on others.
     */
    public static volatile ChatLiveData instance = null;

    public y_2<ArrayList<ChatMessage>> messages;
    /**
     * While null, the send listeners skip posting results.
     */
    public y_2<Resource<Object>> sendResult;
    public y_2<Resource<Object>> deleteResult;
    public y_2<Long> lastProfileId;
    public y_2<Boolean> isSending;
    public y_2<Boolean> isLoading;
    public y_2<Boolean> hasMore;
    public y_2<Boolean> isRefreshing;

}
