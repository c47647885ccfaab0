package com.renbera.modules.webview;

/**
 * The a3-web-product module's screen: a webview screen taking the same extras as
 * WebviewActivity.
 */
public class WebProductActivity extends WebviewActivity {
}
