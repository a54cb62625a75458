/*
 * Wraps an ExoPlayer DataSource, forwards every call to it, and adds the byte counts that reads
 * return into a running total. open first records the requested URI, then replaces it with the URI
 * and response headers the upstream reports after opening. bytesRead changes only in read and is
 * never reset here, so it keeps growing across open and close cycles.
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

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Deprecated
public final class ByteCountingDataSource implements DataSource {
    public long bytesRead;
    public Map<String, List<String>> responseHeaders;
    public final DataSource upstream;
    public Uri uri;

    public ByteCountingDataSource(DataSource upstream) {
        // getClass throws NullPointerException on a null upstream before it is stored.
        upstream.getClass();
        this.upstream = upstream;
        // Until open runs, uri is Uri.EMPTY and the headers are an empty map, not null.
        this.uri = Uri.EMPTY;
        this.responseHeaders = Collections.emptyMap();
    }

    @Override
    public final int read(byte[] buffer, int offset, int readLength) throws IOException {
        int result = this.upstream.read(buffer, offset, readLength);
        // -1 marks end of input and is not a byte count; for example, reads of 4096, 1000 and then
        // -1 leave bytesRead at 5096.
        if (result != -1) {
            this.bytesRead += (long) result;
        }
        return result;
    }

    @Override
    public final void close() throws IOException {
        this.upstream.close();
    }

    @Override
    public final void addTransferListener(TransferListener transferEventListener) {
        transferEventListener.getClass();
        this.upstream.addTransferListener(transferEventListener);
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        this.uri = dataSpec.uri;
        // The headers are cleared and uri set to the requested URI before upstream.open, so if
        // open throws they do not still describe the previous request.
        this.responseHeaders = Collections.emptyMap();
        long length = this.upstream.open(dataSpec);
        Uri upstreamUri = this.upstream.getUri();
        upstreamUri.getClass();
        this.uri = upstreamUri;
        this.responseHeaders = this.upstream.getResponseHeaders();
        return length;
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
