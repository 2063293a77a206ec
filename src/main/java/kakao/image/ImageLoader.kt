package kakao.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads images one at a time off the main thread and hands them back on it. A blank URL or an
 * error leaves the target as it is.
 */
internal object ImageLoader {
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    // The target's tag names the image it waits for: a row rebound meanwhile drops the old one.
    fun load(url: String?, target: ImageView) {
        target.tag = url
        if (url.isNullOrBlank()) return
        executor.execute {
            val result = runCatching { download(url) }
                .fold({ DownloadResult(it, null, target) }, { DownloadResult(null, it.toString(), target) })
            mainHandler.post { if (target.tag == url) result.bitmap?.let(result.target::setImageBitmap) }
        }
    }

    fun loadAll(urls: List<String>, callback: (List<Bitmap>) -> Unit) {
        executor.execute {
            val result = runCatching { urls.map(::download) }
                .fold({ MultiDecodingResult(it, null, callback) }, { MultiDecodingResult(null, it.toString(), callback) })
            mainHandler.post { result.bitmaps?.let(result.callback) }
        }
    }

    private fun download(url: String): Bitmap {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            return connection.inputStream.use(BitmapFactory::decodeStream) ?: error("not an image: $url")
        } finally {
            connection.disconnect()
        }
    }
}
