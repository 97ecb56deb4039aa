/*
 * Supplies default handling for the web view events a CustomWebFragment forwards, each method
 * taking that fragment first so a subclass can act on it. Four of the methods only log the event.
 * Of the rest, URL loading is not taken over, SSL errors cancel the load, and a close request
 * closes the fragment when one is given.
 */
package cn.m4399.operate.ui.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import cn.m4399.recharge.utils.common.Log2;

/**
 * Default callbacks for web view events of a CustomWebFragment.
 */
public class CustomWebViewListener {

    /**
     * Declines every URL by returning false; a subclass overrides this to take over navigation for
     * chosen URLs.
     */
    public boolean shouldOverrideUrl(CustomWebFragment customWebFragment,
                                     WebView view, String url) {
        return false;
    }

    public void onPageStarted(CustomWebFragment customWebFragment,
                              WebView view, String url, Bitmap favicon) {
        Log2.print("onPageStarted:URL=" + url);
    }

    public void onPageFinished(CustomWebFragment customWebFragment,
                               WebView view, String url) {
        Log2.print("onPageFinished:URL=" + url);
    }

    public void onLoadResource(CustomWebFragment customWebFragment,
                               WebView view, String url) {
        Log2.print("onLoadResource:URL=" + url);
    }

    public void onReceivedError(CustomWebFragment customWebFragment,
                                WebView view, int errorCode, String description,
                                String failingUrl) {
        Log2.print("onReceivedError:errorCode=" + errorCode + ";"
                + "description=" + description + ";failingUrl=" + failingUrl);
    }

    public void onReceivedSslError(CustomWebFragment customWebFragment,
                                   WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling the handler stops loading the page whose certificate failed instead of going
        // on with it; the error is logged after the cancel.
        handler.cancel();
        Log2.print("onReceivedSslError:error=" + error.toString());
    }

    public void onCloseWebView(CustomWebFragment customWebFragment) {
        // The null check lets this be called without a fragment; the info log is written either
        // way.
        if(null != customWebFragment) {
            customWebFragment.close();
        }
        Log2.info("onCloseWebView");
    }
}
