package net.welvivia.dogdrip.actions

import android.net.Uri
import android.webkit.WebView
import net.welvivia.dogdrip.webview.OnActionListener

/** The page asks to write a reply to its content (`contentId`). */
class ReplyAction(private val onReply: (String) -> Unit) : OnActionListener {
    override fun onAction(webView: WebView, uri: Uri) {
        onReply(uri.getQueryParameter("contentId")!!)
    }
}
