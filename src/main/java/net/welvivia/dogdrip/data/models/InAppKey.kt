package net.welvivia.dogdrip.data.models

/** The subscription key the server registers for a purchase. */
data class InAppKey(val key: String?)
