package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class ClearLocationListener extends PurchaseHandler {
	final App2AppCommandHandler owner;

	ClearLocationListener(App2AppCommandHandler owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		owner.requestAddress(null, false);
	}
}
