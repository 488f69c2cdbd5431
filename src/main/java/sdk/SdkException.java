/*
 * Package-private unchecked exception that carries only a message string.
 */
package sdk;

/**
 * 地图运行时异常
 */
class SdkException extends RuntimeException {
	public SdkException(String msg){
		super(msg);
	}
}
