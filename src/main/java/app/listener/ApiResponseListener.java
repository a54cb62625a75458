package app.listener;

import app.feed.AppExecutors;

import java.util.ArrayList;

/**
 * {@link com.miraren.ApiResponseListener} that ignores errors and, when a list is returned,
 * posts a {@link NoOpRunnable} to the I/O executor.
 */
public final class ApiResponseListener implements com.miraren.ApiResponseListener {

    /**
     * Both error overloads deliberately ignore their arguments.
     */
    @Override
    public final void apiErrorListener(int errorCode, String errorMessage, String details) {
    }

    @Override
    public final void apiSuccessListener(Object response) {
        // Any non-ArrayList response is ignored. An ArrayList response only posts a no-op task.
        if (response instanceof ArrayList) {
            AppExecutors.getInstance().ioExecutor.execute(
                    new NoOpRunnable());
        }
    }

    @Override
    public final void apiErrorListener(int errorCode) {
    }
}
