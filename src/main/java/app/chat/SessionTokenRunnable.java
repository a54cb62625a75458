/*
 * Acts only when the chat API URL for the current profile is known and the resolver has loaded. It
 * builds a GetChatSessionToken request and adds the target profile and its SRToken when profileId
 * is not 0. Nothing is fetched here: the request's URL is queued on the io executor.
 */
package app.chat;

import app.feed.AppExecutors;
import app.model.ConfigManager;
import app.model.ProfileRepository;
import app.network.ApiRequest;
import app.profiles.ChatApiUrlResolver;

import com.miraren.CueBundleDecoder;

import java.util.HashMap;

public final class SessionTokenRunnable implements Runnable {
    public final long profileId;

    public SessionTokenRunnable(long profileId, ChatApi chatApi) {
        super();
        this.profileId = profileId;
    }

    @Override
    public final void run() {
        String uRL = ChatApiUrlResolver.Provider.getInstance().getApiUrlForChat(ProfileRepository.getInstance().getProfileId());
        if (uRL.length() > 0 && ChatApiUrlResolver.Provider.getInstance().loaded) {
            HashMap localParams = CueBundleDecoder.mapOf("f", "GetChatSessionToken");

            long longValue = profileId;
            // A profileId of 0 leaves out ToProfileID and SRToken.
            if (longValue != 0L) {
                localParams.put("ToProfileID", String.valueOf(longValue));
                String buildSrToken = ChatApi.buildSrToken(longValue);
                localParams.put("SRToken", buildSrToken);
            }
            ApiRequest request = new ApiRequest(ConfigManager.getInstance().config.V1ApiUrl, localParams, null);
            // Only request.url is handed on, as kind 0, so the io executor drops the token answer
            // cached under it and the next GetChatSessionToken goes to the server.
            AppExecutors.getInstance().ioExecutor.execute(new DelegatingRunnable(request.url, 0));

        }
    }
}
