/*
 * Observer body shared by two screens and chosen by responseCode. Code 0 handles a splash screen
 * result; any other code handles a message feed result. For the splash, a finished load routes to
 * language selection, the intro or a background SplashInitTask, and ordinal 2 shows a loading
 * dialog. For the feed, a successful registration-status response stores the request id and
 * status. It then either refreshes profile state or shows account status, possibly opening
 * registration info or switching community, and finally queues a feed load.
 */
package com.miraren;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;
import android.view.View;

import app.data.Resource;
import app.data.Status;
import app.feed.AppExecutors;
import app.feed.LoadFeedsRunnable;
import app.model.ConfigManager;
import app.model.ProfileInfo;
import app.model.ProfileRepository;
import com.miraren.auth.ui.RegInfoActivity;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.inbox.PotentialInvitationListType;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.ui.CTIntroActivity;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class ResponseDispatchAction implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final int responseCode;
    /**
     * Must be a SplashScreen when responseCode is 0 and a MessageFeedActivity otherwise, or the
     * casts below throw ClassCastException.
     */
    public final AppCompatActivity target;

    public ResponseDispatchAction(final AppCompatActivity target, final int responseCode) {
        this.responseCode = responseCode;
        this.target = target;
    }

    @Override
    public kotlin.Unit invoke(Object value) {
        Resource result = (Resource) value;

        switch (responseCode) {
            case 0:
                final SplashScreen splashScreen = (SplashScreen) target;
                final Resource splashResult = result;

                // Branches by the status ordinal: 0 and 1 both lead to navigation, 2 shows the
                // loading dialog, and any other ordinal throws NoWhenBranchMatchedException.
                switch (splashResult.status.ordinal()) {
                    case 0:
                    case 1:
                        splashScreen.dismissProgressDialog();

                        VVPollApp.setAutoRefreshFeed(true);

                        String referrerCId = VVPollApp.prefs.getString("ReferrerDirectCID", "");

                        // A non-empty ReferrerDirectCID sends the user straight to
                        // SelectLangActivity and skips the intro check entirely.
                        if (referrerCId.length() > 0) {
                            splashScreen.startActivityAndFinish(SelectLangActivity.class);
                        } else {
                            // Check if intro needs to be shown
                            long intro = VVPollApp.prefs.getLong("LastAppIntroShown", 0);

                            // With no stored intro time but SelectLang true, the current time is
                            // saved as LastAppIntroShown, so this launch and later ones skip the
                            // intro. With intro 0 and SelectLang false, CTIntroActivity opens
                            // instead.
                            if (intro == 0 && VVPollApp.prefs.getBoolean("SelectLang", false)) {
                                intro = System.currentTimeMillis();
                                VVPollApp.setLongPref(intro, "LastAppIntroShown");
                            }

                            if (intro == 0) {
                                splashScreen.startActivityAndFinish(CTIntroActivity.class);
                            } else {
                                // Any non-zero intro time, stored earlier or just now, hands the
                                // splash screen to SplashInitTask on the io executor.
                                AppExecutors.getInstance().ioExecutor
                                        .execute(new SplashInitTask(splashScreen));
                            }
                        }
                        break;
                    case 2:
                        splashScreen.showLoadingDialog();
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                return kotlin.Unit.INSTANCE;
            default:
                final MessageFeedActivity messageFeedActivity = (MessageFeedActivity) target;
                final Resource feedResult = result;

                // Only SUCCESS with a GetRegStatusResponse payload does work here. ERROR only
                // shows the account status, and any other status does nothing.
                if (feedResult.status == Status.SUCCESS) {

                        final Object response = feedResult.data;
                        if (response instanceof GetJSONResponseHelper.GetRegStatusResponse) {

                            final GetJSONResponseHelper.GetRegStatusResponse regStatusResponse
                                    = (GetJSONResponseHelper.GetRegStatusResponse) response;
                            // The request id and status are stored before branching, so both
                            // branches and later screens see the new values.
                            VVPollApp.setRegReqId(regStatusResponse.RegRequestID);
                            VVPollApp.setRegReqStatus(regStatusResponse.RegStatus);

                            // The match ignores case. A cached profile must exist, because its
                            // ProfilesUpdateCheck is reset to 0 and re-cached without a null check
                            // before the basic profile is requested.
                            if (kotlin.text.StringsKt.equals(regStatusResponse.RegStatus, AppConstants.PROFILE_KEY, true)) {
                                messageFeedActivity.croutonView.setVisibility(View.GONE);

                                final ProfileInfo cachedProfileInfo = ProfileRepository.getInstance().getProfile();
                                cachedProfileInfo.ProfilesUpdateCheck = 0;
                                ProfileRepository.getInstance().cacheProfile(cachedProfileInfo);
                                messageFeedActivity.refreshChatState();

                                messageFeedActivity.requestBasicProfile(regStatusResponse.ProfileID);
                            } else {
                                messageFeedActivity.showAccountStatus();

                                // A transfer id of 0, or one equal to the configured CommunityID,
                                // keeps the user here. With config id 5, a response of 5 stays,
                                // while 7 calls changeCommunity with 7.
                                if (regStatusResponse.TransferToCommunityID == 0
                                        || regStatusResponse.TransferToCommunityID == ConfigManager.getInstance().config.CommunityID) {
                                    boolean showJoinRequestFilter = false;

                                    try {
                                        // PoInvites holds a JSON list that is parsed only to test
                                        // for at least one entry. An empty string skips parsing,
                                        // and a parse failure is logged and leaves the flag false.
                                        final String poInvitesResponse = VVPollApp.prefs.getString("PoInvites", "");
                                        if (poInvitesResponse != null && !poInvitesResponse.isEmpty()) {
                                            final Type listType = new PotentialInvitationListType().getType();
                                            ArrayList invitationsList = (ArrayList) new Gson().fromJson(poInvitesResponse, listType);
                                            if (invitationsList != null && invitationsList.size() > 0) {
                                                showJoinRequestFilter = true;
                                            }
                                        }
                                    } catch (Exception e) {
                                        ActivityLogger.logErrorReport("MessageFeedActivity getPotentialInvitations error:", e, true);
                                    }

                                    if (showJoinRequestFilter) {
                                        final Bundle phoneVerificationInfoBundle = new Bundle();
                                        phoneVerificationInfoBundle.putString("ActionView", "inbox");
                                        // Opens RegInfoActivity with ActionView set to inbox, only
                                        // when at least one potential invitation is stored.
                                        CTNavigation.launchActivity(messageFeedActivity.activity, RegInfoActivity.class, phoneVerificationInfoBundle,
                                                1, "inbox");
                                    }
                                } else {
                                    AppUtils.changeCommunity(regStatusResponse.TransferToCommunityID, messageFeedActivity.activity);
                                }
                            }
                            // A feed load is queued for every registration-status response, in
                            // both branches. feedLoaded is set right after queueing, not when the
                            // load finishes.
                            AppExecutors.getInstance().ioExecutor.execute(new LoadFeedsRunnable(false, messageFeedActivity, 2));
                            messageFeedActivity.feedLoaded = true;
                        }
                } else if (feedResult.status == Status.ERROR) {
                        messageFeedActivity.showAccountStatus();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
