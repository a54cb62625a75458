/*
 * Glide cache key that combines an int with another key, so both the disk-cache digest and
 * equality depend on the two values together.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntAndKeySignature implements Key {
    public final Key key;
    public final int value;

    public IntAndKeySignature(int value, Key key) {
        this.value = value;
        this.key = key;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.key.updateDiskCacheKey(messageDigest);
        // The int is appended as 4 big-endian bytes after the wrapped key's bytes; for example,
        // value 1 adds 00 00 00 01.
        ByteBuffer buffer = ByteBuffer.allocate(4).putInt(this.value);
        messageDigest.update(buffer.array());
    }

    @Override
    public final boolean equals(Object object) {
        // A null argument fails instanceof, so equals(null) returns false.
        if (!(object instanceof IntAndKeySignature)) {
            return false;
        }
        return this.value == ((IntAndKeySignature) object).value && this.key.equals(((IntAndKeySignature) object).key);
    }

    @Override
    public final int hashCode() {
        int i = this.value;
        Key key = this.key;
        // The hash mixes both fields, which keeps it consistent with equals comparing both.
        return Util.hashCode(key, i);
    }
}
