/*
 * Four strings, image, subject, like and reply, carried as one value.
 */
package net.welvivia.dogdrip.data.models

data class KakaoLinkData(
        val image: String,
        val subject: String,
        val like: String,
        val reply: String
)
