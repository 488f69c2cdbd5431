/*
 * Wraps a tile source callback so that its doWork asks the callback's outer tileSourceRequester to
 * request URLs for that same callback.
 */
package sdk;

/**
 * @exclude
 *
 */
class CallbackAdapter extends ValueHolder {
    final UnifiedMapManager.TileSourceCallback binding;

    CallbackAdapter(UnifiedMapManager.TileSourceCallback binding) {
        super();
        this.binding = binding;
    }

	@Override
	public void doWork() {
		binding.outer.tileSourceRequester.requestUrls(binding);
	}
}
