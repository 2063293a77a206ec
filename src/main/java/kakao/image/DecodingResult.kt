/*
 * Pairs a nullable bitmap and nullable error text with a callback that accepts a Bitmap.
 */
package kakao.image

import android.graphics.Bitmap

internal data class DecodingResult(val bitmap: Bitmap?, val error: String?, val callback: (Bitmap) -> Unit)
