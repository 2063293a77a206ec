/*
 * Turns a page's query parameters into a SetMenuAndHistoryActionEvent, writes a history entry when
 * needed and passes the event on.
 */
package net.welvivia.dogdrip.actions

import android.net.Uri
import android.webkit.WebView
import net.welvivia.dogdrip.data.DataManager
import net.welvivia.dogdrip.events.SetMenuAndHistoryActionEvent
import net.welvivia.dogdrip.webview.OnActionListener

/** A page tells what it shows; a real content (id not "-1") is recorded in the history. */
class SetMenuAndHistoryAction(private val onEvent: (SetMenuAndHistoryActionEvent) -> Unit) : OnActionListener {
    override fun onAction(webView: WebView, uri: Uri) {
        // Missing parameters become "-1", "" and "false". For example, contentID=123&subject=Hi
        // records (123, Hi) before onEvent runs.
        val event = SetMenuAndHistoryActionEvent(
            uri.getQueryParameter("contentID") ?: "-1",
            uri.getQueryParameter("subject") ?: "",
            uri.getQueryParameter("enableNext") ?: "false",
            uri.getQueryParameter("enablePrev") ?: "false"
        )
        if (event.contentID != "-1") {
            DataManager.getInstance().addHistory(event.contentID, event.subject)
        }
        onEvent(event)
    }
}
