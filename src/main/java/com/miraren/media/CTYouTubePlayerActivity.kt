/*
 * Plays one YouTube video whose id arrives in the intent's "video_id" extra, and closes with a
 * toast when that id is missing or empty. onCreate inflates the layout and registers the back
 * handler. It then initializes the player view by hand with controls and fullscreen on, passes the
 * activity to the fullscreen and ready callbacks, and ties the view to the activity lifecycle.
 * Failures during setup or a back press are logged through ActivityLogger instead of propagating.
 */
package com.miraren.media

import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.binding.YoutubePlayerBaseBinding
import com.miraren.ActivityLogger
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import app.layout.EdgeToEdgeHelper
import app.player.FullscreenCallback
import app.player.VideoReadyListener

class CTYouTubePlayerActivity : AppCompatActivity() {
    companion object {
        const val INITIAL_ZERO: Int = 0
    }
    lateinit var binding: YoutubePlayerBaseBinding
    var videoId: String = ""
    lateinit var youTubePlayer: YouTubePlayer
    var isFullscreen: Boolean = false

    /**
     * Enabled from creation; while isFullscreen is true, a back press leaves fullscreen through
     * the player instead of closing the activity.
     */
    val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            try{
                if (isFullscreen) {
                    youTubePlayer.toggleFullscreen()
                } else {
                    finish()
                }
            }catch (ex: Exception){
                // This also catches a back press that reaches youTubePlayer before it has been
                // assigned, since that lateinit failure is an Exception.
                ActivityLogger.logErrorReport("CTYouTubePlayerActivity handleOnBackPressed", ex, true)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = YoutubePlayerBaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EdgeToEdgeHelper.enableEdgeToEdge(this)

        onBackPressedDispatcher.addCallback(backPressCallback)

        val videoUrl = intent.getStringExtra("video_id")
        // A missing extra becomes the empty string, which sends onCreate into the toast-and-finish
        // branch.
        videoId = videoUrl ?: ""

        if (videoId.isNotEmpty()) {
            try{
                val options = IFramePlayerOptions.Builder().controls(1).fullscreen(1).build()

                // Automatic initialization is switched off so that the explicit initialize call
                // below is the only one; the library rejects a manual initialize otherwise.
                binding.youtubePlayerView.enableAutomaticInitialization = false
                binding.youtubePlayerView.addFullscreenListener(FullscreenCallback(this))
                binding.youtubePlayerView.initialize(VideoReadyListener(this), true, options)
                // Let the player view follow the activity lifecycle
                lifecycle.addObserver(binding.youtubePlayerView)

            }catch (ex: Exception){
                ActivityLogger.logErrorReport("CTYouTubePlayerActivity initializePlayer", ex, true)
            }
        } else {
            Toast.makeText(this, "Invalid Video Url", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressCallback.remove()
    }
}
