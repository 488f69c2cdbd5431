package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;

/**
 * Trigger async event to inform its listeners about the event occurs.
 *
 */
public class EventTriggerTask extends BaseNetworkTask {
    /**
     * Constructor.
     * @param ctx Instance of the TaskHost interface.
     */
	EventTriggerTask(final TaskHost ctx) {
		super(new AlwaysTrueCondition(), ctx);
	}

	@Override
	public void onStart() {
		if (isConditionMet()) {
			// Event 100001 is dispatched only when the condition holds. The host is told to move
			// on in either case.
			UiEngine.getInstance().dispatch(100001, null, null);
		}
		getContext().startTask(this);
    }

	@Override
	public void onError(int errorCode, NBException exception) {
	}
	
}
