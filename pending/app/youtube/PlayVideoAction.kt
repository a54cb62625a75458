/*
 * Wraps a video id as a function that loads that video into whichever player it is given.
 */
package app.youtube

import app.youtube.player.YouTubePlayer
import app.youtube.video.VideoId

internal class PlayVideoAction(val videoId: VideoId) : (YouTubePlayer) -> Unit {
    override fun invoke(youTubePlayer: YouTubePlayer) {
        youTubePlayer.loadVideo(videoId)
    }
}
