package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Insertion-ordered linked map whose iterators stay valid when entries are
 * removed during traversal.
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Eldest node. Head and tail are both null exactly when the map is empty.
     */
    Node<K, V> head;
    /**
     * Registers live iterators weakly, so abandoned ones can be collected. Only the keys matter
     * here. remove() notifies each one so it can step past the removed node.
     */
    private WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<>();
    private Node<K, V> tail;
    private int size = 0;

    /**
     * Walks from the current tail back to the current head. It is registered so that it tolerates
     * removals.
     */
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        DescendingIterator<K, V> iterator = new DescendingIterator<>(tail, head);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Returns the eldest entry stored in the map or null if there are no entries.
     *
     * @return the eldest entry stored in the map or null.
     */
    public Map.Entry<K, V> eldest() {
        return head;
    }

    /**
     * Returns the newest entry stored in the map or null if there are no entries.
     *
     * @return the newest entry stored in the map or null.
     */
    public Map.Entry<K, V> newest() {
        return tail;
    }

    /**
     * Linear scan, O(n). Equals is called on stored keys, so a stored null key makes later lookups
     * throw. A null k simply matches nothing.
     */
    protected Node<K, V> find(K k) {
        Node<K, V> node = this.head;
        while (node != null && !node.key.equals(k)) {
            node = node.next;
        }
        return node;
    }

    /**
     * Unlike iterator(), this one follows live links, so it also returns entries appended after it
     * was created.
     */
    public HeadFirstIterator ascendingIterator() {
        HeadFirstIterator iterator = new HeadFirstIterator();
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Adds a value with the specified key to the end of the map.
     *
     * @return the newly added node in the map.
     */
    protected Node<K, V> addLast(K key, V v) {
        // Appends without a duplicate check. putIfAbsent runs find first to keep keys unique.
        Node<K, V> node = new Node<>(key, v);
        size++;

        if (tail == null) {
            head = node;
            tail = node;
        } else {
            tail.next = node;
            node.prev = tail;
            tail = node;
        }

        return node;
    }

    /**
     * Adds the supplied value under the specified key if the key is not present yet;
     * an existing value is left unchanged.
     *
     * @return the value already stored for the specified key, or null if it was added.
     */
    public V putIfAbsent(K key, V v) {
        // O(n), because it scans through find.
        Node<K, V> node = find(key);
        if (node != null) {
            return node.value;
        }
        addLast(key, v);
        return null;
    }

    /**
     * Removes the value under the specified key.
     *
     * @return The previous value stored for the specified key or null.
     */
    public V remove(K key) {
        Node<K, V> toRemove = find(key);
        if (toRemove == null)
            return null;
        size--;
        // Iterators are notified before any links change, so they can still follow prev and next
        // from the removed node.
        if (!iterators.isEmpty()) {
            for (SupportRemove<K, V> iter : iterators.keySet()) {
                iter.onRemove(toRemove);
            }
        }

        if (toRemove.prev != null) {
            toRemove.prev.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        if (toRemove.next != null) {
            toRemove.next.prev = toRemove.prev;
        } else {
            tail = toRemove.prev;
        }

        // Detaches the removed node so it no longer leads back into the list.
        toRemove.next = null;
        toRemove.prev = null;
        return toRemove.value;
    }

    @Override
    public int hashCode() {
        int h = 0;
        // Summing entry hashes gives equal maps equal hash codes. A null key or value in any entry
        // throws here.
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext())
            h += i.next().hashCode();
        return h;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // Bounded by the tail at creation time, so entries appended later are not visited.
        ForwardIterator<K, V> iterator = new ForwardIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    /**
     * Returns the number of elements stored in the map.
     *
     * @return the number of elements stored in the map.
     */
    public int size() {
        return size;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            b.append(it.next().toString());
            if (it.hasNext()) {
                b.append(", ");
            }
        }
        b.append("]");
        return b.toString();
    }

    /**
     * Returns <code>true</code> if obj is <code>this</code> or obj is a SafeIterableMap of equal size
     * whose entries are equal to these, in the same order.
     *
     * @return true if the Objects are equal as defined by the method.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        if (size() != map.size()) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    interface SupportRemove<K, V> {
        void onRemove(Node<K, V> node);
    }

    /**
     * Key and value are fixed, and setValue always throws. equals and hashCode dereference both,
     * so neither may be null there.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        final K key;
        final V value;

        Node<K, V> prev;
        Node<K, V> next;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node entry = (Node) obj;
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    /**
     * Iterates from start up to a fixed end node. onRemove shrinks that range when nodes in it are
     * removed.
     */
    private abstract static class ListIteratorBase<K, V> implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        Node<K, V> end;
        Node<K, V> nextNode;

        ListIteratorBase(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            nextNode = start;
        }

        @Override
        public void onRemove(Node<K, V> node) {
            // Removing the only node left in the range ends the iteration outright.
            if (end == node && node == nextNode) {
                nextNode = null;
                end = null;
            }

            // End must move back before nextNode advances, so that advance() compares against the
            // new end. Example: list A,B,C, nextNode B, end C. Removing C makes end B, so B is
            // returned last.
            if (end == node) {
                end = nodeBefore(end);
            }

            if (nextNode == node) {
                nextNode = advance();
            }
        }

        /**
         * Returns null if the {@link #nextNode} is the last element to be returned in this iterator.
         *
         * @return node to be returned in {@link #next()}.
         */
        private Node<K, V> advance() {
            // A null end means the range became empty because its last node was removed.
            if (nextNode == end || end == null) {
                return null;
            }

            return nodeAfter(nextNode);
        }

        abstract Node<K, V> nodeBefore(Node<K, V> node);

        abstract Node<K, V> nodeAfter(Node<K, V> node);

        @Override
        public boolean hasNext() {
            return nextNode != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = nextNode;
            nextNode = advance();
            return result;
        }
    }

    static class ForwardIterator<K, V> extends ListIteratorBase<K, V> {
        ForwardIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> nodeBefore(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> nodeAfter(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Mirror of ForwardIterator. Here "before" follows next links and "after" follows prev links.
     */
    private static class DescendingIterator<K, V> extends ListIteratorBase<K, V> {
        DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        Node<K, V> nodeBefore(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> nodeAfter(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     * Follows live links with no fixed end, so it sees entries appended during iteration.
     */
    private class HeadFirstIterator implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        private Node<K, V> current;
        private boolean beforeStart = true;

        @Override
        public void onRemove(Node<K, V> entry) {
            // Steps back to the predecessor so the next call returns the removed node's successor.
            // If the head was removed, it restarts from the new head.
            if (entry == current) {
                current = current.prev;
                beforeStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            } else {
                return current != null && current.next != null;
            }
        }

        @Override
        public Map.Entry<K, V> next() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }
}
