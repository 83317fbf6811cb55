package com.telvato.sdk;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView with postUrl kept as the URL loaded last, as a browser would load it. */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        // The post body is dropped. Only the URL is kept, as the last one loaded.
        loadUrl(url);
    }
}
