/*
 * Records a ct_send_chat_to_user activity event for a message sent to profileId, at most once per
 * recipient per day. The day already logged is kept in a long preference keyed by the recipient.
 * The event is flagged IsUnsolicited when the local store finds no earlier message sent to that
 * profile. Any exception is reported and swallowed.
 */
package app.chat;

import app.model.ProfileRepository;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;

import java.util.Calendar;
import java.util.HashMap;

public final class LogSendChatEventRunnable implements Runnable {
    public final long profileId;

    public LogSendChatEventRunnable(long profileId) {
        super();
        this.profileId = profileId;
    }

    @Override
    public final void run() {
        long profileId = this.profileId;
        try {
            long ownProfileId = ProfileRepository.getInstance().getProfileId();
            HashMap localParams = new HashMap();
            localParams.put("from_p_id", String.valueOf(ownProfileId));
            localParams.put("to_p_id", String.valueOf(profileId));
            new ChatDataSource();
            long lastSentChatToProfile =
                    ChatDataSource.getLastSentChatToProfile(profileId, ownProfileId);

            // A result of 0 is read as no earlier chat sent to this profile.
            if (lastSentChatToProfile == 0L) {
                localParams.put("IsUnsolicited", "true");
            }
            boolean notLoggedToday;
            String eventNamePrefix = "ct_send_chat_to_user_";
            String eventName = eventNamePrefix + profileId;

            // Holds the start-of-day millis of the last logged day for this recipient. For
            // example, recipient 42 uses the key ct_send_chat_to_user_42, and a stored value that
            // differs from today's start of day lets the event through.
            long persistedDayStart =
                    VVPollApp.getLongPref(eventName);

            // the event is logged at most once per day and recipient
            notLoggedToday =  persistedDayStart != AppUtils.getStartOfDayMillis(
                    Calendar.getInstance());

            if (notLoggedToday) {
                ActivityLogger.logUserActivity("ct_send_chat_to_user", localParams,
                        false, false);

                // Written only after logUserActivity returns, so if that call throws, the day
                // stays unrecorded and a later send tries again.
                VVPollApp.setLongPref(
                        AppUtils.getStartOfDayMillis(
                                Calendar.getInstance()), eventName);

            }

        } catch (Exception e) {
            ActivityLogger.logErrorReport("logSendChatEvent error:", e, true);
        }
    }
}
