// Stand-in for the Kakao SDK's WebSharerClient (not served here): the web sharer's address for a template.
package com.kakao.sdk.share

import android.net.Uri
import com.google.gson.Gson
import com.kakao.sdk.template.model.FeedTemplate

class WebSharerClient {
    fun makeDefaultUrl(defaultTemplate: FeedTemplate): Uri =
        Uri.parse("https://sharer.kakao.com/picker/link").buildUpon()
            .appendQueryParameter("template_json", Gson().toJson(defaultTemplate))
            .build()

    companion object {
        @JvmStatic
        val instance = WebSharerClient()
    }
}
