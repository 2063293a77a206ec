/*
 * Full-screen looping video player for one URL that can also start muted. newIntent packs the URL
 * and a sound flag. onCreate validates the URL and builds an ExoPlayer with a progressive HTTP
 * source. The player is released in onStop and rebuilt in onStart. The position and window index
 * saved on release let playback resume where it stopped. A mute toggle stores the current volume
 * before silencing, so unmuting restores the previous level.
 */
package net.welvivia.dogdrip.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import net.welvivia.dogdrip.R
import net.welvivia.dogdrip.databinding.ActivityVideoPlayerBinding

class VideoPlayerActivity : AppCompatActivity() {

    companion object{
        val EXTRA_VIDEO_URL = "EXTRA_VIDEO_URL"
        val EXTRA_SOUND = "EXTRA_SOUND"
        /**
         * sound is expected to be "muted" or "sound"; any other value leaves the mute toggle as it
         * is.
         */
        fun newIntent(context: Context, videoUrl: String, sound: String): Intent {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_URL, videoUrl)
            intent.putExtra(EXTRA_SOUND, sound)
            return intent
        }
    }

    lateinit var binding: ActivityVideoPlayerBinding

    private var player: ExoPlayer? = null

    /**
     * These three values survive releasePlayer so a rebuilt player can pick up where the old one
     * stopped. They start at window 0, position 0.
     */
    private var playWhenReady: Boolean = true
    private var currentWindow: Int = 0
    private var playbackPosition: Long = 0

    /**
     * Volume saved at the moment of muting, restored on unmute.
     */
    private var currentVolume: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_player)

        // Ignored while no player exists. For example, with the default volume 1.0, checking saves
        // 1.0 and sets 0, and unchecking sets 1.0 again.
        binding.muteBtn.setOnCheckedChangeListener { buttonView, isChecked ->
            player?.let {
                if(isChecked){
                    currentVolume = it.volume
                    it.volume = 0f
                } else {
                    it.volume = currentVolume
                }
            }
        }

        val url = intent.getStringExtra(EXTRA_VIDEO_URL)
        // A missing sound extra is treated as audible playback.
        val sound = intent.getStringExtra(EXTRA_SOUND) ?: "sound"

        // Without a URL no player is built, and the dialog's button closes the screen.
        if(url == null){
            MaterialDialog.Builder(this)
                .content("영상을 불러오지 못했습니다.\n 다시 시도해주세요")
                .positiveText("확인")
                .onPositive { dialog, which ->
                    finish()
                }
                .show()
            return
        }
        initializePlayer(url, sound)
    }

    fun initializePlayer(videoUrl: String, sound: String) {
        // Reuses an existing player, so calling this again only swaps the media source.
        if (player == null) {
            player = ExoPlayer.Builder(this).build()
            binding.playerView.player = player
            binding.playerView.controllerShowTimeoutMs = 1000
            // On a rebuild after onStop, re-applies a mute the user had set, because the toggle
            // listener only fires on a state change.
            if (binding.muteBtn.isChecked) player!!.volume = 0f
        }
        val uri = Uri.parse(videoUrl)
        val mediaSource = buildMediaSource(uri)


        // Set after the player exists, so a switch to "muted" goes through the listener and
        // records the volume before silencing.
        if (sound == "muted") {
            binding.muteBtn.isChecked = true
        } else if (sound == "sound") {
            binding.muteBtn.isChecked = false
        }


        player!!.setMediaSource(mediaSource)
        // Resumes from the saved spot, at 0,0 on first launch.
        player!!.seekTo(currentWindow, playbackPosition)
        // Loops the clip indefinitely.
        player!!.repeatMode = Player.REPEAT_MODE_ALL
        player!!.prepare()
        player!!.play()
    }

    fun buildMediaSource(uri: Uri) : MediaSource {
        // The user agent is derived from the app name and sent on every HTTP request for the
        // video.
        val userAgent = Util.getUserAgent(this, getString(R.string.app_name))
        val mediaItem = MediaItem.fromUri(uri)
        val dataSourceFactory =
            DefaultDataSource.Factory(this, DefaultHttpDataSource.Factory().setUserAgent(userAgent))
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
    }

    fun releasePlayer() {
        if (player != null) {
            // Captures the position before release, because release discards the player's state.
            playbackPosition = player!!.currentPosition
            currentWindow = player!!.currentWindowIndex
            playWhenReady = player!!.playWhenReady
            binding.playerView.player = null
            player!!.release()
            player = null
        }
    }

    override fun onStart() {
        super.onStart()
        // After onCreate the player already exists, so this only rebuilds after an onStop release.
        // A missing URL does nothing here.
        if (player == null) intent.getStringExtra(EXTRA_VIDEO_URL)?.let { initializePlayer(it, intent.getStringExtra(EXTRA_SOUND) ?: "sound") }
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }
}
