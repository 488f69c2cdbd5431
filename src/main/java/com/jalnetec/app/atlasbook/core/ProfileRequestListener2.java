/*
 * Adapts profile handler events to a StatusCallback under a fixed request code; AnalyticsLogger
 * creates it when it sends the user's probe participation choice. A profile answer first clears
 * the logger's stored analytics if the chosen mode was "deny". It is then reported as a result or,
 * when it carries an error code, as an error. Every event is skipped when the callback is null.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

/**
 * Forwards profile request events to a status callback.
 */
class ProfileRequestListener2 implements ProfileListener {
					
					/** The owner. */
					AnalyticsLogger owner;
					
					/** The callback. */
					private StatusCallback callback;
					
					/** The request code. */
					private int requestCode;
					
					/** The probes mode. */
					private String probesMode;
					
					/**
					 * Instantiates a new profile request listener2.
					 */
					ProfileRequestListener2(AnalyticsLogger o, StatusCallback statusCb, int req_id, String probesMode) {
						owner = o;
						this.callback = statusCb;
						this.requestCode = req_id;
						this.probesMode = probesMode;
					}
					
					/* (non-Javadoc)
					 * @see com.jalnetec.ab.profile.ProfileListener#onProfile(com.jalnetec.ab.profile.ProfileInformation, com.jalnetec.ab.profile.ProfileHandler)
					 */
					@Override
					public void onProfile(ProfileInformation data,
							ProfileHandler handler) {
						// The clearing happens even with a null callback and even when the answer
						// carries an error code, and it requires probesMode to be non-null.
						if (probesMode.equals("deny")){
							owner.clearAnalytics();
						}
						if (callback != null) {
							if (data.getErrorCode() != null) {
								// The error code arrives as a String and must be a decimal
								// integer, or parseInt throws NumberFormatException; for example,
								// "12" becomes an NBException with code 12.
								NBException e = new NBException(Integer.parseInt(data.getErrorCode()));
								// Error payloads here hold only the NBException, unlike the
								// location callbacks, which send an Integer 0 followed by an
								// ErrorResult.
								callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[]{e});
							}
							else {
								callback.handleStatus(requestCode, StatusCallback.STATUS_RESULT, new Object[]{data});
							}
						}
						
					}
					
					/* (non-Javadoc)
					 * @see com.jalnetec.ab.profile.ProfileListener#onRequestCancelled(com.jalnetec.nb.NBHandler)
					 */
					@Override
					public void onRequestCancelled(NBHandler handler) {
						if (callback != null) {
							callback.handleStatus(requestCode, StatusCallback.STATUS_CANCELLED, null);
						}
					}
					
					/* (non-Javadoc)
					 * @see com.jalnetec.ab.profile.ProfileListener#onRequestComplete(com.jalnetec.nb.NBHandler)
					 */
					@Override
					public void onRequestComplete(NBHandler handler) {
						if (callback != null) {
							callback.handleStatus(requestCode, StatusCallback.STATUS_COMPLETE, null);
						}
					}
					
					/* (non-Javadoc)
					 * @see com.jalnetec.ab.profile.ProfileListener#onRequestError(com.jalnetec.nb.NBException, com.jalnetec.nb.NBHandler)
					 */
					@Override
					public void onRequestError(NBException error,
							NBHandler handler) {
						if (callback != null) {
							callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[]{error});
						}
					}
					
					/* (non-Javadoc)
					 * @see com.jalnetec.ab.profile.ProfileListener#onRequestProgress(int, com.jalnetec.nb.NBHandler)
					 */
					@Override
					public void onRequestProgress(int index, NBHandler handler) {
						if (callback != null) {
							// The progress index is autoboxed to an Integer and sent as the single
							// payload item.
							callback.handleStatus(requestCode, StatusCallback.STATUS_PROGRESS, new Object[]{index});
						}
					}
					
					/* (non-Javadoc)
					 * @see com.jalnetec.ab.profile.ProfileListener#onRequestStart(com.jalnetec.nb.NBHandler)
					 */
					@Override
					public void onRequestStart(NBHandler handler) {
						if (callback != null) {
							callback.handleStatus(requestCode, StatusCallback.STATUS_START, null);
						}
					}
					
					/* (non-Javadoc)
					 * @see com.jalnetec.ab.profile.ProfileListener#onRequestTimedOut(com.jalnetec.nb.NBHandler)
					 */
					@Override
					public void onRequestTimedOut(NBHandler handler) {
						if (callback != null) {
							// A timeout carries an NBException with code NE_REQUEST_TIMEDOUT as
							// its only payload item.
							callback.handleStatus(requestCode, StatusCallback.STATUS_TIMEOUT, new Object[]{new NBException(NBException.NE_REQUEST_TIMEDOUT)});
						}
					}
					
				}
