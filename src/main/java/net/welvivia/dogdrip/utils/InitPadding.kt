/*
 * A view's left, top, right and bottom padding, in pixels.
 */
package net.welvivia.dogdrip.utils

data class InitPadding(val l: Int, val t: Int, val r: Int, val b : Int)
