package app.layout;

import android.content.Context;

import app.feed.AppExecutors;

import com.miraren.album.AlbumPostRunnable;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Log;

import java.io.File;

/**
 * Initializes ExoPlayer's SimpleCache on a background thread then
 * hands the callback to the main executor.
 */
public final class CacheInitTask implements Runnable {

    public final Context context;
    public final CacheHolder.CacheCallback callback;

    public CacheInitTask(Context context, CacheHolder.CacheCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The null check is repeated under the lock, so only the first task creates the cache.
        // Later tasks find it set and pass it to their callback without creating another.
        synchronized (CacheHolder.lock) {
            if (CacheHolder.cache == null) {
                try {
                    NoOpCacheEvictor evictor = new NoOpCacheEvictor();
                    // This sits under the app cache directory, which the system may clear.
                    File cacheDir = new File(context.getCacheDir(), "media");
                    // SimpleCache refuses a second instance on the same folder, so only one shared
                    // instance may exist.
                    CacheHolder.cache = new SimpleCache(
                            cacheDir, evictor, new StandaloneDatabaseProvider(context.getApplicationContext()));
                    // Deliver cache back to the main thread callback
                    AppExecutors.getInstance().mainExecutor.execute(new AlbumPostRunnable(callback, 1));
                } catch (Exception e) {
                    // On failure the cache stays null, so the next load schedules another attempt.
                    Log.e("ExoPlayerCache", "Error initializing cache", e);
                    AppExecutors.getInstance().mainExecutor.execute(() -> callback.onCacheError(e));
                }
            } else {
                AppExecutors.getInstance().mainExecutor.execute(new AlbumPostRunnable(callback, 1));
            }
        }
    }
}
