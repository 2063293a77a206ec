package net.welvivia.dogdrip.data.models

/** The subscription key (null or "error" when ads are shown) and the banner ratio list as JSON text. */
data class Ads(val key: String?, val info: String?)
