/*
 * A banner platform name and its weight in the random pick.
 */
package net.welvivia.dogdrip.data.models

data class AdInfo(val platform: String, val ratio: Int)
