package app.layout;

import android.content.Context;
import android.net.Uri;

import app.feed.AppExecutors;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.util.Objects;

import mediadrm.DrmManagerProvider;
import mediaextractor.MediaExtractorsFactory;
import mediasource.ExtractorFactoryWrapper;
import mediautil.SdkInfo;

/**
 * Builds a media source for a video URL that reads through the disk cache in {@link CacheHolder}.
 */
public final class MediaSourceFactory {

    /** Callback invoked when the MediaSource is ready or could not be built. */
    public interface MediaSourceCallback {
        void onSourceReady(com.google.android.exoplayer2.source.a_2 mediaSource);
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
                    com.google.android.exoplayer2.upstream.d_2.a_2 upstreamFactory =
                            new com.google.android.exoplayer2.upstream.d_2.a_2();

                    // Cache wraps upstream: hits served from disk, misses fetched from network
                    com.google.android.exoplayer2.upstream.cache.a_2.a_3 cacheFactory =
                            new com.google.android.exoplayer2.upstream.cache.a_2.a_3();
                    cacheFactory.b = new FileDataSource.Factory();
                    cacheFactory.a = cache;
                    cacheFactory.c = upstreamFactory;

                    MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));
                    MediaItem.f_2 localConfig = mediaItem.j;
                    MediaItem.f_2 playbackConfig = mediaItem.k;
                    com.google.android.exoplayer2.source.a_2 mediaSource;

                    if (playbackConfig != null) {
                        // A ".m3u8" substring anywhere in this value selects HLS, including in
                        // query parameters. Everything else is built as progressive.
                        if (playbackConfig.i.toString().contains(".m3u8")) {
                            // HLS media
                            mediaSource = new HlsMediaSource.Factory(cacheFactory).createMediaSource(mediaItem);
                        } else {
                            // progressive media
                            ExtractorFactoryWrapper lehp = new ExtractorFactoryWrapper(new MediaExtractorsFactory());
                            Object drmLock = new Object();
                            com.google.android.exoplayer2.upstream.e_2 defaultLoadErrorHandlingPolicy =
                                    new com.google.android.exoplayer2.upstream.e_2();
                            // A missing local config throws here and is reported through onError.
                            Objects.requireNonNull(localConfig);
                            Objects.requireNonNull(mediaItem.j);
                            MediaItem.d_2 drmConfig = mediaItem.j.k;
                            com.google.android.exoplayer2.drm.b_2 drmsessionmanager;
                            // A DRM manager is created only when the item has a DRM config and the
                            // API level is 18 or higher.
                            if (drmConfig != null && SdkInfo.apiLevel >= 18) {
                                synchronized (drmLock) {
                                    drmsessionmanager = null;
                                    if (!drmConfig.equals(null)) {
                                        drmsessionmanager = DrmManagerProvider.createManager(drmConfig);
                                    }
                                    // A null manager throws here and is reported through onError.
                                    Objects.requireNonNull(drmsessionmanager);
                                }
                            } else {
                                // no DRM support for this item
                                drmsessionmanager = com.google.android.exoplayer2.drm.b_2.a;
                            }
                            // Both progressive branches build the same source type and differ only
                            // in how the DRM manager is chosen.
                            mediaSource = new com.google.android.exoplayer2.source.m_2(mediaItem,
                                    cacheFactory, lehp, drmsessionmanager, defaultLoadErrorHandlingPolicy, 1024 * 1024);
                        }
                    } else {
                        // progressive media
                        ExtractorFactoryWrapper lehp = new ExtractorFactoryWrapper(new MediaExtractorsFactory());
                        DrmManagerProvider drmProvider = new DrmManagerProvider();
                        com.google.android.exoplayer2.upstream.e_2 defaultLoadErrorHandlingPolicy =
                                new com.google.android.exoplayer2.upstream.e_2();
                        // A missing local config throws here and is reported through onError.
                        Objects.requireNonNull(localConfig);
                        com.google.android.exoplayer2.drm.b_2 drmsessionmanager = drmProvider.getManager(mediaItem);
                        mediaSource = new com.google.android.exoplayer2.source.m_2(mediaItem,
                                cacheFactory, lehp, drmsessionmanager, defaultLoadErrorHandlingPolicy, 1024 * 1024);
                    }
                    // Delivered on whichever thread onCacheReady ran on.
                    callback.onSourceReady(mediaSource);

                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        };

        // Prefer fast lookup if already available; init on IO thread if necessary
        SimpleCache existingCache = CacheHolder.cache;
        // This is read without the lock. If another task creates the cache first, the scheduled
        // task finds it set and this callback is never called.
        if (existingCache != null) {
            cacheCallback.onCacheReady(existingCache);
        } else {
            // Creating the cache touches disk, so it runs on the IO executor rather than the
            // caller's thread.
            AppExecutors.getInstance().ioExecutor.execute(new CacheInitTask(context, cacheCallback));
        }
    }
}
