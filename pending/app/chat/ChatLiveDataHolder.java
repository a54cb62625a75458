package app.chat;

import androidx.lifecycle.y_2;

import app.result.Resource;

/**
 * No field is set here. Each stays null until assigned, which is why every listener checks its
 * field before posting.
 */
public final class ChatLiveDataHolder {
    public y_2<Resource<Object>> chatListData;
    public y_2<Resource<Object>> messageData;
    public y_2<Resource<Object>> statusData;
    public y_2<Resource<Object>> profileData;
    public y_2<Resource<Object>> deliveryData;
    public y_2<Resource<Object>> imageData;
    public y_2<Resource<Object>> listData;
    public y_2<Resource<Object>> sessionTokenData;
}
