/*
 * Handles the page's toast action by showing its msg parameter in a short Toast over the WebView's
 * context.
 */
package net.welvivia.dogdrip.actions

import android.net.Uri
import android.webkit.WebView
import android.widget.Toast
import net.welvivia.dogdrip.webview.OnActionListener

/** Shows the message the page passes (`msg`). */
class ShowSimpleToastAction : OnActionListener {
    override fun onAction(webView: WebView, uri: Uri) {
        Toast.makeText(webView.context, uri.getQueryParameter("msg"), Toast.LENGTH_SHORT).show()
    }
}
