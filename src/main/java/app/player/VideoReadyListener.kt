/*
 * Once the YouTube player is ready, it is stored on the activity and the activity's videoId is
 * loaded from the start.
 */
package app.player

import com.miraren.media.CTYouTubePlayerActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class VideoReadyListener(private val activity: CTYouTubePlayerActivity) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        activity.youTubePlayer = youTubePlayer
        // 0f is the start time in seconds.
        youTubePlayer.loadVideo(activity.videoId, 0f)
    }
}
