package kakao.sort

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.LruCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyCanvas

/** Records each tile the composer paints with an image: where its canvas was moved, and its path's bounds. */
@Implements(Canvas::class)
class TileCanvas : ShadowLegacyCanvas() {
    private var origin = ""

    // The composer moves to each tile, then by (0, 1) for its shadow.
    @Implementation
    override fun translate(dx: Float, dy: Float) {
        if (dx != 0f) origin = "${dx.toInt()},${dy.toInt()}"
    }

    @Implementation
    override fun drawPath(path: Path, paint: Paint) {
        val bounds = RectF().also { path.computeBounds(it, true) }
        if (paint.shader != null) tiles += "$origin ${bounds.left.toInt()}..${bounds.right.toInt()}"
    }

    companion object {
        val tiles = mutableListOf<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [TileCanvas::class])
class ProfileImageComposerTest {
    private fun compose(groupId: Long, images: List<Bitmap?>): List<String> {
        TileCanvas.tiles.clear()
        val bitmap = ProfileImageComposer.composeGroupBitmap(RuntimeEnvironment.getApplication(), groupId, images)
        assertEquals(110, bitmap.width)
        assertSame(bitmap, ProfileImageComposer.memoryCache.get(groupId))
        return TileCanvas.tiles.toList()
    }

    @Test
    fun composesOneToFourImagesIntoTilesAndCachesUnderGroupId() {
        ProfileImageComposer.memoryCache = LruCache(8)
        val image = Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888)
        assertEquals(listOf("1,1 0..108"), compose(1, listOf(image)))
        // Overlapping tiles get a bite where the neighbour lies: the first of two, and the bottom pair of three.
        assertEquals(listOf("1,1 0..66", "43,43 0..66"), compose(2, List(2) { image }))
        assertEquals(listOf("27,1 0..55", "1,54 0..50", "54,54 4..55"), compose(3, List(3) { image }))
        // A missing image leaves its tile unpainted.
        assertEquals(listOf("1,1 0..50", "1,59 0..50", "59,59 0..50"), compose(4, listOf(image, null, image, image)))
    }
}
