/*
 * Starts a chat data request for a profile name. run wraps the view model and the request number
 * in a ProfileImageListener, gives it to a new ChatRequestHandler and calls fetchChatData; run
 * itself returns nothing.
 */
package app.chat;

public final class ProfileLookupTask implements Runnable {
    public final String profileName;
    public final ChatLiveDataHolder viewModel;
    public final Integer requestNumber;
    
    public ProfileLookupTask(String profileName, ChatLiveDataHolder viewModel, Integer requestNumber) {
        this.profileName = profileName;
        this.viewModel = viewModel;
        this.requestNumber = requestNumber;
    }
    
    @Override
    public final void run() {
        ChatRequestHandler requestHandler = new ChatRequestHandler(new ProfileImageListener(viewModel, requestNumber));
        
        requestHandler.fetchChatData(profileName);
    }
}
