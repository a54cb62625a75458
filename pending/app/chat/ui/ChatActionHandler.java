/*
 * Routes the result of an observed value to one of two screens, chosen by mode, and always returns
 * Unit. Mode 0 takes a Resource for a ProfileListViewHolder and hands a successful basic-profile
 * response to its ChatController, or toasts the error text. Any other mode takes a Boolean for a
 * MessageFeedActivity. True passes the inbox view model's scope and a LoadConfigCoroutine to
 * mc.g_2.b. False first compares the installed version with the configured minimum, then forces an
 * update, reloads the feed once, or refreshes the views.
 */
package app.chat.ui;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.ViewModelKt;

import app.chat.view.ChatController;
import app.config.SyncService;
import app.data.Resource;
import app.data.ResourceStatus;
import app.dialog.ApiErrorDialogs;
import app.feed.AppExecutors;
import app.feed.FeedLoadTask;
import app.model.ConfigManager;
import app.viewmodel.InboxDataViewModel;
import app.viewmodel.LoadConfigCoroutine;

import com.miraren.ActivityLogger;
import com.miraren.AppUtils;
import com.miraren.VVPollApp;
import com.miraren.inbox.MessageFeedActivity;
import com.miraren.model.json.GetJSONResponseHelper;
import com.miraren.receiver.MsgAlarmReceiver;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChatActionHandler implements Function1 {
    /**
     * Selects the branch in invoke and fixes the type target must have: ProfileListViewHolder for
     * 0, MessageFeedActivity otherwise. A mismatch fails with ClassCastException at the cast.
     */
    public final int mode;
    public final Object target;

    public ChatActionHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                ProfileListViewHolder holder = (ProfileListViewHolder) this.target;
                Resource resource = (Resource) obj;
                ResourceStatus status = resource.status;
                String message = resource.message;
                Object data = resource.data;
                // Only SUCCESS with a GetBasicProfileResponse payload and ERROR act. SUCCESS with
                // another payload, and any other status, reach the break and do nothing.
                if (status == ResourceStatus.SUCCESS) {
                    if (data instanceof GetJSONResponseHelper.GetBasicProfileResponse) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(data);
                        arrayList.add(1);
                        ChatController chatController = holder.chatController;
                        // The list carries the payload and then the constant 1. message must hold
                        // a decimal integer or parseInt throws NumberFormatException.
                        chatController.onListLoaded(Integer.parseInt(message), arrayList);
                        break;
                    }
                } else if (status == ResourceStatus.ERROR) {
                    Toast.makeText(holder.binding.getRoot().getContext(), message, 0).show();
                    break;
                }
                break;
            default:
                MessageFeedActivity messageFeedActivity = (MessageFeedActivity) this.target;
                Boolean bool = (Boolean) obj;
                int defaultPosition = MessageFeedActivity.DEFAULT_POSITION;
                if (!bool.booleanValue()) {
                    // An installed version below minAppVersion, for example 40 against a minimum
                    // of 42, takes the forced-update path and skips both feed branches.
                    if (ConfigManager.getInstance().minAppVersion > VVPollApp.getAppVersion(VVPollApp.instance.getApplicationContext())) {
                        Application application = messageFeedActivity.getApplication();
                        Context context = (VVPollApp) application;
                        // Cancel the pending message alarm before forcing the update
                        try {
                            AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
                            // AlarmManager.cancel removes alarms whose PendingIntent matches this
                            // one, so request code 0 and the MsgAlarmReceiver target must match
                            // those used when the alarm was set.
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                                    new Intent(context, MsgAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
                            if (alarmManager != null) {
                                alarmManager.cancel(pendingIntent);
                            }
                        } catch (Exception e) {
                            // A failure here is logged and swallowed, so the sync service is still
                            // stopped and the dialog still shows.
                            ActivityLogger.logException("App stopAlarmReceiver error :", e, true);
                        }
                        messageFeedActivity.stopService(new Intent(VVPollApp.instance.getApplicationContext(), SyncService.class));
                        MessageFeedActivity messageFeedActivity2 = messageFeedActivity.activity;
                        StringBuilder sb = new StringBuilder("To continue using ");
                        sb.append(AppUtils.getAppName(messageFeedActivity2));
                        sb.append(", an update is required.");
                        ApiErrorDialogs.showDialog(messageFeedActivity2, "Important update", sb.toString(), "Update", "", 13, false);
                        break;
                    } else if (messageFeedActivity.scrollToTopPending) {
                        // The flag is cleared before the load is queued, so a later false value
                        // refreshes the views instead of starting another FeedLoadTask.
                        messageFeedActivity.scrollToTopPending = false;
                        messageFeedActivity.showProgressOverlay();
                        AppExecutors.getInstance().ioExecutor.execute(new FeedLoadTask(messageFeedActivity));
                        break;
                    } else {
                        messageFeedActivity.refreshViewsOnResume();
                        break;
                    }
                } else {
                    InboxDataViewModel inboxViewModel = messageFeedActivity.getInboxViewModel();
                    mc.g_2.b(ViewModelKt.getViewModelScope(inboxViewModel), null, new LoadConfigCoroutine(inboxViewModel, null), 3);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
