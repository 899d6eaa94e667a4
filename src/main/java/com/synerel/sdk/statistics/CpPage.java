package com.synerel.sdk.statistics;

/**
 * A page view: a page name with an optional property (a JSON text or any object, kept as text) and
 * the page it was reached from. enter records it.
 */
public class CpPage {

	private final String mName;
	private String mProperty;
	private String mOrigin;

	public CpPage(String name) {
		mName = name;
	}

	public static void enter(CpPage page) {
		if (page != null) {
			CpClient.record(CpClient.TYPE_PAGE, page.mName, page.mProperty, page.mOrigin);
		}
	}

	public static void property(CpPage page, Object property) {
		if (page != null) {
			page.mProperty = property == null ? null : String.valueOf(property);
		}
	}

	public static void setOrigin(String origin, CpPage page) {
		if (page != null) {
			page.mOrigin = origin;
		}
	}
}
