package net.welvivia.dogdrip.actions

import android.net.Uri
import android.webkit.WebView
import com.afollestad.materialdialogs.MaterialDialog
import net.welvivia.dogdrip.webview.OnActionListener

/** Lists the items the page passes (`list`, comma separated) and hands the picked one back to the page. */
class InventoryListAction : OnActionListener {
    override fun onAction(webView: WebView, uri: Uri) {
        MaterialDialog.Builder(webView.context)
            .items(uri.getQueryParameter("list")!!.split(","))
            .itemsCallback { _, _, _, text -> webView.loadUrl("javascript:toHtml('inventoryList','$text');") }
            .show()
    }
}
