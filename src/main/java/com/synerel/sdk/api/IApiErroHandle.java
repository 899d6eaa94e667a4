package com.synerel.sdk.api;

/**
 * A handler for one API error code, registered with ManagerConfig.
 */
public interface IApiErroHandle {
	/** @return true when the error was handled */
	boolean handleError(VipAPIStatus status);

	/** @return true when the handler is dropped once it has handled an error */
	boolean isDisposable();
}
