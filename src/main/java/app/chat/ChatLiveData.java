/*
 * Bundles the LiveData streams for one chat; SendMessageListener and SaveSentMessageTask publish
 * send outcomes through sendResult.
 */
package app.chat;

import androidx.lifecycle.MutableLiveData;
import app.data.Resource;
import com.miraren.chat.model.json.ChatMessage;

import java.util.ArrayList;

public final class ChatLiveData {
    public static volatile ChatLiveData instance = null;

    /**
     * Nothing here assigns these fields, so each starts null; the writers shown check sendResult
     * for null before posting to it.
     */
    public MutableLiveData<ArrayList<ChatMessage>> chats;
    public MutableLiveData<Resource<Object>> sendResult;
    public MutableLiveData<Resource<Object>> deleteResult;
    public MutableLiveData<Long> muteStatus;
    public MutableLiveData<Boolean> chatState;
    public MutableLiveData<Boolean> muteResult;
    public MutableLiveData<Boolean> blockStatus;
    public MutableLiveData<Boolean> markSeenLiveData;

}
