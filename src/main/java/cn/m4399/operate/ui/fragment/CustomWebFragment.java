/*
 * Shows one web page in a WebView built in code. Every WebViewClient event is forwarded to a
 * replaceable CustomWebViewListener together with this fragment, so the listener can act on the
 * page, for example by calling close().
 */
package cn.m4399.operate.ui.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示网页的页面，网页事件交给 CustomWebViewListener 处理。参数 "url" 为要加载的网页。
 */
public class CustomWebFragment extends Fragment {

    /**
     * A default listener exists from construction, so events have a target before
     * setWebViewListener is called.
     */
    private CustomWebViewListener webViewListener = new CustomWebViewListener();

    public void setWebViewListener(CustomWebViewListener listener) {
        webViewListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setWebChromeClient(new DefaultWebChromeClient());
        // Each event reads the webViewListener field at the time it fires instead of capturing it
        // here. A listener set after the view is built therefore still gets later events.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener's return value decides whether the WebView skips loading the URL
                // itself.
                return webViewListener.shouldOverrideUrl(CustomWebFragment.this, view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webViewListener.onPageStarted(CustomWebFragment.this, view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webViewListener.onPageFinished(CustomWebFragment.this, view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                webViewListener.onLoadResource(CustomWebFragment.this, view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webViewListener.onReceivedError(CustomWebFragment.this, view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                webViewListener.onReceivedSslError(CustomWebFragment.this, view, handler, error);
            }
        });
        // Needs an arguments bundle holding "url". If no bundle was set, getArguments() returns
        // null and this line throws.
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    /**
     * 关闭网页
     */
    public void close() {
        // commit() only queues the removal, which runs later rather than before this method
        // returns.
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
