package app.layout;

import android.content.Context;
import android.net.Uri;

import app.feed.AppExecutors;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.util.Objects;

/**
 * Builds a media source for a video URL that reads through the disk cache in {@link CacheHolder}.
 */
public final class MediaSourceFactory {

    /** Callback invoked when the MediaSource is ready or could not be built. */
    public interface MediaSourceCallback {
        void onSourceReady(BaseMediaSource mediaSource);
        void onError(Exception exception);
    }

    /** Build and deliver a media source via the callback. */
    public static void loadMediaSource(Context context, String videoUrl, MediaSourceCallback callback) {
        // Runs directly when the cache already exists; otherwise CacheInitTask hands it on. Build
        // failures go to callback.onError and are not thrown to the caller.
        CacheHolder.CacheCallback cacheCallback = new CacheHolder.CacheCallback() {
            @Override
            public void onCacheReady(SimpleCache cache) {
                try {
                    DefaultHttpDataSource.Factory upstreamFactory =
                            new DefaultHttpDataSource.Factory();

                    // Cache wraps upstream: hits served from disk, misses fetched from network
                    CacheDataSource.Factory cacheFactory =
                            new CacheDataSource.Factory();
                    cacheFactory.setCacheReadDataSourceFactory(new FileDataSource.Factory());
                    cacheFactory.setCache(cache);
                    cacheFactory.setUpstreamDataSourceFactory(upstreamFactory);

                    MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));
                    MediaItem.LocalConfiguration localConfig = mediaItem.localConfiguration;
                    MediaItem.LocalConfiguration playbackConfig = mediaItem.playbackProperties;
                    BaseMediaSource mediaSource;

                    if (playbackConfig != null) {
                        // A ".m3u8" substring anywhere in this value selects HLS, including in
                        // query parameters. Everything else is built as progressive.
                        if (playbackConfig.uri.toString().contains(".m3u8")) {
                            // HLS media
                            mediaSource = new HlsMediaSource.Factory(cacheFactory).createMediaSource(mediaItem);
                        } else {
                            // progressive media
                            // A missing local config throws here and is reported through onError.
                            // The factory uses the default extractors and gives the item no DRM
                            // unless it carries a DRM config.
                            Objects.requireNonNull(localConfig);
                            mediaSource = new ProgressiveMediaSource.Factory(cacheFactory).createMediaSource(mediaItem);
                        }
                    } else {
                        // progressive media
                        // A missing local config throws here and is reported through onError.
                        Objects.requireNonNull(localConfig);
                        mediaSource = new ProgressiveMediaSource.Factory(cacheFactory).createMediaSource(mediaItem);
                    }
                    // Delivered on whichever thread onCacheReady ran on.
                    callback.onSourceReady(mediaSource);

                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onCacheError(Exception e) {
                callback.onError(e);
            }
        };

        // Prefer fast lookup if already available; init on IO thread if necessary
        SimpleCache existingCache = CacheHolder.cache;
        // This is read without the lock. If another task creates the cache first, the scheduled
        // task finds it set and passes it to this callback.
        if (existingCache != null) {
            cacheCallback.onCacheReady(existingCache);
        } else {
            // Creating the cache touches disk, so it runs on the IO executor rather than the
            // caller's thread.
            AppExecutors.getInstance().ioExecutor.execute(new CacheInitTask(context, cacheCallback));
        }
    }
}
