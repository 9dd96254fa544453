/*
 * Hosts a WebView that loads a bundled HTML page on every resume and frees cached memory on pause.
 * The page runs with JavaScript, database, DOM storage, geolocation and zoom enabled. webClient
 * keeps navigation to two allowed addresses inside the view and sends every other link to an
 * external app.
 */
package com.solrivia.deviceportinfo.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.deviceportinfo.R;

public class WebViewInfoFragment extends AbstractInfoFragment {
	

	private WebView webView;

	@Override
    protected AbstractInfoUtil initInfoUtil() {
		// No AbstractInfoUtil backs this screen; its content comes from the web page.
		return null;
	}

	@Override
	protected int getTrackingTitleStringId() {
		return R.string.menu_wvi;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(getText(R.string.menu_wvi));
		final View rootView = inflater.inflate(R.layout.webview_info, container, false);

		webView = (WebView) rootView.findViewById(R.id.webview);
		// webClient is a field initialiser, so it already exists when onCreateView runs.
		webView.setWebViewClient(webClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);
		
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page is loaded again on each resume, so it starts over after every pause.
		webView.loadUrl("file:///android_asset/webviewutil.html");
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.freeMemory();
	}
	
	
    WebViewClient webClient = new WebViewClient() {

    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		boolean overridden = false;
    		// For these two addresses overridden stays false, and the WebView loads them itself.
    		if (url.equalsIgnoreCase("http://html5test.com/") || url.equalsIgnoreCase("http://acid3.acidtests.org/")) {
    		} else {
    			overridden = true;

    			// Otherwise allow the OS to handle it
    			Uri uriUrl = Uri.parse(url);
    			Intent launchDefaultBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                // Every other URL opens in an external activity. If no app handles the URI, the
                // link does nothing.
                try {
                    startActivity(launchDefaultBrowser);
                } catch (ActivityNotFoundException e) {
                    // Nothing to open it with
                }
    		}

    		return overridden;
    	}
	};
}
