/*
 * Work item whose doWork triggers the owner's upload.
 */
package sdk;

class FlushTask extends ValueHolder {
	final AnalyticsManager2 owner;

	FlushTask(AnalyticsManager2 owner) {
		this.owner = owner;
	}

	@Override
	public void doWork() {
		this.owner.upload();
	}
}
