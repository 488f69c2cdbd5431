/*
 * Enumeration base that pulls values on demand from computeNext, which marks the end by throwing
 * NoSuchElementException. hasMoreElements caches one computed value so that the following
 * nextElement returns it.
 */
package sdk;

import java.util.Enumeration;
import java.util.NoSuchElementException;

abstract class LazyEnumeration implements Enumeration {
    protected abstract Object computeNext();

    private Object nextValue;

    @Override
    public boolean hasMoreElements() {
        boolean z;
        // A null from computeNext is not cached, so the next call computes again.
        if (this.nextValue == null) {
            try {
                this.nextValue = computeNext();
                z = true;
            } catch (NoSuchElementException e) {
                z = false;
            }
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public Object nextElement() {
        Object toReturn;
        if (this.nextValue != null) {
            toReturn = this.nextValue;
            this.nextValue = null;
        } else {
            toReturn = computeNext();
        }
        return toReturn;
    }
}
