/*
 * PurchaseHandler whose execute calls the owning CreateBubbleHelper's requestAddress with a null
 * location and false.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class ClearLocationListener extends PurchaseHandler {
	final CreateBubbleHelper owner;

	ClearLocationListener(CreateBubbleHelper owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		owner.requestAddress(null, false);
	}
}
