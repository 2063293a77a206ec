// Stand-in for the Kakao SDK's share template models (not served here): the feed template and its parts.
package com.kakao.sdk.template.model

data class Link @JvmOverloads constructor(
    val webUrl: String? = null,
    val mobileWebUrl: String? = null,
    val androidExecutionParams: Map<String, String>? = null,
    val iosExecutionParams: Map<String, String>? = null
)

data class Content(val title: String?, val imageUrl: String?, val link: Link, val description: String?)

data class Social(val likeCount: Int?, val commentCount: Int?)

data class Button(val title: String, val link: Link)

data class FeedTemplate(val content: Content, val itemContent: Any?, val social: Social?, val buttons: List<Button>?) {
    val objectType = "feed"
}
