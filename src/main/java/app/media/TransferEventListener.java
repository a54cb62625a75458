/*
 * Interface with start, end and failure hooks for a transfer; each receives the DataSpec and a
 * network flag.
 */
package app.media;

import com.google.android.exoplayer2.upstream.DataSpec;

@Deprecated
public interface TransferEventListener {
    void onTransferEnd(DataSpec dataSpec, boolean isNetwork);

    void onTransferFailed(DataSpec dataSpec, boolean isNetwork);

    void onTransferStart(DataSpec dataSpec, boolean isNetwork, int flags);
}
