/*
 * Pairs a nullable bitmap and nullable error text with the ImageView it targets.
 */
package kakao.image

import android.graphics.Bitmap
import android.widget.ImageView

internal data class DownloadResult(val bitmap: Bitmap?, val error: String?, val target: ImageView)
