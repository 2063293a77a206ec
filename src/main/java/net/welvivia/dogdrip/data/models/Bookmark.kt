/*
 * A scrap record: scrap_uid, content_uid, subject and regdate, all strings.
 */
package net.welvivia.dogdrip.data.models

data class Bookmark(
        val scrap_uid: String,
        val content_uid: String,
        val subject: String,
        val regdate: String
)
