/*
 * Exposes LiveData instances owned by ChatRepository under this model's own field names, so values
 * the repository posts reach observers here directly. filterSelected is the only field created and
 * owned here. Field names do not match the getters they hold: feedData holds
 * getUnreadCountLiveData() and filterData holds getDeleteChatsResult(), so go by the getter.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.inbox.ChatRepository;

public final class InboxDataViewModel extends ViewModel {
    public final ChatRepository repository;
    public final MutableLiveData bannerData;
    public final MutableLiveData bannerList;
    public final MutableLiveData feedData;
    public final MutableLiveData feedList;
    public final MutableLiveData profileData;
    public final MutableLiveData connectionResult;
    public final MutableLiveData settingsData;
    public final MutableLiveData blockResult;
    public final MutableLiveData filterData;
    public final MutableLiveData<Boolean> filterSelected;

    public InboxDataViewModel(ChatRepository chatRepository) {
        // getClass() acts as a null check, so a null repository fails at construction.
        chatRepository.getClass();
        this.repository = chatRepository;
        this.bannerData = chatRepository.getConfigResponseLiveData();
        this.bannerList = chatRepository.getUiConfigLiveData();
        this.feedData = chatRepository.getUnreadCountLiveData();
        this.feedList = chatRepository.getChatStatusLiveData();
        this.profileData = chatRepository.getSessionTokenLiveData();
        this.connectionResult = chatRepository.getBlockStatusLiveData();
        this.settingsData = chatRepository.getBlockedProfilesLiveData();
        this.blockResult = chatRepository.getBlockResultLiveData();
        this.filterData = chatRepository.getDeleteChatsResult();
        this.filterSelected = new MutableLiveData<>();
    }
}
