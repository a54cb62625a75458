/*
 * Mutable holder of a closed flag and start and end values.
 */
package media.codec;

@Deprecated
public final class Span {
    public boolean closed;
    public long start;
    public long end;
}
