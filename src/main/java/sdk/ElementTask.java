/*
 * Hands the source at the entry's current index to the material requester, passing the entry as
 * the callback.
 */
package sdk;

class ElementTask extends ValueHolder {

    ElementTask(UnifiedMapManager.MaterialSourceCallback entry) {

        this.entry = entry;
    }

    @Override
    public void doWork() {

        entry.manager.materialRequester.execute((ConfigEntry) entry.sources.elementAt(entry.index), entry);
    }

    final UnifiedMapManager.MaterialSourceCallback entry;
}
