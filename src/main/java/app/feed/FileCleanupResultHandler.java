/*
 * Reports the result of a file cleanup: a true result shows a completion notification through the
 * activity's StorageCleanViewModel, and either result shows a long toast with a success or error
 * message.
 */
package app.feed;

import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import app.viewmodel.StorageCleanViewModel;
import com.miraren.inbox.MessageFeedActivity;

public final class FileCleanupResultHandler implements kotlin.jvm.functions.Function1<Object, Object> {
    public final MessageFeedActivity activity;
    /**
     * NotificationManagerCompat passed to showCleanCompleteNotification when the cleanup succeeds.
     */
    public final NotificationManagerCompat cacheDir;

    public FileCleanupResultHandler(MessageFeedActivity activity, NotificationManagerCompat cacheDir) {
        this.activity = activity;
        this.cacheDir = cacheDir;
    }

    @Override
    public final Object invoke(Object data) {
        // The ternary below unboxes this value, so the caller must pass a non-null Boolean.
        Boolean fileCleaned = (Boolean) data;
        String resultMessage = fileCleaned ? "Files deleted successfully!" : "Error cleaning files!";
        if (fileCleaned) {
             StorageCleanViewModel viewModel = (StorageCleanViewModel)activity.storageCleanViewModel.getValue();
             viewModel.showCleanCompleteNotification(cacheDir);
        }
        Toast.makeText(activity, resultMessage, Toast.LENGTH_LONG).show();
        return kotlin.Unit.INSTANCE;
    }
}
