/*
 * Wraps a byte array as a Glide resource that reports byte[] as its class and the array length as
 * its size.
 */
package ui.bytes;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public final class ByteArrayResource implements Resource<byte[]> {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // Rejects a null array at construction, so get and getSize never see null.
        Preconditions.checkNotNull(bytes, "Argument must not be null");
        // Stored as given, so later writes by the caller show through get().
        this.bytes = bytes;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    /**
     * Nothing is released; the array stays referenced until this object is dropped.
     */
    @Override
    public void recycle() {
        // Do nothing.
    }
}
