/*
 * Integer status codes for downloads: three HTTP-style error values plus in-progress, stopped,
 * succeeded and generic error markers.
 */
package com.jalsalia.vsdmj.common.version;

public class DownStatus {
	public static final int DOWN_ERROR_400 = 400;
	public static final int DOWN_ERROR_404 = 404;
	public static final int DOWN_ERROR_500 = 500;
    public static final int DOWN_ING = 11111;
    public static final int DOWN_STOP = 4444;
    public static final int DOWN_SUCCEED = 2222;
    public static final int DOWN_ERROR = 3333;
}
