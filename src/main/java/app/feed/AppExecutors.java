/*
 * Process-wide holder of three executors: a single-thread executor that runs IO tasks one at a
 * time in submission order, a three-thread pool for network work, and an executor that posts tasks
 * to the main looper. Background tasks in this package hand their results back to the UI through
 * mainExecutor.
 */
package app.feed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {

    public static volatile AppExecutors instance;
    public final ExecutorService ioExecutor;
    public final ExecutorService networkExecutor;
    public final MainThreadExecutor mainExecutor;

    public static final class MainThreadExecutor implements Executor {
        public Handler handler;

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }

    public AppExecutors() {
        ExecutorService ioExecutorTemp = Executors.newSingleThreadExecutor();
        ExecutorService networkExecutorTemp = Executors.newFixedThreadPool(3);
        MainThreadExecutor mainExecutorTemp=new MainThreadExecutor();
        // Bound to the main looper, so each command passed to execute runs on the UI thread after
        // the tasks already queued there.
        mainExecutorTemp.handler = new Handler(Looper.getMainLooper());
        this.ioExecutor = ioExecutorTemp;
        this.networkExecutor = networkExecutorTemp;
        this.mainExecutor = mainExecutorTemp;
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }
}
