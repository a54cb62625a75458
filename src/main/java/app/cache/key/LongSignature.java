/*
 * Glide cache key built from a long value and a prefix string that the constructor fixes. The
 * digest, equality and hash all depend on both fields.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class LongSignature implements Key {
    public final long lastModified;
    public final String prefix;

    public LongSignature(long lastModified) {
        this.prefix = "";
        this.lastModified = lastModified;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The buffer holds 12 bytes: the 8-byte long followed by a 4-byte zero int. For example,
        // lastModified 1 gives seven zero bytes, then 01, then four zero bytes.
        ByteBuffer allocate = ByteBuffer.allocate(12);
        allocate.putLong(this.lastModified).putInt(0);
        messageDigest.update(allocate.array());
        // The prefix bytes, encoded in Key.CHARSET, follow the 12 numeric bytes.
        messageDigest.update(this.prefix.getBytes(Key.CHARSET));
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (LongSignature.class != object.getClass()) {
            return false;
        }
        return this.lastModified == ((LongSignature)object).lastModified && this.prefix.equals(((LongSignature)object).prefix);
    }

    @Override
    public final int hashCode() {
        long lastModified = this.lastModified;
        int i = this.prefix.hashCode() * 31;
        // The long is folded by XOR of its high and low halves, then combined with the prefix hash
        // using multipliers of 31. For example, 0x100000002 folds to 3, giving
        // (prefixHash*31+3)*31.
        return (i + ((int)(lastModified ^ lastModified >>> 32))) * 31;
    }
}
