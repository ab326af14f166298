/*
 * Presents a list that fills itself on demand: list a holds the items read so far and iterator b
 * supplies the rest, which are appended to a only when an index past a is requested. Iteration
 * goes through get and pulls one item at a time, while size drains b completely.
 */
package com.googlecode.mp4parser.c;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class e<E> extends AbstractList<E> {
    private static final com.googlecode.mp4parser.util.Logger c = com.googlecode.mp4parser.util.Logger.getLogger(e.class);
    Iterator<E> b;
    List<E> a;

    public e(List<E> base, Iterator<E> source) {
        this.a = base;
        this.b = source;
    }


    @Override
    public E get(int index) {
        // Each call past the end pulls one item and retries, e.g. get(2) on an empty base reads
        // three items.
        if (a.size() > index) {
            return a.get(index);
        } else {
            if (b.hasNext()) {
                a.add(b.next());
                return get(index);
            } else  {
                throw new NoSuchElementException();
            }
        }
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            int pos = 0;

            public boolean hasNext() {
                return pos < a.size() || b.hasNext();
            }

            public E next() {
                return get(pos++);
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public int size() {
        c.logDebug("potentially expensive size() call");
        c.logDebug("blowup running");
        while (b.hasNext()) {
            a.add(b.next());
        }
        return a.size();
    }
}
