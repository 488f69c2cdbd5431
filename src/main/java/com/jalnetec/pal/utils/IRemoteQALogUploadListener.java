package com.jalnetec.pal.utils;

/**
 * Callbacks for one QA log upload; uploadComplete reports the final status with the file path.
 */
public interface IRemoteQALogUploadListener {
	
	/**
	 * This is method gets called after the request to upload to QA log has been started.
	 */
	
	public void onRequestStart();
	
	/**
	 * This is method gets called after the request to upload to QA log has been completed.
	 */
		
	public void onRequestComplete();
	
	/**
	 * This is method gets called after the request to upload to QA log has been cancelled.
	 */
	public void onRequestCancelled();
	
	/**
	 * This is method gets called when there has been some progress in the request to upload to QA log
	 */
	public void onRequestProgress(int position);
	
	/**
	 * This is method gets called when there has been an error in the request to upload to QA log
	 */
	public void onRequestError(int error);
	
	/**
	 * This is method gets called when the request to upload to QA log has been timed out.
	 */
	public void onRequestTimedOut();
	
	/**
	 * This method gets called after uploading the QA log file to the server.
	 * @param pathName QA log file name.
	 *            The names is with an absolute file path.
	 * @param status
	 *            The upload status, 0 means sucessful, otherwise the upload this failed.
	 */
	public void uploadComplete(String pathName, int status);
}
