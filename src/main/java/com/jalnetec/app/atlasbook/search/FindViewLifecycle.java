/*
 * Hooks a find-screen presenter implements so that its screen can have it bind buttons and update
 * on resume and refresh.
 */
package com.jalnetec.app.atlasbook.search;

public interface FindViewLifecycle {

	public void bindButtons();

	public void onResume();

	public void onRefresh();

}
