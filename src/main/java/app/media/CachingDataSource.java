/*
 * Copies data from an upstream DataSource into a DataSink as it is read. open opens the upstream
 * and, unless it reports zero length, opens the sink with the same spec. Each read writes the
 * bytes it returns to the sink and counts down the remaining length, and close closes the upstream
 * and then the sink. The opened flag makes close touch the sink only after open has reached it.
 */
package app.media;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;

import com.google.android.exoplayer2.upstream.DataSink;

import java.io.IOException;
import java.util.List;
import java.util.Map;

@Deprecated
public final class CachingDataSource implements DataSource {
    public boolean opened;
    /**
     * Length that open reported. -1 means unknown and is never decremented; 0 makes read return
     * end of input without calling upstream.
     */
    public long remaining;
    public final DataSource upstream;
    public final DataSink sink;

    public CachingDataSource(DataSource dataSource, DataSink dataSink) {
        this.upstream = dataSource;
        dataSink.getClass();
        this.sink = dataSink;
    }

    @Override
    public final int read(byte[] buffer, int offset, int maxBytes) throws IOException {
        if (this.remaining == 0) {
            return -1;
        }
        int i = this.upstream.read(buffer, offset, maxBytes);
        // Only positive counts reach the sink; 0 and the -1 end-of-input result skip it.
        if (i > 0) {
            this.sink.write(buffer, offset, i);

            if (this.remaining != -1) {
                this.remaining -= (long) i;
            }
        }
        return i;
    }


    @Override
    public final void close() throws IOException {
        // Both paths close the sink, so it is still closed before the exception is rethrown when
        // upstream.close fails. Clearing opened first stops a second close from closing the sink
        // again.
        try {
            this.upstream.close();
            if (this.opened) {
                this.opened = false;
                this.sink.close();
            }
        } catch (Throwable th) {
            if (this.opened) {
                this.opened = false;
                this.sink.close();
            }
            throw th;
        }
    }


    @Override
    public final void addTransferListener(TransferListener transferEventListener) {
        transferEventListener.getClass();
        this.upstream.addTransferListener(transferEventListener);
    }


    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        long e = this.upstream.open(dataSpec);
        this.remaining = e;
        // A zero-length resource returns before the sink is opened, so opened stays false and
        // close leaves the sink alone.
        if (e == 0) {
            return 0;
        }
        // Pass the resolved length on to the sink when the request left it open.
        if (dataSpec.length == -1 && e != -1) {
            // For example, an open-ended spec whose upstream resolves to 2048 bytes reaches the
            // sink as subrange(0, 2048).
            dataSpec = dataSpec.subrange(0, e);
        }
        // Set before sink.open, so if sink.open throws, close still closes the sink.
        this.opened = true;
        this.sink.open(dataSpec);
        return this.remaining;
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }


    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }
}
