package com.synerel.sdk.api;

/**
 * The API's reply envelope: {code, msg, data}.
 */
public class BaseResult<T> {
	public int code;
	public String msg;
	public T data;
}
