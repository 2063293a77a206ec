// Stand-in for the Kakao SDK's ShareClient (not served here): shares a template through an installed KakaoTalk.
package com.kakao.sdk.share

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.google.gson.Gson
import com.kakao.sdk.share.model.SharingResult
import com.kakao.sdk.template.model.FeedTemplate

class ShareClient {
    fun isKakaoTalkSharingAvailable(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(KAKAOTALK_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun shareDefault(
        context: Context,
        defaultTemplate: FeedTemplate,
        serverCallbackArgs: Map<String, String>?,
        callback: (SharingResult?, Throwable?) -> Unit
    ) {
        // The intent is built locally with empty warning and argument maps, and the callback runs
        // before shareDefault returns, whereas the SDK validates the template over the network
        // first.
        val uri = Uri.Builder().scheme("kakaolink").authority("send")
            .appendQueryParameter("template_json", Gson().toJson(defaultTemplate))
            .apply { serverCallbackArgs?.let { appendQueryParameter("server_callback_args", Gson().toJson(it)) } }
            .build()
        callback(SharingResult(Intent(Intent.ACTION_VIEW, uri).setPackage(KAKAOTALK_PACKAGE), emptyMap(), emptyMap()), null)
    }

    companion object {
        const val KAKAOTALK_PACKAGE = "com.kakao.talk"

        @JvmStatic
        val instance = ShareClient()
    }
}
