/*
 * Keeps link navigation inside the WebView. Each URL passed to shouldOverrideUrlLoading is loaded
 * into the same view, and returning true marks it as handled.
 */
package com.torrelia.tourist;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebExternalViewClient extends WebViewClient {
  final WebActivity activity;
  
  WebExternalViewClient(WebActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading (WebView view, String url) {
    view.loadUrl(url);
    return true;
  }
  
}
