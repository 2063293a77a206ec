/*
 * Process-wide in-app purchase state, held as a string, starting at FREE.
 */
package net.welvivia.dogdrip.utils

object InappState {
    const val FREE = "FREE"
    const val PAID = "PAID"
    const val EXPIRED = "EXPIRED"
    var state = FREE
}
