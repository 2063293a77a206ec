package net.welvivia.dogdrip.events

/** What a content page tells the app: its id ("-1" off a content), subject and whether next/prev exist. */
data class SetMenuAndHistoryActionEvent(
        val contentID: String,
        val subject: String,
        val enableNext: String,
        val enablePrev: String
)
