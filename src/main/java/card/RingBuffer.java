package card;

/**
 * A circular buffer: size items starting at slot head, wrapping at capacity (the length of
 * elements). Read by DelimitedRangeIterator.
 */
public final class RingBuffer {
    public final Object[] elements;
    public final int capacity;
    public final int head;
    public final int size;

    public RingBuffer(Object[] elements, int head, int size) {
        this.elements = elements;
        this.capacity = elements.length;
        this.head = head;
        this.size = size;
    }
}
