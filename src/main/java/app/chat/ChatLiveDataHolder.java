package app.chat;

import androidx.lifecycle.MutableLiveData;

import app.data.Resource;

/**
 * No field is set here. Each stays null until assigned, which is why every listener checks its
 * field before posting.
 */
public final class ChatLiveDataHolder {
    public MutableLiveData<Resource<Object>> chatListData;
    public MutableLiveData<Resource<Object>> messageData;
    public MutableLiveData<Resource<Object>> statusData;
    public MutableLiveData<Resource<Object>> profileData;
    public MutableLiveData<Resource<Object>> deliveryData;
    public MutableLiveData<Resource<Object>> imageData;
    public MutableLiveData<Resource<Object>> listData;
    public MutableLiveData<Resource<Object>> sessionTokenData;
}
