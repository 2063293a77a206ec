package kakao.sort

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.LruCache
import kakao.friendpicker.PathShapes

/**
 * Composes up to four profile images into one 110-px square group avatar and caches it. The paints
 * are shared by every call, and the bitmap shader is reassigned for each tile.
 */
internal object ProfileImageComposer {

    /**
     * Must be assigned before composeGroupBitmap runs. Each result is put under its groupId,
     * replacing any earlier entry.
     */
    lateinit var memoryCache: LruCache<Long, Bitmap>

    fun dpToPx(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    private val shadowPaint = Paint().apply {
        // Translucent black at alpha 0x4a, about 29%.
        color = Color.parseColor("#4a000000")
        isAntiAlias = true
    }
    private val strokePaint = Paint().apply {
        // Alpha 0x0c is about 5%.
        color = Color.parseColor("#0c000000")
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    // This method draws a list of images in grid format into one big picture
    fun composeGroupBitmap(
        context: Context,
        groupId: Long,
        profileImages: List<Bitmap?>
    ): Bitmap {

        val measure = 110
        val bitmap = Bitmap.createBitmap(measure, measure, Bitmap.Config.ARGB_8888)
        val composeCanvas = Canvas(bitmap)
        val path = Path()

        var tileSize: Int
        var xRect: Int
        var yRect: Int

        // The stroke width is truncated to whole pixels
        strokePaint.strokeWidth = (0.5f * context.resources.displayMetrics.density).toInt().toFloat()

        for (i in profileImages.indices) {
            val rect = Rect()
            composeCanvas.save()
            val radius = dpToPx(context, 0f)
            val margin = dpToPx(context, 0f)

            // The tile edge is a 48th-based fraction of the canvas: 2 images give 68 px, 3 give 57
            // px and 4 give 52 px. A single image fills all 110 px.
            tileSize = when (profileImages.size) {
                2 -> (measure * (30f / (48f))).toInt()
                3 -> (measure * (25f / (48f))).toInt()
                4 -> (measure * (23f / (48f))).toInt()
                else -> measure
            }

            when (profileImages.size) {
                1 -> {
                    rect.set(0, 0, measure, measure)
                }

                // Two tiles on the diagonal, (0,0)-(68,68) and (42,42)-(110,110), overlap by 26
                // px.
                2 -> {
                    xRect = measure - tileSize
                    yRect = measure - tileSize
                    when (i) {
                        0 -> rect.set(0, 0, tileSize, tileSize)
                        1 -> rect.set(xRect, yRect, measure, measure)
                    }
                }

                // One tile is centred on top at x 26..83, and two sit along the bottom at x 0..57
                // and 53..110. The third tile reuses yRect as its x, since both equal measure -
                // tileSize.
                3 -> {
                    yRect = measure - tileSize
                    xRect = (measure - tileSize) / 2
                    when (i) {
                        0 -> rect.set(xRect, 0, xRect + tileSize, tileSize)
                        1 -> rect.set(0, yRect, tileSize, measure)
                        2 -> rect.set(yRect, yRect, measure, measure)
                    }
                }

                // Four 52-px corner tiles leave a 6-px gap between them.
                4 -> {
                    xRect = measure - tileSize
                    yRect = measure - tileSize
                    when (i) {
                        0 -> rect.set(0, 0, tileSize, tileSize)
                        1 -> rect.set(xRect, 0, measure, tileSize)
                        2 -> rect.set(0, yRect, tileSize, measure)
                        3 -> rect.set(xRect, yRect, measure, measure)
                    }
                }
            }

            // Move the canvas to the coordinate where the image will be placed
            composeCanvas.translate(
                (rect.left + 1).toFloat(),
                (rect.top + 1).toFloat()
            )

            val shape = when (profileImages.size) {
                2 -> when (i) {
                    0 -> 1
                    else -> 0
                }
                3 -> when (i) {
                    0 -> 0
                    1 -> 2
                    else -> 3
                }
                else -> 0
            }
            path.set(PathShapes.shapeFor(shape))
            // The path is 2 px smaller than the tile. Together with the 1-px translate above, this
            // leaves a 1-px border for the shadow and stroke.
            PathShapes.fillPath(
                path,
                rect.width() - margin - 2,
                rect.height() - margin - 2,
                radius
            )
            // The shadow is the same path moved 1 px down and drawn before the image, so only its
            // lower edge shows. The inner save/restore undoes that offset.
            composeCanvas.save()
            composeCanvas.translate(0f, 1f)
            composeCanvas.drawPath(path, shadowPaint)
            composeCanvas.restore()

            // The original bitmap will be scaled, so we create a matrix to do that
            val m = Matrix()

            // This calculates the ratio between the new (scaled) image, and the original. (always square)
            val scale = rect.width().toFloat() / measure.toFloat()

            // For two images, 68 / 110 is about 0.62, so a 110-px source fills the 68-px tile.
            m.postScale(scale, scale)

            // The shader will set a bitmap as a brush.
            val profileImage = profileImages[i]

            // If we a Bitmap was retrieved
            if (profileImage != null) {
                // A null entry still leaves its shadow but gets no image or stroke.
                val imageShader = BitmapShader(profileImage, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                // Since we are scaling the image, this scaling matrix also needs to be added
                // Otherwise the image will be drawn in its original size.
                // This then leads to very large images being drawn/cropped on the canvas.
                imageShader.setLocalMatrix(m)
                bitmapPaint.shader = imageShader
                composeCanvas.drawPath(path, bitmapPaint)
                composeCanvas.drawPath(path, strokePaint)
            }
            // Undoes this tile's translate so the next tile is placed from the canvas origin.
            composeCanvas.restore()
        }
        memoryCache.put(groupId, bitmap)

        return bitmap
    }
}
