/*
 * Shows web content from one of three intent extras, tried in order: an HTML string in web_body, a
 * URL in web_url, or a local path in file_path. If none is present, an alert is shown. Each source
 * turns JavaScript on and uses its own WebViewClient. The title comes from the title extra, and
 * onDestroy loads a blank page.
 */
package com.torrelia.tourist;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebActivity extends BaseActivity {
	
	private WebView webView;
	
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		webView = (WebView)findViewById(R.id.webView);
		
		htmlBody = getIntent().getStringExtra("web_body");
		url = getIntent().getStringExtra("web_url");
		// Defaults to true when the extra is absent. It only affects the web_url case, where false
		// makes loadWeb skip the cache.
		cacheEnabled = getIntent().getBooleanExtra("isCacheEnable", true);
		filePath = getIntent().getStringExtra("file_path");
		
		showLeftButton();
		setTitle(getIntent().getStringExtra("title"));
		setLeftClickListener(new BackClickListener(this));
		
		// If web_body and web_url are both present, the body is shown and the URL is ignored.
		if(htmlBody!=null){
			loadHtml(htmlBody);
		}else if(url!=null){
			loadWeb(url); 
		}else if(filePath!=null){
		    loadLocalFile(filePath);
		}else{
			Crouton.makeText(this, R.string.error_other, Style.ALERT).show();
		}
	}
	
	private boolean cacheEnabled = true;
	private String filePath;
	
	private void loadWeb(String url) {
		WebSettings webSettings = webView.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		// A wide viewport together with overview mode scales pages laid out wider than the screen
		// to fit its width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// This replaces the whole user-agent string rather than adding to it.
		webSettings.setUserAgentString("klylx");
		if(!cacheEnabled){
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebLinkViewClient(this));
		webView.loadUrl(url);
	}
	
	private String htmlBody;
	
	private void loadHtml(String html) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebPageViewClient(this));

        int areaId = getIntent().getIntExtra("area_id", -1);
        int type = getIntent().getIntExtra("type", -1);
        String areaName = getIntent().getStringExtra("area_name");
        // The map touch listener is attached only when both area_id and type were supplied. Type
        // is checked here but not passed on.
        if(areaId!=-1&&type!=-1){
            webView.setOnTouchListener(new MapTouchListener(this, areaId, areaName));
        }
    }
	
	private void loadLocalFile(String filePath) {
        WebSettings webSettings = webView.getSettings();
        
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebExternalViewClient(this));
        webView.loadUrl("file://" + filePath);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.loadUrl("about:blank");
	}
}
