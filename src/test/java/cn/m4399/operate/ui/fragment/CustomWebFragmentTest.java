/*
 * Robolectric test that attaches CustomWebFragment with a url argument and checks the loaded url,
 * the installed WebView clients, the listener callbacks and closing. It drives the WebViewClient
 * by hand and records every callback into one ordered list. It also checks that an untrusted SSL
 * certificate cancels the load instead of going ahead.
 */
package cn.m4399.operate.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomWebFragmentTest {

    @Test
    public void loadsPageAndCloses() {
        // Shared event log; the final assertion depends on its exact order.
        final List<String> events = new ArrayList<String>();
        CustomWebViewListener listener = new CustomWebViewListener() {
            @Override
            public void onPageStarted(CustomWebFragment fragment, WebView view, String url, Bitmap favicon) {
                events.add("started " + url);
            }

            @Override
            public void onPageFinished(CustomWebFragment fragment, WebView view, String url) {
                events.add("finished " + url);
            }
        };
        String url = "https://m.4399.example/complaint";
        // The url reaches the fragment as an argument, set before the fragment is added.
        CustomWebFragment web = new CustomWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        web.setArguments(args);
        web.setWebViewListener(listener);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, web).commit();
        // Runs the pending transaction so the fragment's view and WebView exist before they are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // Assumes the WebView is the first child of the fragment's root view.
        WebView view = (WebView) ((ViewGroup) web.getView()).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebChromeClient() instanceof DefaultWebChromeClient);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, url, null);
        client.onPageFinished(view, url);
        // This handler subclass records only cancel. The expected list therefore shows the client
        // cancelled the load rather than proceeding.
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                events.add("ssl cancelled");
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null));
        assertEquals("[started " + url + ", finished " + url + ", ssl cancelled]", events.toString());

        // Closing goes through the listener, and idling the looper lets the removal commit before
        // isAdded is checked.
        listener.onCloseWebView(web);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(web.isAdded());
    }
}
