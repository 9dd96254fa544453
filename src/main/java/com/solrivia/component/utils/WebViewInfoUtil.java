/*
 * Provides one lazily created shared instance whose initIDs override is empty, so this class
 * itself records no entries.
 */
package com.solrivia.component.utils;

public class WebViewInfoUtil extends AbstractInfoUtil {
	private static WebViewInfoUtil instance = null;
	
	public static WebViewInfoUtil getInstance () {
		if (instance == null) {
			instance = new WebViewInfoUtil();
		}
		
		return instance;
	}
	
	private WebViewInfoUtil () {
		super ();
	}

	@Override
	protected void initIDs() {
	}
}
