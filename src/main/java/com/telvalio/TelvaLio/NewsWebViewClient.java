package com.telvalio.TelvaLio;

import android.webkit.WebView;
import android.webkit.WebViewClient;

//Keeps followed links inside the same web view
public class NewsWebViewClient extends WebViewClient 
{
	/**
	 * Loading the URL here and returning true keeps navigation in this view instead of passing it
	 * to a browser.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
        view.loadUrl(url);
		return true;
	}

}
