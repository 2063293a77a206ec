/*
 * Pairs a nullable bitmap list and error text with a callback that accepts the list.
 */
package kakao.image

import android.graphics.Bitmap

internal data class MultiDecodingResult(val bitmaps: List<Bitmap>?, val error: String?,
                                       val callback: (List<Bitmap>) -> Unit)
