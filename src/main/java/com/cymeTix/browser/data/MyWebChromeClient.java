/*
 * Subclass of WebChromeClient that overrides nothing, so it keeps all inherited behaviour.
 */
package com.cymeTix.browser.data;

import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {
}
