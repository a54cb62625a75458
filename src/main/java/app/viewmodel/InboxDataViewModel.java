package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.y_2;

import app.inbox.ChatRepository;

public final class InboxDataViewModel extends ViewModel {
    public final ChatRepository repository;
    public final y_2 bannerData;
    public final y_2 bannerList;
    public final y_2 feedData;
    public final y_2 feedList;
    public final y_2 profileData;
    public final y_2 profileList;
    public final y_2 settingsData;
    public final y_2 settingsList;
    public final y_2 filterData;
    public final y_2<Boolean> filterSelected;

    /**
     * Each field except filterSelected is the repository's own holder, not a copy. Values set in
     * the repository appear here directly.
     */
    public InboxDataViewModel(ChatRepository chatRepository) {
        // Null check, so a missing repository fails at construction time.
        chatRepository.getClass();
        this.repository = chatRepository;
        this.bannerData = chatRepository.configResponseLiveData;
        this.bannerList = chatRepository.uiConfigLiveData;
        this.feedData = chatRepository.unreadCount;
        this.feedList = chatRepository.chatStatus;
        this.profileData = chatRepository.sessionToken;
        this.profileList = chatRepository.blockStatus;
        this.settingsData = chatRepository.blockedProfiles;
        this.settingsList = chatRepository.blockResult;
        this.filterData = chatRepository.welcome;
        this.filterSelected = new y_2<>();
    }
}
