/*
 * Serves as an EntryStore backed by nothing: findEntry always yields null and the four other
 * methods return at once; PoiImageManager's cache picks it when the configured size is zero or
 * less.
 */
package sdk;

/**
 * Implementation of EntryStore that never contains any content.
 */
public class NullImageCache implements EntryStore {

    @Override
    public CacheEntry findEntry(String id) {
        return null;
    }

    @Override
    public void clearEntries() {
    }

    @Override
    public void addEntry(CacheEntry entry) {
    }

    @Override
    public void flushEntries() {
    }

    @Override
    public void closeEntries() {
    }

}
