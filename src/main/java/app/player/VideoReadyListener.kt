package app.player

import com.miraren.media.CTYouTubePlayerActivity
import za.f_2

class VideoReadyListener(private val activity: CTYouTubePlayerActivity) : ab.a_2() {
    override fun i(youTubePlayer: f_2) {
        // The player is kept on the activity, and the video then loads from 0 seconds.
        activity.youTubePlayer = youTubePlayer
        youTubePlayer.e(activity.videoID, 0f)
    }
}
