/*
 * Callback run for a forapp link whose "action" query value matches the key it was registered
 * under.
 */
package net.welvivia.dogdrip.webview;

import android.net.Uri;
import android.webkit.WebView;

public interface OnActionListener {
    void onAction(WebView webView, Uri uri);
}
