package kakao.friendpicker

import android.graphics.Matrix
import android.graphics.Path

/**
 * Tile outlines for the group image on a unit square: shape 0 is a squircle, and shapes 1 to 3 are
 * squircles with a bite where a neighbouring tile overlaps (1 bottom-right, 2 right, 3 left).
 */
internal object PathShapes {
    // Centres of the bites, as offsets of the neighbouring tile in tile widths.
    private val biteOffsets = arrayOf(0f to 0f, 0.62f to 0.62f, 0.93f to 0f, -0.93f to 0f)

    // A bite is the neighbour's squircle grown by this fraction, leaving a thin gap between tiles.
    private const val GAP = 0.06f

    fun shapeFor(shape: Int): Path {
        val path = squircle(0f, 0f, 1f)
        if (shape in 1..3) {
            val (dx, dy) = biteOffsets[shape]
            path.op(squircle(dx - GAP, dy - GAP, 1f + 2 * GAP), Path.Op.DIFFERENCE)
        }
        return path
    }

    /** Scales the unit shape to width x height; a radius above 0 also rounds the tile's corners. */
    fun fillPath(path: Path, width: Float, height: Float, radius: Float) {
        path.transform(Matrix().apply { setScale(width, height) })
        if (radius > 0f) {
            val corners = Path().apply { addRoundRect(0f, 0f, width, height, radius, radius, Path.Direction.CW) }
            path.op(corners, Path.Op.INTERSECT)
        }
    }

    // A squircle in the square at (left, top) with the given side: four curves through the edge midpoints.
    private fun squircle(left: Float, top: Float, side: Float): Path {
        fun x(f: Float) = left + f * side
        fun y(f: Float) = top + f * side
        return Path().apply {
            moveTo(x(0.5f), y(0f))
            cubicTo(x(0.92f), y(0f), x(1f), y(0.08f), x(1f), y(0.5f))
            cubicTo(x(1f), y(0.92f), x(0.92f), y(1f), x(0.5f), y(1f))
            cubicTo(x(0.08f), y(1f), x(0f), y(0.92f), x(0f), y(0.5f))
            cubicTo(x(0f), y(0.08f), x(0.08f), y(0f), x(0.5f), y(0f))
            close()
        }
    }
}
