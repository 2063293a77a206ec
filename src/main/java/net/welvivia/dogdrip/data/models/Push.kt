/*
 * Plain immutable data class carrying push fields; seq, token, os and created_at may be null.
 */
package net.welvivia.dogdrip.data.models

data class Push(
        val text: String,
        val description: String,
        val push_type: String,
        val seq: String?,
        val token: String?,
        val os: String?,
        val created_at: String?,
        val section: String,
        val login: String
)
