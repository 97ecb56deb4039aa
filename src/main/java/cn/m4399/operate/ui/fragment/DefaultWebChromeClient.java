package cn.m4399.operate.ui.fragment;

import android.webkit.WebChromeClient;

/**
 * A default web chrome client.
 */
public class DefaultWebChromeClient extends WebChromeClient {
}
