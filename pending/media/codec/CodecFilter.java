/*
 * Scores a candidate codec for one format: 1 when the candidate's mime type equals the format's t
 * value or the string MediaCodecUtil.b derives from the format, and c(format, false) then holds,
 * otherwise 0.
 */
package media.codec;

import com.google.android.exoplayer2.l_2;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.mediacodec.d_2;

public final class CodecFilter implements MediaCodecUtil.e_2 {

    public CodecFilter(l_2 format) {
        this.format = format;
    }

    public final l_2 format;

    @Override
    public final int a(Object candidate) {
        d_2 codecInfo = (d_2) candidate;
        String mimeType = codecInfo.b;
        l_2 format = this.format;
        return (!mimeType.equals(format.t) && !mimeType.equals(MediaCodecUtil.b(format)) ? false : codecInfo.c(format, false)) ? 1 : 0;
    }
}
