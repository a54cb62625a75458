/*
 * First-in, first-out queue of ints in a circular array whose length stays a power of two, so mask
 * wraps the indices; head is the oldest slot and tail the newest.
 */
package media.codec;

@Deprecated
public final class IntQueue {
    public int head;
    public int tail;
    public int[] array;
    public int mask;
    public int size;

    public IntQueue() {
        this.head = 0;
        // Starting tail at -1 makes the first add land at (-1 + 1) & 15 = 0.
        this.tail = -1;
        this.size = 0;
        this.array = new int[16];
        this.mask = this.array.length - 1;
    }

    public final void add(int element) {
        if (this.size == this.array.length) {
            int capacity = this.array.length << 1;
            // Doubling a length of 2^30 overflows to a negative number, which is rejected here.
            if(capacity<0) {
                throw new IllegalStateException();
            }
            int mask= capacity-1;
            final int[] oldArray = this.array;
            final int[] newArray = new int[capacity];
            // Unrolls the ring so the oldest element lands at index 0: with length 16 and head 5,
            // slots 5 to 15 are copied first, then 0 to 4.
            int i = this.array.length - this.head;
            System.arraycopy(oldArray, this.head, newArray, 0, i);
            System.arraycopy(this.array, 0, newArray, i, this.head);
            this.head = 0;
            this.tail = this.size - 1;
            this.array = newArray;
            this.mask = mask;
        }

        this.tail = this.mask & this.tail + 1;
        this.array[this.tail] = element;
        ++this.size;
    }

    public final int remove() {
        if (this.size == 0) {
            throw new java.util.NoSuchElementException();
        } else {
            final int element = this.array[this.head];
            this.head = 1 + this.head & this.mask;
            --this.size;
            return element;
        }
    }
}
