/*
 * Enumerates exactly one value, the owner's fileName, read when nextElement is called. count
 * records whether it has been handed out, so a second nextElement throws NoSuchElementException.
 */
package sdk;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class SingleElementEnumeration implements Enumeration {
    private int count;
    final AudioAnnouncement owner;

    SingleElementEnumeration(AudioAnnouncement announcement) {
        this.owner = announcement;
    }

    @Override
    public boolean hasMoreElements() {
        return count == 0;
    }

    @Override
    public Object nextElement() {
        if (count > 0) {
            throw new NoSuchElementException();
        } else {
            count++;
            return owner.fileName;
        }
    }
}
