package com.jalnetec.ui.nav.android;

/** ********************************************************************
 * @ingroup UI_NAV_ANDROID
 * @defgroup NAVGL_ERROR Navgl Error Code Summary
 * @{
 *
 *
 * ********************************************************************* */

/**
 * navgl窗口相关异常
 * 
 */
public class NavglSurfaceException extends RuntimeException {

	private int errorCode = 0;

	/**
	 * 创建窗口失败
	 */
	public final static int ERROR_CREATE_SURFACE = 0x4000;
	
	/**
	 * 交换缓冲区失败
	 */
	public final static int ERROR_SWAP_BUFFER = 0x4001;
	
	/**
	 * Context丢失
	 */
	public final static int ERROR_CONTEXT_LOST = 0x4002;

	/**
	 * serial version uid
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * navgl exception constructor
	 * 
	 * @param code
	 */
	public NavglSurfaceException(int code) {
		// The code is shown in hex in the base message.
		super("NavglSurfaceException: " + Integer.toHexString(code));
		errorCode = code;
	}

	/**
	 * return error code
	 * 
	 * @return
	 */
	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String getMessage() {
		String msg = null;
		switch (errorCode) {
		case ERROR_CREATE_SURFACE:
			msg = "failed to create surface";
			break;
		case ERROR_SWAP_BUFFER:
			msg = "failed to swap buffer";
			break;
		default:
			msg = super.getMessage();
			break;
		}
		return msg;
	}

}
/* @} */
