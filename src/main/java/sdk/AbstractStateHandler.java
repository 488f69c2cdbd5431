package sdk;

public abstract class AbstractStateHandler implements ResponseListener {

	/**
	 * onResult can never be called on this object
	 */
	@Override
	public void onResult(MetadataStore metadata, MetadataRequestHandler handler) {
		// Results are never delivered to a state handler, so a call here signals a misuse.
		throw new IllegalStateException();
	}

	/**
	 * After creating the implementation for this state, do something with the handler.
	 * 
	 * @param parms parameters for this transaction
	 * @param handler handler that was already constructed in the previous step.
	 */
	public abstract void handleState(TimedItemList2 parms,
                                     MetadataRequestHandler handler);
}
