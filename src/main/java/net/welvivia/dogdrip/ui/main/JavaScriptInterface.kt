/*
 * Exposes methods that scripts in a web page can call to open VideoPlayerActivity with a video
 * address and a sound mode.
 */
package net.welvivia.dogdrip.ui.main

import android.content.Context
import android.webkit.JavascriptInterface
import net.welvivia.dogdrip.ui.VideoPlayerActivity

class JavaScriptInterface(val context: Context) {
    @JavascriptInterface
    fun showVideo(url: String, sound: String) {
        var videoUrl = url
        // 프로토콜 없는 주소는 https 로 보정
        if (videoUrl.startsWith("//")) {
            videoUrl = "https:$videoUrl"
        }
        context.startActivity(VideoPlayerActivity.newIntent(context, videoUrl, sound))
    }

    @JavascriptInterface
    fun showVideo(url: String) {
        context.startActivity(VideoPlayerActivity.newIntent(context, url, "muted"))
    }
}
