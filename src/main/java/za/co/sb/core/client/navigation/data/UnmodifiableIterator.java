/*
 * Wraps another iterator so callers can walk its elements but never remove them. hasNext and next
 * pass straight through to the wrapped iterator, while remove always throws
 * UnsupportedOperationException.
 */
package za.co.sb.core.client.navigation.data;

import java.util.Iterator;

/**
 * A read-only view of an iterator: remove() is refused.
 */
public final class UnmodifiableIterator<E> implements Iterator<E> {

    private final Iterator<E> iterator;

    private UnmodifiableIterator(Iterator<E> iterator) {
        this.iterator = iterator;
    }

    /**
     * This is the only way to build one, because the constructor is private. A null iterator is
     * stored as given and fails on the first call.
     */
    public static <E> Iterator<E> wrap(Iterator<E> iterator) {
        return new UnmodifiableIterator<E>(iterator);
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public E next() {
        return iterator.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
