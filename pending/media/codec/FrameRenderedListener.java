/*
 * Forwards each codec frame-render report to a VideoFrameRenderer.FrameCallback: before SDK 30 it
 * posts a message at the front of the callback's handler queue, and from SDK 30 on it calls
 * onFrame directly.
 */
package media.codec;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.Message;

import util.Platform;
import video.VideoFrameRenderer;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener {
    public final VideoFrameRenderer.FrameCallback renderCallback;

    public FrameRenderedListener(com.google.android.exoplayer2.mediacodec.a_2 codecAdapter, VideoFrameRenderer.FrameCallback callback) {
        this.renderCallback = callback;
    }

    @Override
    public final void onFrameRendered(MediaCodec mediacodec, long presentationTimeUs, long nanoTime) {
        VideoFrameRenderer.FrameCallback c = renderCallback;
        final Handler handler = c.handler;
        if (Platform.sdkInt < 30) {
            // The 64-bit time is split into two int message arguments, high half first; for
            // example 5,000,000,000 gives 1 and 705,032,704.
            final Message m = Message.obtain(handler, 0,
                    (int) (presentationTimeUs >> 32),
                    (int) presentationTimeUs);
            handler.sendMessageAtFrontOfQueue(m);
        } else {
            c.onFrame(presentationTimeUs);
        }
    }
}
